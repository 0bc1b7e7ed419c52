package coffee.roarpos.customerdisplay.data.remote

/**
 * Request body for `POST api/v1/devices/enroll`.
 */
data class EnrollRequest(
    val code: String,
    val deviceName: String,
    val appVersion: String?,
)
