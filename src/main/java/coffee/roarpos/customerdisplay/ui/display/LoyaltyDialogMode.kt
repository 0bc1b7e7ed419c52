package coffee.roarpos.customerdisplay.ui.display

/** Modes of the loyalty dialog. */
enum class LoyaltyDialogMode { PHONE_ENTRY, SIGN_UP }
