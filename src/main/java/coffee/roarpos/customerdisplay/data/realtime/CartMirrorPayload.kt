package coffee.roarpos.customerdisplay.data.realtime

/**
 * Fields after total have defaults, so a payload without loyalty, rounding or surcharge data still
 * builds with those features off.
 */
data class CartMirrorPayload(
    val lines: List<CartMirrorLine>,
    val subtotal: Double,
    val discountAmount: Double,
    val discountName: String?,
    val taxConfigured: Boolean,
    val taxAmount: Double,
    val total: Double,
    val loyaltyDiscountAmount: Double = 0.0,
    val loyaltyDiscountName: String? = null,
    val loyaltyUnitsRedeemed: Int = 0,
    // Whether cash totals are rounded to the nearest nickel.
    val roundCashToNickel: Boolean = false,
    // Card surcharge settings; off unless the sender provides them.
    val cardSurchargeEnabled: Boolean = false,
    val cardSurchargePct: Double = 0.0,
)
