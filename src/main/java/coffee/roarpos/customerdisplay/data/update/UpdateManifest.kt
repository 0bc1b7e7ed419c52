package coffee.roarpos.customerdisplay.data.update

/**
 * publishedAt and minimumVersionCode are nullable; consumers must handle manifests that omit them.
 */
data class UpdateManifest(
    val versionName: String,
    val versionCode: Int,
    val url: String,
    val sha256: String,
    val notes: List<String>,
    val publishedAt: String?,
    val minimumVersionCode: Int?
)
