/*
 * Carries a finished sale's order id, optional customer contact details and stars earned.
 */
package coffee.roarpos.customerdisplay.data.realtime

data class SaleCompletedPayload(
    val orderId: String,
    val customerName: String?,
    val customerPhone: String?,
    val customerEmail: String?,
    val starsEarned: Int?,
)
