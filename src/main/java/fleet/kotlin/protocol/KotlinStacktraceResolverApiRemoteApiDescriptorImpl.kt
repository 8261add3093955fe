/*
 * Describes KotlinStacktraceResolverApi to the RPC layer, keyed by method name. Its only method is
 * resolveLocation, whose signature lists the two parameter serializers and a list result
 * serializer. call unpacks a positional argument array onto a real implementation, and clientStub
 * wraps a proxy in KotlinStacktraceResolverApiClientStub. Any other method name throws
 * IllegalStateException.
 */
package fleet.kotlin.protocol

import fleet.protocol.run.StacktraceResolveLocation
import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import kotlin.coroutines.Continuation
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

object KotlinStacktraceResolverApiRemoteApiDescriptorImpl : RemoteApiDescriptor<KotlinStacktraceResolverApi> {
  override val apiFqn = "fleet.kotlin.protocol.KotlinStacktraceResolverApi"
  override fun getSignature(methodName: String): RpcSignature {
    return if (methodName == "resolveLocation") {
      // The descriptor order must match the argument order the client stub sends and call reads:
      // context at index 0 and targetLine at index 1.
      val parameterDescriptors = arrayOf(ParameterDescriptor("context",
        RemoteKind.Data(
          ListSerializer(String.serializer()))),
        ParameterDescriptor("targetLine",
        RemoteKind.Data(String.serializer())))

      // Results are serialized as a list of StacktraceResolveLocation values.
      RpcSignature("resolveLocation", parameterDescriptors, RemoteKind.Data(
        ListSerializer(StacktraceResolveLocation.serializer())))
    }
    else throw IllegalStateException("${apiFqn} does not have method ${methodName}")
  }

  override suspend fun call(impl: KotlinStacktraceResolverApi, methodName: String, args: Array<Any?>): Any? {
    return if (methodName == "resolveLocation") {
      // The cast is unchecked because generic element types are erased at runtime, so only the
      // List type itself is checked here and not its String elements.
      @Suppress("UNCHECKED_CAST")
      impl.resolveLocation(args[0] as List<String>, args[1] as String)
    }
    else throw IllegalStateException("${apiFqn} does not have method ${methodName}")
  }

  override fun clientStub(proxy: (String, Array<Any?>, Continuation<Any>) -> Any?): KotlinStacktraceResolverApi =
    KotlinStacktraceResolverApiClientStub(proxy)
}
