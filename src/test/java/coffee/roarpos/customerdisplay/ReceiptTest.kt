/*
 * Checks the receipt question after a completed sale on a 1280 by 800 dp screen. A typed email or
 * phone must pass its check before it can be sent, and a member's saved email is used without
 * asking. completeSale enrolls, links, completes a sale and waits out the points query and the
 * success screen. Each test then checks the request sent, the message shown and the return to the
 * order view after 2.5 s on the Compose clock.
 */
package coffee.roarpos.customerdisplay

import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class ReceiptTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Polls the server's received lines for up to ten seconds, letting Compose idle between
     * checks.
     */
    private fun sent(text: String) = compose.waitUntil(10_000) { compose.waitForIdle(); till.server.received().any { it.contains(text) } }
    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /** Launches, completes a sale of [cart] and waits out the success screen (the points query answered). */
    private fun completeSale(cart: String) {
        till.enroll(); till.launch()
        compose.waitUntil(10_000) { compose.waitForIdle(); till.hub.isConnected }
        till.command("cart $cart"); compose.waitForText("Total")
        till.command("complete"); compose.waitForText("Payment successful!")
        // Waits for the points query, then gives its answer half a second to arrive before the
        // looper is advanced.
        sent("loyalty-potential"); Thread.sleep(500); compose.waitForIdle()
        // Advancing the main looper three seconds lets the success screen's delay run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test fun typedContact() {
        completeSale("Mint:1:0.50")
        compose.waitForText("All set! Would you like a receipt?")
        tap("Email receipt")
        // ana@example is not accepted, so Send receipt stays disabled.
        compose.onNode(hasSetTextAction()).performTextInput("ana@example")
        compose.onNodeWithText("Send receipt").assertIsNotEnabled()
        tap("Back"); tap("Text receipt")
        // Nine digits keep sending disabled; appending 7 makes ten and enables it.
        compose.onNode(hasSetTextAction()).performTextReplacement("555123456")
        compose.onNodeWithText("Send receipt").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("7")
        // The phone is sent as ten bare digits.
        tap("Send receipt"); sent("""{"phone":"5551234567"}""")
        // The server has neither channel set up, so this message replaces a confirmation.
        compose.waitForText("Neither email nor SMS is set up yet.")
        // Advancing the Compose clock 2.5 s moves past the message back to the empty order view.
        compose.mainClock.advanceTimeBy(2_500); compose.waitForText("Your order will appear here")
    }

    @Test fun savedContact() {
        // Sets the server's receipts to email, so sending can succeed.
        till.command("receipts email")
        completeSale("Latte:2:4.50")
        compose.waitForText("You would earn 9 points", substring = true)
        tap("Login"); compose.onNode(hasSetTextAction()).performTextInput("5551234567"); tap("Continue")
        compose.waitForText("Thank you, Ana!"); tap("Continue")
        // The receipt goes to the member's saved address without asking for one.
        tap("Email receipt"); sent("ana@example.com")
        compose.waitForText("Receipt sent.")
        compose.mainClock.advanceTimeBy(2_500); compose.waitForText("Your order will appear here")
    }
}
