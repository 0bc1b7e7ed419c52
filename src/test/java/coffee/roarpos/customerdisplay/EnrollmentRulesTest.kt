/*
 * Pins down three helpers without any UI or server. They decide how an enrollment code splits into
 * a cafe key and a code, how a typed server address becomes a base URL, and how a failure becomes
 * one line for the user.
 */
package coffee.roarpos.customerdisplay

import coffee.roarpos.customerdisplay.data.repo.EnrollmentRepository.Companion.parseEnrollmentCode
import coffee.roarpos.customerdisplay.data.repo.EnrollmentRepository.Companion.toBaseUrl
import coffee.roarpos.customerdisplay.data.repo.toUserMessage
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class EnrollmentRulesTest {
    @Test
    fun codesSplitAtTheirFirstInnerDash() {
        // The input is trimmed and split at the first dash. The part before it is kept as typed,
        // and the rest is uppercased with its spaces removed: " brew-abcd 2345 " gives brew and
        // ABCD2345.
        assertEquals("brew" to "ABCD2345", parseEnrollmentCode(" brew-abcd 2345 "))
        // Only the first dash splits, so "a-b-c" keeps B-C as the code.
        assertEquals("a" to "B-C", parseEnrollmentCode("a-b-c"))
        // A dash at either end gives no key. A leading dash is dropped, a trailing one stays in
        // the code, and blank input gives an empty code.
        assertEquals(null to "ABCD2345", parseEnrollmentCode("-abcd2345"))
        assertEquals(null to "BREW-", parseEnrollmentCode("brew-"))
        assertEquals(null to "", parseEnrollmentCode("  "))
    }

    @Test
    fun baseUrlsGetOneSlashAndAScheme() {
        assertNull(toBaseUrl(" "))
        assertEquals("https://cafe.example/api/", toBaseUrl(" cafe.example/api"))
        assertEquals("http://127.0.0.1:8091/", toBaseUrl("http://127.0.0.1:8091//"))
    }

    @Test
    fun failuresBecomeOneUserLine() {
        fun http(code: Int, body: String) = HttpException(Response.error<Any>(code, body.toResponseBody()))
        // A 404 has its own message whatever its body; other statuses use a non-blank JSON detail
        // when there is one.
        assertEquals("Rewards aren't switched on here yet. Please ask a member of staff.", http(404, "{}").toUserMessage())
        assertEquals("No member with that phone number.", http(422, """{"detail":"No member with that phone number."}""").toUserMessage())
        val generic = "Something went wrong on our end. Please try again."
        // A blank detail, an empty body and a body that is not JSON all fall back to the generic
        // server line.
        listOf("""{"detail":" "}""", "", "<html>").forEach { assertEquals(generic, http(500, it).toUserMessage()) }
        // An IOException reads as a lost connection.
        assertEquals("No connection right now. Please try again in a moment.", IOException().toUserMessage())
        // Other exceptions show their own message, or a generic line when that message is null.
        assertEquals("Boom", IllegalStateException("Boom").toUserMessage())
        assertEquals("Something went wrong. Please try again.", IllegalStateException().toUserMessage())
    }
}
