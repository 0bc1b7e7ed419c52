/*
 * One cafe entry: a required key, plus an optional name and Commerce API URL.
 */
package coffee.roarpos.customerdisplay.data.remote

data class CafeDiscovery(
    val key: String,
    val name: String?,
    val commerceApiUrl: String?,
)
