// Stand-in for the host IDE's fleet.api.ProjectRootId: the id of a project's root.
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class ProjectRootId(val id: String)
