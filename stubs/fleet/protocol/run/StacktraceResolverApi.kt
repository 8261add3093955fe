// Stand-in for the host IDE's fleet.protocol.run types: resolving a stack-trace line to source locations.
package fleet.protocol.run

import kotlinx.serialization.Serializable

interface StacktraceResolverApi {
  suspend fun resolveLocation(context: List<String>, targetLine: String): List<StacktraceResolveLocation>
}

/** The file and line that a stack-trace line points to. */
@Serializable
data class StacktraceResolveLocation(val file: String, val line: Int)
