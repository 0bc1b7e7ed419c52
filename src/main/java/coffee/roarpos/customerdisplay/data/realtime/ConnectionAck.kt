package coffee.roarpos.customerdisplay.data.realtime

/** Connection acknowledgement carrying the paired device ids. */
data class ConnectionAck(
    val pairedDisplayDeviceId: String?,
    val pairedRegisterDeviceId: String?,
)
