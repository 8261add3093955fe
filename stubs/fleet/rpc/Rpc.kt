// Stand-in for the host IDE's fleet.rpc types: only the members that this library uses.
package fleet.rpc

import kotlin.coroutines.Continuation
import kotlinx.serialization.KSerializer

annotation class Rpc

/** M is the API's metadata type. */
interface RemoteApi<M>

sealed interface RemoteKind {
  class Data(val serializer: KSerializer<*>) : RemoteKind
}

class ParameterDescriptor(val name: String, val kind: RemoteKind)

class RpcSignature(val methodName: String, val parameters: Array<ParameterDescriptor>, val returnType: RemoteKind)

interface RemoteApiDescriptor<T : RemoteApi<*>> {
  val apiFqn: String
  fun getSignature(methodName: String): RpcSignature
  suspend fun call(impl: T, methodName: String, args: Array<Any?>): Any?
  fun clientStub(proxy: (String, Array<Any?>, Continuation<Any>) -> Any?): T
}
