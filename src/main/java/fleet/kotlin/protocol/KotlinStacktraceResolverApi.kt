/*
 * Presents the inherited stacktrace resolver contract as a Kotlin remote API, with a key built
 * from its descriptor and a Unit serializer.
 */
package fleet.kotlin.protocol

import fleet.api.topology.ApiKey
import fleet.protocol.run.StacktraceResolverApi
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import kotlinx.serialization.builtins.serializer

@Rpc
interface KotlinStacktraceResolverApi : StacktraceResolverApi, RemoteApi<Unit> {
  companion object : ApiKey<KotlinStacktraceResolverApi> by ApiKey.build(KotlinStacktraceResolverApiRemoteApiDescriptorImpl, Unit.serializer())
}
