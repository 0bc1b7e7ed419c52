package coffee.roarpos.customerdisplay.data.repo

import retrofit2.HttpException

import org.json.JSONObject

import java.io.IOException

/**
 * A short, user-facing line for any failure surfacing on the display.
 *
 * A 404 gets the rewards-not-switched-on line; other HTTP errors use the server's
 * `detail` field when it is present and not blank.
 */
fun Throwable.toUserMessage(): String = when (this) {
    is HttpException -> if (code() == 404) {
        "Rewards aren't switched on here yet. Please ask a member of staff."
    } else {
        // A null, empty or non-JSON body throws inside runCatching and yields null, so the generic
        // line shows; a blank detail does too.
        val detail = runCatching {
            JSONObject(response()?.errorBody()?.string().orEmpty())
                .optString("detail").takeIf { it.isNotBlank() }
        }.getOrNull()
        detail ?: "Something went wrong on our end. Please try again."
    }
    is IOException -> "No connection right now. Please try again in a moment."
    else -> message ?: "Something went wrong. Please try again."
}
