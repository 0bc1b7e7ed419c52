package coffee.roarpos.customerdisplay.ui.display

/** Channels a receipt can be sent by. */
private enum class ReceiptChannel { TEXT, EMAIL }
