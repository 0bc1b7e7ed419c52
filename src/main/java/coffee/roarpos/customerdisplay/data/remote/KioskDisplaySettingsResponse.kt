/*
 * Bundles an optional unlock PIN and optional wait-screen media settings, each nullable.
 */
package coffee.roarpos.customerdisplay.data.remote

data class KioskDisplaySettingsResponse(
    val kioskUnlockPin: String?,
    val waitScreenMediaUrl: String?,
    val waitScreenMediaType: String?
)
