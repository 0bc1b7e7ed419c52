package coffee.roarpos.customerdisplay.ui

/** Actions guarded by the staff gate. */
private enum class StaffGate { UNLOCK, SETTINGS }
