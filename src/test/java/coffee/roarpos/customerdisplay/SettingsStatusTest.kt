/*
 * Checks the status lines in the PIN-guarded settings: whether the hub link is up and over which
 * transport, the server address, and the wait screen media. After the link is dropped and refused,
 * re-reading shows it down with its error and no media. Once long polling links, re-reading shows
 * that instead.
 */
package coffee.roarpos.customerdisplay

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsStatusTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Counts matching lines, so a larger count later shows a new connect.
     */
    private fun received(text: String) = till.server.received().count { it.contains(text) }

    /**
     * The button may be off screen, so it is scrolled into view before the click.
     */
    private fun reread() = compose.onNodeWithText("Re-read settings from the till").performScrollTo().performClick()

    @Test fun settingsShowTheLinkAndRereadIt() {
        till.enroll(); till.launch()
        // Waits for the first link, made over websockets.
        compose.waitUntil(20_000) { received("connected via") >= 1 && till.hub.connectedVia == "websockets" }
        compose.longPressCorner(); compose.enterPin("2468")
        compose.waitForText("yes, over websockets")
        compose.waitForText(till.server.commerceUrl())
        compose.waitForText("yes")
        compose.waitForText("welcome.png (image)")
        // Refusing both transports, clearing the media and then dropping the link leaves the hub
        // down with an error recorded.
        till.command("refuse both"); till.command("media none"); till.command("drop")
        compose.waitUntil(10_000) { received("disconnected") >= 1 && !till.hub.isConnected && till.hub.lastConnectionError != null }
        reread()
        compose.waitForText("no — the cart cannot mirror")
        compose.waitForText("Last connection error:", substring = true)
        compose.waitForText("none set for this tablet's location")
        till.command("refuse websockets")
        // A second connect line, this time over long polling, once only websockets are refused.
        compose.waitUntil(40_000) { received("connected via") >= 2 && till.hub.connectedVia == "long polling" }
        reread()
        compose.waitForText("yes, over long polling")
        // Closing settings returns to the welcome screen.
        compose.onNodeWithText("Close").performScrollTo().performClick()
        compose.waitForText("Welcome!")
    }
}
