package coffee.roarpos.customerdisplay.di

import coffee.roarpos.customerdisplay.data.SecureStore
import coffee.roarpos.customerdisplay.data.remote.PlatformApi
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the device-registration headers to every backend request.
 *
 * Reads the server URL and token from [SecureStore] on each request.
 *
 * **Dynamic base URL.** Unless the request carries the marker header
 * `X-RoarPOS-Platform`, this interceptor rewrites the URL's scheme/host/port
 * to match the stored server URL. The marker header itself is always removed
 * before the request is sent.
 */
class DeviceHeaderInterceptor(
    private val secureStore: SecureStore,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val platformTag = originalRequest.header(PlatformApi.PLATFORM_HEADER)
        // The marker header opts a request out of the base-URL rewrite.
        val needsSubstitution = platformTag == null
        // Removed on both paths, so the marker never reaches the server.
        val builder = originalRequest.newBuilder().removeHeader(PlatformApi.PLATFORM_HEADER)

        if (needsSubstitution) {
            // Interceptors are synchronous, so the suspending store read blocks this call until it
            // returns.
            val rewritten = runBlocking {
                val target = secureStore.serverUrl()
                    ?: return@runBlocking null
                // With no stored URL, or one that fails to parse, the request keeps its original
                // URL.
                val base = try { target.toHttpUrl() } catch (_: IllegalArgumentException) { return@runBlocking null }
                // Only scheme, host and port change; path and query stay as the caller built them.
                originalRequest.url.newBuilder()
                    .scheme(base.scheme)
                    .host(base.host)
                    .port(base.port)
                    .build()
            }
            if (rewritten != null) {
                builder.url(rewritten)
            }
        }

        // Without a token, the request goes out with no device header.
        val token = runBlocking { secureStore.currentToken() }
        if (token != null) {
            builder.header("X-Device-Token", token)
        }
        return chain.proceed(builder.build())
    }

}
