/*
 * Client-side proxy for the stacktrace resolver. resolveLocation packs its method name and
 * arguments into an array and hands them, with the continuation, to the injected handler,
 * returning whatever the handler produces.
 */
package fleet.kotlin.protocol

import fleet.protocol.run.StacktraceResolveLocation
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class KotlinStacktraceResolverApiClientStub(
  val invocationHandler: (String, Array<Any?>, Continuation<Any?>) -> Any?
) : KotlinStacktraceResolverApi {
  /**
   * Arguments travel by position, context first and targetLine second, which is the order the
   * descriptor's call reads them from args.
   */
  override suspend fun resolveLocation(context: List<String>,
                                       targetLine: String): List<StacktraceResolveLocation> {
    return suspendCoroutineUninterceptedOrReturn { continuation ->
      // the handler may return COROUTINE_SUSPENDED, so its result is passed through unchanged
      @Suppress("UNCHECKED_CAST")
      invocationHandler("resolveLocation",
        arrayOf<Any?>(context, targetLine), continuation as Continuation<Any?>)
    }
  }
}
