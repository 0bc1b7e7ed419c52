/*
 * Drives the enrollment screen through Compose with a code cut down to what follows its dash, so
 * enrollment can only succeed through the server address typed under Advanced. It first shows that
 * the typed address is ignored while the advanced section is hidden. It then reopens the section,
 * enrolls, and checks that the secure store saved that address.
 */
package coffee.roarpos.customerdisplay

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnrollByAddressTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun bareCodeEnrollsOnTheAddressSentOnlyWhileAdvancedIsOpen() {
        // substringAfter('-') keeps only what follows the first dash of the till's code, so the
        // app gets no part before a dash to go on.
        val bare = till.command("code").substringAfter('-')
        till.command("media none") // so the plain welcome stays
        till.launch()
        compose.waitForText("Enrollment code")
        compose.typeInto("Enrollment code", bare)
        compose.onNodeWithText("Advanced").performClick()
        compose.typeInto("Server address (only if told to)", till.server.commerceUrl())
        compose.onNodeWithText("Hide advanced").performClick()
        // Hidden, the address is not sent, and no address is stored yet.
        compose.onNodeWithText("Enroll").performClick()
        // This error shows the hidden address was not used, since the bare code alone is rejected.
        compose.waitForText("Type the whole code, including the part before the dash", substring = true)
        // Nothing retypes the address, so reopening Advanced is the only step that brings it back
        // into use.
        compose.onNodeWithText("Advanced").performClick()
        till.enrollShowing(compose, "Connecting…")
        compose.waitForText("Welcome!")
        // The saved server URL must be exactly the address that was typed.
        assertEquals(till.server.commerceUrl(), runBlocking { till.component.bindSecureStoreProvider.get().serverUrl() })
    }
}
