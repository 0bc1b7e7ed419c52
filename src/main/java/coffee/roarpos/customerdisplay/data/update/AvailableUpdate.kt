package coffee.roarpos.customerdisplay.data.update

/**
 * publishedAt is nullable, so callers must handle an update with no publish time.
 */
data class AvailableUpdate(
    val versionName: String,
    val versionCode: Int,
    val notes: List<String>,
    val publishedAt: String?,
    val required: Boolean
)
