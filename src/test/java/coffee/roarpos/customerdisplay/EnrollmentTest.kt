/*
 * Tests enrollment end to end. A typed cafe code goes through discovery and device enrollment on
 * the till's server and leads to the display, and each kind of failure from the enrollment
 * repository yields a message saying what to do. The first test checks the requests the server
 * received and reads the stored values straight from the app's DataStore by reflection. The
 * helpers typeInto and enrollShowing are top-level functions that the other tests in the package
 * also call.
 */
package coffee.roarpos.customerdisplay

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.test.core.app.ApplicationProvider
import coffee.roarpos.customerdisplay.data.SecureStore
import coffee.roarpos.customerdisplay.data.repo.EnrollmentRepository.EnrollmentException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnrollmentTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Calls the top-level getDataStore compiled into SecureStoreKt as a static method, with a null
     * receiver and the application Context. Because type arguments are erased, the cast checks
     * only DataStore.
     */
    @Suppress("UNCHECKED_CAST") // the app's own DataStore, private to SecureStore.kt
    private fun storedValues() = Class.forName("coffee.roarpos.customerdisplay.data.SecureStoreKt")
        .getDeclaredMethod("getDataStore", Context::class.java).apply { isAccessible = true }
        .invoke(null, ApplicationProvider.getApplicationContext<Context>()) as DataStore<Preferences>

    @Test
    fun typedCafeCodeEnrollsAndShowsTheDisplay() {
        val bare = till.command("code").substringAfter('-')
        till.command("media none") // so the plain welcome stays
        till.launch()
        compose.waitForText("Enrollment code")
        // The key brew is followed by the code lowercased and split into groups of four with
        // spaces, behind a leading space, so enrollment must normalise a code typed loosely.
        compose.typeInto("Enrollment code", " brew-" + bare.lowercase().chunked(4).joinToString(" "))
        // Finding your cafe… appears because the code has a key, so discovery runs before
        // enrollment.
        till.enrollShowing(compose, "Finding your cafe…")
        compose.waitForText("Welcome!")
        // A line starting with "hub: " appears once the app's hub link reaches the server, and it
        // carries the device id read below.
        compose.waitUntil(20_000) { till.server.received().any { it.startsWith("hub: ") } }
        val got = till.server.received()
        assertTrue(got.contains("GET /api/v1/mobile/discovery?key=brew"))
        // The enroll request carries the code uppercased and without spaces, equal to the bare
        // code the till gave out.
        assertTrue(got.any { it.startsWith("POST /api/v1/devices/enroll {\"code\":\"$bare\"") })
        // The hub took the stored token as this device's.
        val device = got.first { it.startsWith("hub: ") }.split(' ')[1]
        val keys = SecureStore.Keys
        val stored = runBlocking { storedValues().data.first() }
        // The four stored keys must hold the server URL, the device id the hub saw, and the tenant
        // and location ids expected for brew.
        assertEquals(listOf(till.server.commerceUrl(), device, "tenant-brew", "loc-brew-1"),
            listOf(keys.ServerUrl, keys.DeviceId, keys.TenantId, keys.LocationId).map { stored[it] })
    }

    @Test
    fun failedEnrollmentsTellWhatToDo() {
        // The repository is called directly, with no UI. message unwraps the failure from the
        // returned Result; a success, or any other exception type, makes the cast throw and fails
        // the test.
        val repo = till.component.enrollmentRepositoryProvider.get()
        fun message(code: String, server: String? = null) =
            runBlocking { repo.enroll(code, "Front Display", server) }.exceptionOrNull().let { it as EnrollmentException }.message!!
        // An unknown key fails at discovery. A known key with an unaccepted code fails at enroll.
        assertTrue(message("nope-ABCD2345").startsWith("No cafe called \"nope\" was found."))
        assertTrue(message("brew-ZZZZ9999").startsWith("That code was not accepted."))
        // After this fail command the enroll endpoint answers 503, and the message quotes that
        // status.
        till.command("fail /api/v1/devices/enroll 503")
        assertTrue(message("brew-ABCD2345").startsWith("The cafe's system answered with an error (HTTP 503)."))
        // With no key and a server address the connection cannot reach, the message says the
        // system was unreachable.
        assertTrue(message("ABCD2345", "http://127.0.0.1:1").startsWith("Could not reach the cafe's system."))
    }
}

/**
 * Appends text to the one editable node whose text matches label. onNode throws if no node matches
 * or if several do.
 */
fun ComposeTestRule.typeInto(label: String, text: String) = onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

/** Clicks Enroll while the stand-in is held, so the request waits and the status line can be seen. */
fun Till.enrollShowing(compose: ComposeTestRule, status: String) = synchronized(server) {
    // Holding the server's monitor keeps it from answering the enroll request until this block
    // ends, so the status line stays on screen.
    compose.onNodeWithText("Enroll").performClick()
    // This wait must stay inside the lock: once the lock is released, the request can finish and
    // the status may vanish.
    compose.waitForText(status)
}
