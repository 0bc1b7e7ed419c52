/*
 * Declares suspend Retrofit calls that must run inside a coroutine; each returns the deserialized
 * body or throws on failure. Paths lack a leading slash, so they resolve against the base URL's
 * path.
 */
package coffee.roarpos.customerdisplay.data.remote

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Retrofit service for the Commerce API endpoints this app needs. */
interface DisplayApi {

    /**
     * Sends an enrollment code and device name, and gets an EnrollResponse back.
     */
    @POST("api/v1/devices/enroll")
    suspend fun enroll(@Body request: EnrollRequest): EnrollResponse

    @GET("api/v1/pos/kiosk-display")
    suspend fun kioskDisplaySettings(): KioskDisplaySettingsResponse

    @POST("api/v1/customers")
    suspend fun upsertCustomer(@Body request: CustomerRequest): CustomerResponse

    /** Fetches the loyalty potential of an order. */
    @GET("api/v1/pos/orders/{id}/loyalty-potential")
    suspend fun loyaltyPotential(
        @Path("id") orderId: String,
    ): LoyaltyPotentialResponse

    @POST("api/v1/loyalty/lookup")
    suspend fun loyaltyLookup(@Body request: LoyaltyLookupRequest): LoyaltyLookupResponse

    /**
     * orderId fills the {id} segment; by default, Retrofit URL-encodes the value.
     */
    @POST("api/v1/pos/orders/{id}/loyalty-earn")
    suspend fun retroactiveLoyaltyEarn(
        @Path("id") orderId: String,
        @Body request: RetroactiveLoyaltyEarnRequest,
    ): LoyaltyEarnResultResponse

    /**
     * orderId fills the {id} segment the same way as the loyalty-earn call.
     */
    @POST("api/v1/pos/orders/{id}/receipt")
    suspend fun sendReceipt(
        @Path("id") orderId: String,
        @Body request: SendReceiptRequest,
    ): SendReceiptResponse
}
