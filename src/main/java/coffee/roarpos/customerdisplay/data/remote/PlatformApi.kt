/*
 * Declares a Retrofit suspend call to the discovery endpoint that sends a key query parameter and
 * a platform header.
 */
package coffee.roarpos.customerdisplay.data.remote

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PlatformApi {

    @GET("api/v1/mobile/discovery")
    suspend fun discovery(
        @Query("key") key: String,
        @Header(PLATFORM_HEADER) platform: String = "1"
    ): DiscoveryResponse

    companion object {
        /**
         * Const, so it can be an annotation argument.
         */
        const val PLATFORM_HEADER = "X-RoarPOS-Platform"
    }
}
