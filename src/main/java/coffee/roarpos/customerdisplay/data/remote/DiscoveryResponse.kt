/*
 * Lists cafes as CafeDiscovery entries, with an optional minimum app version.
 */
package coffee.roarpos.customerdisplay.data.remote

data class DiscoveryResponse(
    val cafes: List<CafeDiscovery>,
    val minimumAppVersion: String?,
)
