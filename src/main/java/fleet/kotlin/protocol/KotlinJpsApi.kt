/*
 * Remote API that asks for a project root's Kotlin JPS version string, which may be null; the
 * companion key pairs it with its descriptor.
 */
package fleet.kotlin.protocol

import fleet.api.ProjectRootId
import fleet.api.topology.ApiKey
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import kotlinx.serialization.builtins.serializer

@Rpc
interface KotlinJpsApi : RemoteApi<Unit> {
  suspend fun kotlinJpsVersion(projectId: ProjectRootId): String?

  companion object : ApiKey<KotlinJpsApi> by ApiKey.build(KotlinJpsApiRemoteApiDescriptorImpl, Unit.serializer())
}
