/*
 * Wraps the display API's loyalty calls (phone lookup, potential stars for an order, retroactive
 * earning and sign-up) so each one returns a Result. Any Throwable becomes a failure whose
 * Exception carries the toUserMessage text and keeps the original as its cause, so callers read
 * the message without catching. The repository keeps no state, so the calls can be made in any
 * order; only signUp chains two requests.
 */
package coffee.roarpos.customerdisplay.data.repo

import coffee.roarpos.customerdisplay.data.remote.CustomerRequest
import coffee.roarpos.customerdisplay.data.remote.DisplayApi
import coffee.roarpos.customerdisplay.data.remote.LoyaltyEarnResultResponse
import coffee.roarpos.customerdisplay.data.remote.LoyaltyLookupRequest
import coffee.roarpos.customerdisplay.data.remote.LoyaltyLookupResponse
import coffee.roarpos.customerdisplay.data.remote.LoyaltyPotentialResponse
import coffee.roarpos.customerdisplay.data.remote.RetroactiveLoyaltyEarnRequest

class LoyaltyRepository(
    private val api: DisplayApi,
) {
    suspend fun lookupByPhone(phone: String): Result<LoyaltyLookupResponse> {
        return try {
            val response = api.loyaltyLookup(LoyaltyLookupRequest(phone = phone))
            Result.success(response)
        } catch (t: Throwable) {
            Result.failure(Exception(t.toUserMessage(), t))
        }
    }

    suspend fun potentialStars(orderId: String): Result<LoyaltyPotentialResponse> {
        return try {
            val response = api.loyaltyPotential(orderId)
            Result.success(response)
        } catch (t: Throwable) {
            Result.failure(Exception(t.toUserMessage(), t))
        }
    }

    /**
     * The sale id is passed as the API's orderId, and only the customer id goes in the request
     * body.
     */
    suspend fun retroactiveEarn(customerId: String, saleId: String): Result<LoyaltyEarnResultResponse> {
        return try {
            val response = api.retroactiveLoyaltyEarn(
                orderId = saleId,
                request = RetroactiveLoyaltyEarnRequest(customerId = customerId),
            )
            Result.success(response)
        } catch (t: Throwable) {
            Result.failure(Exception(t.toUserMessage(), t))
        }
    }

    suspend fun signUp(
        firstName: String,
        lastName: String,
        phone: String,
        email: String,
    ): Result<LoyaltyLookupResponse> {
        return try {
            // Trimming drops the joining space when one part is empty, so "Ana" and "" give "Ana",
            // and two blank names give an empty string.
            val fullName = "$firstName $lastName".trim()
            // The upsert's response is ignored; if it throws, the lookup never runs and signUp
            // fails.
            api.upsertCustomer(
                CustomerRequest(
                    phone = phone,
                    name = fullName,
                    email = email,
                    marketingOptIn = false,
                )
            )
            // The lookup sends the same phone, name and email, and its response is what signUp
            // returns.
            val response = api.loyaltyLookup(
                LoyaltyLookupRequest(
                    phone = phone,
                    name = fullName,
                    email = email,
                )
            )
            Result.success(response)
        } catch (t: Throwable) {
            Result.failure(Exception(t.toUserMessage(), t))
        }
    }
}
