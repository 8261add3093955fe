// Stand-in for the host IDE's fleet.api.topology.ApiKey: names an API and hands back its descriptor.
package fleet.api.topology

import fleet.rpc.RemoteApi
import fleet.rpc.RemoteApiDescriptor
import kotlinx.serialization.KSerializer

interface ApiKey<T : RemoteApi<*>> {
  val descriptor: RemoteApiDescriptor<T>

  companion object {
    fun <T : RemoteApi<M>, M> build(descriptor: RemoteApiDescriptor<T>, metadataSerializer: KSerializer<M>): ApiKey<T> =
      object : ApiKey<T> {
        override val descriptor = descriptor
      }
  }
}
