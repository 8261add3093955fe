/*
 * Checks that calls made through connect's client stubs reach in-memory backends, and that
 * arguments and results survive the JSON transfer. It also checks that descriptors reject unknown
 * method names and arguments of the wrong type. The resolver backend records every call in calls,
 * so a test can assert exactly what the backend received. Each test runs inside runBlocking
 * because the stub methods suspend.
 */
package fleet.kotlin.protocol

import example.connect
import fleet.api.ProjectRootId
import fleet.protocol.run.StacktraceResolveLocation
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking

class ProtocolTest {
  private val jps = object : KotlinJpsApi {
    // "known" maps to a version string and every other id maps to null, so one test covers both a
    // value and a null crossing the transport.
    override suspend fun kotlinJpsVersion(projectId: ProjectRootId) = if (projectId.id == "known") "2.1.0" else null
  }

  private val calls = mutableListOf<Pair<List<String>, String>>()
  private val resolver = object : KotlinStacktraceResolverApi {
    override suspend fun resolveLocation(context: List<String>, targetLine: String): List<StacktraceResolveLocation> {
      // Records the context and target line as the backend receives them, after transfer.
      calls += context to targetLine
      // This fixed two-element result lets the test confirm that list order survives the round
      // trip.
      return listOf(StacktraceResolveLocation("A.kt", 1), StacktraceResolveLocation("B.kt", 2))
    }
  }

  @Test
  fun kotlinJpsVersionCrossesTheTransport() = runBlocking<Unit> {
    val stub = connect(KotlinJpsApi, jps)
    assertEquals("2.1.0", stub.kotlinJpsVersion(ProjectRootId("known")))
    assertNull(stub.kotlinJpsVersion(ProjectRootId("other")))
  }

  @Test
  fun resolveLocationPassesContextThenTargetLine() = runBlocking<Unit> {
    val locations = connect(KotlinStacktraceResolverApi, resolver).resolveLocation(listOf("x", "y"), "y")
    // A single entry shows that one stub call reached the backend exactly once.
    assertEquals(listOf(listOf("x", "y") to "y"), calls)
    assertEquals(listOf(StacktraceResolveLocation("A.kt", 1), StacktraceResolveLocation("B.kt", 2)), locations)
  }

  @Test
  fun descriptorsRejectUnknownMethodsAndWrongArguments() = runBlocking<Unit> {
    // Unknown names must fail with IllegalStateException, both when looking up a signature and
    // when dispatching.
    assertFailsWith<IllegalStateException> { KotlinJpsApi.descriptor.getSignature("unknown") }
    assertFailsWith<IllegalStateException> { KotlinJpsApi.descriptor.call(jps, "unknown", arrayOf()) }
    assertFailsWith<IllegalStateException> { KotlinStacktraceResolverApi.descriptor.getSignature("unknown") }
    assertFailsWith<IllegalStateException> { KotlinStacktraceResolverApi.descriptor.call(resolver, "unknown", arrayOf()) }
    // Calling the descriptor directly skips the transport. Here a bare String stands where a
    // ProjectRootId belongs, and then an Int where a String belongs, and both must fail with
    // ClassCastException.
    assertFailsWith<ClassCastException> { KotlinJpsApi.descriptor.call(jps, "kotlinJpsVersion", arrayOf("known")) }
    assertFailsWith<ClassCastException> { KotlinStacktraceResolverApi.descriptor.call(resolver, "resolveLocation", arrayOf(listOf("x"), 1)) }
  }
}
