package coffee.roarpos.customerdisplay.data.repo

import retrofit2.HttpException

import coffee.roarpos.customerdisplay.data.SecureStore
import coffee.roarpos.customerdisplay.data.remote.DisplayApi
import coffee.roarpos.customerdisplay.data.remote.EnrollRequest
import coffee.roarpos.customerdisplay.data.remote.PlatformApi

import java.io.IOException

/**
 * Enrolls this display with a cafe's commerce API, looking the cafe up on the
 * platform first when the code names one.
 */
class EnrollmentRepository(
    private val api: DisplayApi,
    private val platform: PlatformApi,
    private val secureStore: SecureStore,
) {

    /**
     * Enroll with the given code. A code of the form `<cafe>-<code>` first looks
     * up the cafe's commerce-api endpoint on the platform, then enrolls the bare
     * code there; a bare code enrolls against the stored endpoint.
     *
     * [serverUrlOverride], when not blank, skips the lookup and enrolls against
     * exactly that URL.
     */
    suspend fun enroll(code: String, deviceName: String, serverUrlOverride: String?): Result<Unit> =
        runCatching {
        // For example "brew-abcd2345" gives cafe key "brew" and bare code "ABCD2345"; only the
        // bare code is sent to enroll.
        val (cafeKey, bareCode) = parseEnrollmentCode(code)

        // The override wins even when the code names a cafe, so the cafe key is then ignored.
        val baseUrl = if (!serverUrlOverride.isNullOrBlank()) {
            // An explicit URL skips the cafe lookup.
            toBaseUrl(serverUrlOverride)
        } else if (cafeKey != null) {
            resolveTill(cafeKey)
        } else {
            // A bare code enrolls against the stored endpoint.
            secureStore.serverUrl()
                ?: throw EnrollmentException(
                    "Type the whole code, including the part before the dash " +
                        "(for example BREW-ABCD2345).",
                )
        }

        // Remember the endpoint for later calls.
        if (baseUrl != null) secureStore.saveServerUrl(baseUrl)

        // The endpoint is saved before this call, so it stays stored even if enrollment fails.
        val response = try {
            api.enroll(EnrollRequest(bareCode, deviceName, "0.2.13"))
        } catch (error: HttpException) {
            // Thrown inside runCatching, this becomes the failed Result carrying the user-facing
            // message.
            throw EnrollmentException(
                if (error.code() in 400..499) {
                    "That code was not accepted. It may be mistyped, already used, or " +
                        "over a day old — generate another on the Devices page."
                } else {
                    "The cafe's system answered with an error (HTTP ${error.code()}). " +
                        "Try again in a minute."
                },
            )
        } catch (_: IOException) {
            throw EnrollmentException(
                "Could not reach the cafe's system. Check the tablet is online and try again.",
            )
        }

        // The device token and ids are stored only after a successful response.
        secureStore.saveEnrollment(
            token = response.deviceToken,
            tenantId = response.tenantId,
            locationId = response.locationId,
            deviceId = response.deviceId,
        )
    }

    /** Whether a device token is stored. */
    suspend fun isEnrolled(): Boolean = secureStore.isEnrolled()

    /** Clears the stored enrollment. */
    suspend fun unenroll() = secureStore.clearAll()

    /** The stored commerce-api endpoint, if any. */
    suspend fun serverUrl(): String? = secureStore.serverUrl()

    /**
     * Looks a cafe key up on the platform and returns the cafe's commerce-api
     * base URL.
     */
    private suspend fun resolveTill(cafeKey: String): String {
        val discovery = try {
            platform.discovery(cafeKey)
        } catch (_: IOException) {
            throw EnrollmentException(
                "Could not reach the platform to look up your cafe. " +
                    "Check the tablet is online and try again.",
            )
        } catch (error: HttpException) {
            throw EnrollmentException(
                "The platform could not be asked about your cafe right now " +
                    "(HTTP ${error.code()}). Try again in a minute.",
            )
        }

        // Matching ignores case because the parsed key is lowercased; with duplicate keys the
        // first listed cafe wins.
        val cafe = discovery.cafes.firstOrNull { it.key.equals(cafeKey, ignoreCase = true) }
        val commerceApiUrl = cafe?.commerceApiUrl
        // A cafe with a blank URL is reported the same as an unknown cafe.
        if (cafe == null || commerceApiUrl.isNullOrBlank()) {
            throw EnrollmentException(
                "No cafe called \"$cafeKey\" was found. Check the part of the code " +
                    "before the dash against the Devices page.",
            )
        }
        // Non-blank input never makes toBaseUrl return null, so this assertion cannot fail.
        return toBaseUrl(commerceApiUrl)!!
    }

    /** Thrown when enrollment cannot proceed; [message] is user-facing copy. */
    class EnrollmentException(message: String) : Exception(message)

    companion object {
        /**
         * Split a pasted enrollment code into its cafe key and the bare code.
         *
         * Spaces are removed and the code is upper-cased, then it is split at
         * the first '-': the part before becomes the lowercase cafe key. Without
         * a usable dash the key is null and leading dashes are dropped from the
         * code.
         */
        fun parseEnrollmentCode(raw: String): Pair<String?, String> {
            val normalised = raw.trim().replace(" ", "").uppercase()
            val dash = normalised.indexOf('-')
            // A leading or trailing dash gives no key: "-ABCD" becomes "ABCD", while "BREW-" stays
            // "BREW-".
            return if (dash <= 0 || dash == normalised.length - 1) {
                null to normalised.trimStart('-')
            } else {
                // Only the first dash splits: "A-B-C" gives key "a" and code "B-C".
                normalised.substring(0, dash).lowercase() to normalised.substring(dash + 1)
            }
        }

        /**
         * Normalises a URL to a base URL ending in a single '/', adding
         * `https://` when no scheme is given. Returns null for blank input.
         */
        fun toBaseUrl(raw: String): String? {
            val value = raw.trim()
            if (value.isEmpty()) return null
            val absolute = if ("://" in value) value else "https://$value"
            return "${absolute.trimEnd('/')}/"
        }
    }
}
