/*
 * Sends the receipt for a sale to an email address, a phone number or both through the display
 * API, returning a Result whose failure carries the toUserMessage text.
 */
package coffee.roarpos.customerdisplay.data.repo

import coffee.roarpos.customerdisplay.data.remote.DisplayApi
import coffee.roarpos.customerdisplay.data.remote.SendReceiptRequest
import coffee.roarpos.customerdisplay.data.remote.SendReceiptResponse

class ReceiptRepository(
    private val api: DisplayApi,
) {
    suspend fun send(
        saleId: String,
        email: String?,
        phone: String?,
    ): Result<SendReceiptResponse> {
        return try {
            val response = api.sendReceipt(
                orderId = saleId,
                request = SendReceiptRequest(
                    email = email?.takeIf { it.isNotBlank() },
                    phone = phone?.takeIf { it.isNotBlank() },
                )
            )
            Result.success(response)
        } catch (t: Throwable) {
            Result.failure(Exception(t.toUserMessage(), t))
        }
    }
}
