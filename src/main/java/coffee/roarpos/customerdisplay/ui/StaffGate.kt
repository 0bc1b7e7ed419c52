package coffee.roarpos.customerdisplay.ui

/** Actions guarded by the staff gate. */
internal enum class StaffGate { UNLOCK, SETTINGS }
