package coffee.roarpos.customerdisplay.data.realtime

/**
 * Status payload included with device heartbeats.
 */
data class HeartbeatStatus(
    val battery: Int? = null,
    val appVersion: String? = null,
    val readerStatus: String? = null,
    val queueDepth: Int? = null,
)
