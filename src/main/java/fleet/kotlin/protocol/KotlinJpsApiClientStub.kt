/*
 * Client-side proxy for KotlinJpsApi that turns each call into a method name plus an argument
 * array. It hands these, with the caller's continuation, to the injected handler, and the
 * handler's return value becomes the call's result or suspension.
 */
package fleet.kotlin.protocol

import fleet.api.ProjectRootId
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class KotlinJpsApiClientStub(
  val invocationHandler: (String, Array<Any?>, Continuation<Any?>) -> Any?
) : KotlinJpsApi {
  override suspend fun kotlinJpsVersion(projectId: ProjectRootId): String? {
    return suspendCoroutineUninterceptedOrReturn { continuation ->
      // the handler may return COROUTINE_SUSPENDED, so its result is passed through unchanged
      @Suppress("UNCHECKED_CAST")
      invocationHandler("kotlinJpsVersion",
        arrayOf<Any?>(projectId), continuation as Continuation<Any?>)
    }
  }
}
