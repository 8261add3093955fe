/*
 * Describes KotlinJpsApi to the RPC layer by method name. getSignature supplies the parameter and
 * return serializers, call dispatches an incoming argument array onto a real implementation, and
 * clientStub wraps a proxy function in KotlinJpsApiClientStub. Any name other than
 * kotlinJpsVersion throws IllegalStateException.
 */
package fleet.kotlin.protocol

import fleet.api.ProjectRootId
import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature
import kotlin.coroutines.Continuation
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

object KotlinJpsApiRemoteApiDescriptorImpl : RemoteApiDescriptor<KotlinJpsApi> {
  override val apiFqn = "fleet.kotlin.protocol.KotlinJpsApi"
  override fun getSignature(methodName: String): RpcSignature {
    return if (methodName == "kotlinJpsVersion") {
      val parameterDescriptors = arrayOf(ParameterDescriptor("projectId",
        RemoteKind.Data(
          ProjectRootId.serializer())))

      // The return kind uses the nullable String serializer, so a null version can be sent back.
      RpcSignature("kotlinJpsVersion", parameterDescriptors, RemoteKind.Data(
        String.serializer().nullable))
    }
    else throw IllegalStateException("${apiFqn} does not have method ${methodName}")
  }

  override suspend fun call(impl: KotlinJpsApi, methodName: String, args: Array<Any?>): Any? {
    return if (methodName == "kotlinJpsVersion") {
      // args must hold the ProjectRootId at index 0, matching the single parameter declared in
      // getSignature; a value of another type fails with ClassCastException.
      impl.kotlinJpsVersion(args[0] as ProjectRootId)
    }
    else throw IllegalStateException("${apiFqn} does not have method ${methodName}")
  }

  override fun clientStub(proxy: (String, Array<Any?>, Continuation<Any>) -> Any?): KotlinJpsApi =
    KotlinJpsApiClientStub(proxy)
}
