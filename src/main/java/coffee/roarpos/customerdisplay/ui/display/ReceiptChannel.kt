package coffee.roarpos.customerdisplay.ui.display

/** Channels a receipt can be sent by. */
internal enum class ReceiptChannel { TEXT, EMAIL }
