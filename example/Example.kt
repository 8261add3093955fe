// Does the host's part for both APIs: a JSON transport between client stub and descriptor, and tiny backends.
package example

import fleet.api.ProjectRootId
import fleet.api.topology.ApiKey
import fleet.kotlin.protocol.KotlinJpsApi
import fleet.kotlin.protocol.KotlinStacktraceResolverApi
import fleet.protocol.run.StacktraceResolveLocation
import fleet.rpc.RemoteApi
import fleet.rpc.RemoteKind
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** Encodes a value to JSON with the kind's serializer and decodes it again, as it would cross the wire. */
@Suppress("UNCHECKED_CAST")
private fun RemoteKind.transfer(value: Any?): Any? {
  // The cast treats every kind as RemoteKind.Data, the only kind declared here. Encoding to a
  // string and decoding it again gives the receiver a newly decoded value rather than the sender's
  // object.
  val serializer = (this as RemoteKind.Data).serializer as KSerializer<Any?>
  return Json.decodeFromString(serializer, Json.encodeToString(serializer, value))
}

/** Makes the key's client stub, whose calls reach [impl] through the key's descriptor. */
@Suppress("UNCHECKED_CAST")
fun <T : RemoteApi<*>> connect(key: ApiKey<T>, impl: T): T {
  val descriptor = key.descriptor
  // The stub hands this proxy the method name, the raw arguments and the caller's continuation.
  // Each argument is transferred with its parameter's kind before descriptor.call dispatches to
  // impl.
  return descriptor.clientStub { methodName, args, continuation ->
    val signature = descriptor.getSignature(methodName)
    val received = Array(args.size) { signature.parameters[it].kind.transfer(args[it]) }
    val call: suspend () -> Any? = { descriptor.call(impl, methodName, received) }
    // The call starts without dispatch. If impl returns at once, the result is transferred and
    // returned here. If it suspends, COROUTINE_SUSPENDED goes back to the stub, and this
    // continuation transfers the later success value before resuming the caller. Failures pass
    // through untouched, because Result.map maps only successes.
    val result = call.startCoroutineUninterceptedOrReturn(Continuation(continuation.context) {
      (continuation as Continuation<Any?>).resumeWith(it.map(signature.returnType::transfer))
    })
    if (result === COROUTINE_SUSPENDED) result else signature.returnType.transfer(result)
  }
}

object ExampleJpsBackend : KotlinJpsApi {
  /**
   * An id that names an existing directory gets the running Kotlin version. Any other id gets
   * null.
   */
  override suspend fun kotlinJpsVersion(projectId: ProjectRootId): String? =
    if (File(projectId.id).isDirectory) KotlinVersion.CURRENT.toString() else null
}

object ExampleStacktraceResolver : KotlinStacktraceResolverApi {
  private val frame = Regex("""\(([^():]+):(\d+)\)""")

  override suspend fun resolveLocation(context: List<String>, targetLine: String): List<StacktraceResolveLocation> =
    listOfNotNull(frame.find(targetLine)?.let { StacktraceResolveLocation(it.groupValues[1], it.groupValues[2].toInt()) })
}

suspend fun main(args: Array<String>) {
  val jps = connect(KotlinJpsApi, ExampleJpsBackend)
  for (dir in args) println("$dir: ${jps.kotlinJpsVersion(ProjectRootId(dir))}")
  val resolver = connect(KotlinStacktraceResolverApi, ExampleStacktraceResolver)
  // Reads standard input to its end. The whole list is then passed as context with every line.
  val lines = generateSequence(::readLine).toList()
  for (line in lines) println("$line: ${resolver.resolveLocation(lines, line)}")
}
