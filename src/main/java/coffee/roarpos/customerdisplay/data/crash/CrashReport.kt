package coffee.roarpos.customerdisplay.data.crash

/**
 * Body of `POST api/v1/devices/crash-reports`, as CrashReporter writes it to disk.
 */
data class CrashReport(
    val app: String,
    val versionName: String,
    val versionCode: Int,
    val androidVersion: String,
    val manufacturer: String,
    val errorType: String,
    val message: String,
    val stackTrace: String,
    val occurredAt: String,
)
