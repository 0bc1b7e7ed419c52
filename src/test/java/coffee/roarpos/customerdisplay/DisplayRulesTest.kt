/*
 * Checks display rules of DisplayViewModel and TipEntryScreen under Robolectric: tip suggestions
 * for a cart, where the idle timer runs, the hand-off after a completed sale, and what a cancelled
 * tender does. Hub events go through the model's own DisplayHubClient. deliver then drives the
 * main looper, because the model's reactions are posted there and run only when the looper is
 * idled.
 */
package coffee.roarpos.customerdisplay

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import coffee.roarpos.customerdisplay.data.realtime.CartMirrorPayload
import coffee.roarpos.customerdisplay.data.realtime.DisplayHubClient
import coffee.roarpos.customerdisplay.data.realtime.SaleCompletedPayload
import coffee.roarpos.customerdisplay.ui.display.DisplayScreen
import coffee.roarpos.customerdisplay.ui.display.DisplayViewModel
import coffee.roarpos.customerdisplay.ui.display.TipEntryScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DisplayRulesTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Built on first use from the component's providers, so each test instance gets one model
     * whose hub is the one events are dispatched on.
     */
    private val model by lazy {
        with(till.component) {
            DisplayViewModel(displayHubClientProvider.get(), bindLoyaltyRepositoryProvider.get(), receiptRepositoryProvider.get(),
                kioskSettingsRepositoryProvider.get(), bindSecureStoreProvider.get())
        }
    }

    /**
     * Robolectric's main looper advances its clock by the given seconds and runs every task that
     * falls due, so a 60-second timer is tested without real waiting.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Sends a hub event and runs the main looper until [done] (a second when nothing is to change). */
    private fun deliver(event: (DisplayHubClient) -> Unit, done: (() -> Boolean)? = null) {
        event(model.hub)
        // Polls every 100 ms, up to 10 rounds without a condition or 100 rounds (about 10 s) with
        // one, and returns as soon as done holds; idle(0) runs only tasks already due.
        repeat(if (done == null) 10 else 100) { Thread.sleep(100); idle(0); if (done?.invoke() == true) return }
    }

    @Test fun tipAmountsWithoutRoundingOrSurcharge() {
        // The surcharge flag is on with a tiny percentage, yet no surcharge line may appear and
        // the total shown stays 10.82.
        val cart = CartMirrorPayload(emptyList(), 9.99, 0.0, null, true, 0.83, 10.82, cardSurchargeEnabled = true, cardSurchargePct = 0.0004)
        till.launch().onActivity { it.setContent { TipEntryScreen(cart) {} } }
        compose.waitForText("Total: $10.82")
        assertTrue(compose.onAllNodes(hasText("card surcharge", substring = true)).fetchSemanticsNodes().isEmpty())
        // These fit 15, 18, 20 and 25 percent of the 9.99 subtotal to the cent, for example 9.99 ×
        // 0.15 = 1.4985 gives $1.50; 15 percent of the 10.82 total would be $1.62.
        listOf("$1.50", "$1.80", "$2.00", "$2.50").forEach { compose.onNodeWithText(it).assertExists() }
        // Input with a comma as the decimal mark must leave Submit disabled.
        compose.onNode(hasSetTextAction()).performTextInput("2,5")
        compose.onNodeWithText("Submit").assertIsNotEnabled()
    }

    @Test fun idleTimerRunsOnlyOnTheCart() {
        // Going to the cart and then to the tip screen; 61 seconds later the model must still be
        // on TIP, so no idle timer ran there.
        model.setScreen(DisplayScreen.CART); model.setScreen(DisplayScreen.TIP)
        model.restartIdleTimerIfEligible(); idle(61)
        assertEquals(DisplayScreen.TIP, model.screen)
    }

    @Test fun completionHandOffKeepsAScreenSetMeanwhile() {
        deliver({ DisplayHubClient.dispatchSaleCompleted(it, SaleCompletedPayload("ord-1", "Ana Lopez", "5551234567", null, 9)) }) {
            model.screen == DisplayScreen.SUCCESS
        }
        assertEquals(DisplayScreen.SUCCESS, model.screen)
        // A screen set after SUCCESS must still be shown 3 seconds later, so the hand-off from
        // SUCCESS does not replace it.
        model.setScreen(DisplayScreen.TIP); idle(3)
        assertEquals(DisplayScreen.TIP, model.screen)
    }

    @Test fun tenderCancelLeavesOnlyTenderScreens() {
        model.setScreen(DisplayScreen.SUCCESS)
        // With no condition deliver waits its short fixed time, and SUCCESS must stay because it
        // is not a tender screen.
        deliver(DisplayHubClient::dispatchTenderCancelled)
        assertEquals(DisplayScreen.SUCCESS, model.screen)
        model.setScreen(DisplayScreen.WAITING_FOR_TENDER)
        // From WAITING_FOR_TENDER the cancel must lead back to CART.
        deliver(DisplayHubClient::dispatchTenderCancelled) { model.screen == DisplayScreen.CART }
        assertEquals(DisplayScreen.CART, model.screen)
    }
}
