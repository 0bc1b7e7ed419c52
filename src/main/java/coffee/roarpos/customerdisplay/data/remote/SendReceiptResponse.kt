/*
 * Holds nullable emailed and texted flags alongside a receipt URL that is never null.
 */
package coffee.roarpos.customerdisplay.data.remote

data class SendReceiptResponse(
    val emailed: Boolean?,
    val texted: Boolean?,
    val receiptUrl: String,
)
