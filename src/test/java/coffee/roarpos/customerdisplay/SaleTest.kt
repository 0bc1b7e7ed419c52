/*
 * Runs the display through a sale on a 1280 by 800 dp screen. It covers the mirrored cart with
 * discounts and tax, the idle timer back to the wait screen, tips with cash rounding and a card
 * surcharge, a declined card, and a completed sale with a redeemed reward. The till's commands
 * drive each step. The screen is read through Compose, and the display's answers through the lines
 * the server received. The view model's delays run on the main looper, so idle advances that
 * clock.
 */
package coffee.roarpos.customerdisplay

import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Advances the main looper's clock, where the view model's delays run. */
private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
/**
 * True once any received line contains text, so it works as a waitUntil condition.
 */
private fun Till.sent(text: String) = server.received().any { it.contains(text) }
/**
 * True only if every text shows at least once.
 */
private fun ComposeTestRule.shows(vararg texts: String) = texts.all { onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
private fun ComposeTestRule.tap(text: String) = onNodeWithText(text).performClick()
/**
 * Types into the only editable node; onNode throws if there are none or several.
 */
private fun ComposeTestRule.type(text: String) = onNode(hasSetTextAction()).performTextInput(text)

/** Enrolls, launches and waits for the app's own hub link. */
private fun Till.open(compose: ComposeTestRule) = enroll().let { launch() }.also { compose.waitUntil(20_000) { compose.waitForIdle(); hub.isConnected } }

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class SaleTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun cartMirrorAndIdleTimer() {
        till.command("media none"); till.open(compose)
        // The JSON form of cart sets the lines, the discounts, the tax and the totals.
        till.command("""cart {"lines":[{"name":"Latte","qty":2,"unitPrice":4.5,"lineTotal":9.0}],"subtotal":9.0,"discountAmount":1.0,
            "discountName":"Happy hour","taxConfigured":true,"taxAmount":0.6,"total":8.1,"loyaltyDiscountAmount":0.5,"loyaltyDiscountName":"Free shot"}""")
        compose.waitForText("Latte")
        // Discounts show as negative amounts, and the quantity line reads 2 × $4.50.
        assertTrue(compose.shows("2 × $4.50", "$9.00", "Subtotal", "Happy hour", "-$1.00", "Free shot", "-$0.50", "Tax", "$0.60", "Total", "$8.10"))
        // Runs 50 s of idle time, notes the looper's time, then sends the ping.
        idle(50); val pinged = SystemClock.uptimeMillis(); till.command("ping")
        // The app holds its return to the wait screen a full minute after the ping.
        compose.waitUntil(10_000) { compose.waitForIdle(); shadowOf(Looper.getMainLooper()).lastScheduledTaskTime.toMillis() >= pinged + 60_000 }
        // 50 s after the ping the cart still shows, so the ping restarted the timer.
        idle(50); assertTrue(compose.shows("Latte"))
        till.command("cart Muffin:1:3.25"); compose.waitForText("Muffin")
        idle(50); assertTrue(compose.shows("Muffin"))
        // A new cart also restarts it: Muffin stays at 50 s, and 15 s more, 65 s in all, brings
        // the welcome back.
        idle(15); compose.waitForText("Welcome!")
    }

    @Test fun tip() {
        till.open(compose)
        // Subtotal 10.03, tax 0.80, total 10.83; cash rounds to the nickel and card adds 3%.
        till.command("""cart {"lines":[],"subtotal":10.03,"discountAmount":0,"discountName":null,"taxConfigured":true,"taxAmount":0.8,"total":10.83,
            "roundCashToNickel":true,"cardSurchargeEnabled":true,"cardSurchargePct":0.03}""")
        compose.waitForText("Your order will appear here")
        // 10.83 rounded to the nickel is 10.85.
        till.command("tender"); compose.waitForText("Total: $10.85")
        // The surcharge is 3% of 10.83, 0.3249, shown as $0.32, giving $11.15 with card. The tip
        // amounts match 15, 18, 20 and 25 percent of the 10.03 subtotal; for example 18% is
        // 1.8054, shown as $1.81.
        assertTrue(compose.shows("+ $0.32 card surcharge", "$11.15 total with card", "$1.50", "$1.81", "$2.01", "$2.51"))
        // Choosing a tip pushes its amount and shows the completing state until the till cancels.
        compose.tap("18%"); compose.waitForText("Completing your order…")
        compose.waitUntil(10_000) { till.sent("PushTipChosen [1.81]") }
        till.command("cancel"); compose.waitForText("Your order will appear here")
        till.command("tender"); compose.waitForText("No Tip")
        // A custom tip typed as 2.5 is pushed as 2.5.
        compose.type("2.5"); compose.tap("Submit"); compose.waitUntil(10_000) { till.sent("PushTipChosen [2.5]") }
        till.command("tender"); compose.waitForText("No Tip")
        compose.tap("No Tip"); compose.waitUntil(10_000) { till.sent("PushTipChosen [0.0]") }
    }

    @Test fun card() {
        till.open(compose)
        till.command("cart Latte:2:4.50"); compose.waitForText("Latte")
        till.command("card"); compose.waitForText("Please use the card terminal to complete your purchase.")
        // The decline reason from the till shows as given, with a retry hint.
        till.command("cardfail Card declined."); compose.waitForText("Card declined.")
        assertTrue(compose.shows("Please try again on the card terminal."))
        // Cancel goes back to the cart.
        till.command("cancel"); compose.waitForText("Latte")
    }

    @Test fun saleCompleted() {
        till.open(compose)
        till.command("cart Latte:2:4.50"); compose.waitForText("Latte")
        compose.tap("Loyalty"); compose.type("5551234567"); compose.tap("Continue")
        // Redeem picks one reward; idle(1) advances the main looper a second before the wait for
        // the push.
        compose.waitForText("Hi, Ana Lopez!"); compose.tap("Redeem"); idle(1)
        compose.waitUntil(10_000) { till.sent("PushRedeemChosen [1.0]") }
        till.command("complete"); compose.waitForText("Payment successful!")
        // Three seconds later the success screen gives way to the cart, and the redeem choice has
        // been pushed back to zero.
        idle(3); compose.waitForText("Loyalty")
        assertTrue(till.sent("PushRedeemChosen [0.0]") && compose.shows("Latte"))
        till.command("newsale"); compose.waitForText("Your order will appear here")
    }
}
