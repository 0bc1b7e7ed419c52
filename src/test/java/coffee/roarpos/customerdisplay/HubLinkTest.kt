/*
 * Checks the display's live link to the hub against the till's server. The link comes up and sends
 * a heartbeat, reconnects after a drop, falls back to long polling when websockets are refused,
 * and stays down after a deliberate disconnect. It also checks that the wait screen's media
 * follows the server's settings. Counts of received lines mark progress, since each new event adds
 * another line.
 */
package coffee.roarpos.customerdisplay

import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import coffee.roarpos.customerdisplay.ui.display.DisplayViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Counts received lines containing text, so a count above an earlier one shows a new event.
 */
private fun Till.count(text: String) = server.received().count { it.contains(text) }
/**
 * Walks the view tree depth first and is true as soon as any VideoView is found.
 */
private fun View.hasVideo(): Boolean = this is VideoView || this is ViewGroup && children.any { it.hasVideo() }

@RunWith(RobolectricTestRunner::class)
class HubLinkTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun hubLink() {
        till.enroll()
        lateinit var model: DisplayViewModel
        // Gets the DisplayViewModel held for the launched activity, so its connected flag can be
        // polled.
        till.launch().onActivity { model = ViewModelProvider(it)[DisplayViewModel::class.java] }
        compose.waitUntil(20_000) { compose.waitForIdle(); model.connected && till.count("Heartbeat [{\"appVersion\":\"0.2.13\"}]") > 0 }
        // Baselines taken before the drop: a reconnect must add both a new link line and a new
        // kiosk display load.
        val links = till.count("connected via websockets")
        val loads = till.count("GET /api/v1/pos/kiosk-display")
        till.command("drop")
        compose.waitUntil(20_000) { compose.waitForIdle(); till.count("connected via websockets") > links && till.count("GET /api/v1/pos/kiosk-display") > loads }
        // With websockets refused, the reconnect after this drop must settle on long polling, and
        // a cart must still reach the screen over it.
        till.command("refuse websockets"); till.command("drop")
        compose.waitUntil(30_000) { till.hub.connectedVia == "long polling" }
        till.command("cart Latte:1:4.50"); compose.waitForText("Latte")
    }

    /** A link stopped on purpose stays down: its close is not taken for a lost link. */
    @Test fun disconnectStaysDown() {
        till.enroll(); till.launch()
        compose.waitUntil(20_000) { till.hub.isConnected }
        till.hub.disconnect()
        compose.waitUntil(10_000) { till.count("disconnected") > 0 }
        // A fixed pause gives any reconnect attempt time to happen before the test checks that
        // none did.
        Thread.sleep(3_000)
        assertFalse(till.hub.isConnected)
        // No error is recorded, so the close was not handled as a failure.
        assertNull(till.hub.lastConnectionError)
    }

    @Test fun waitScreen() {
        // Each change lands while no earlier read of the settings is in flight: unlinked, the
        // start-up read is the only one, and linking brings the acknowledgement's read.
        till.command("media /media/promo.png image"); till.command("refuse both"); till.enroll()
        val activity = till.launch()
        // The welcome text is gone and the image has been fetched, so the media has replaced the
        // plain welcome.
        compose.waitUntil(15_000) { compose.waitForIdle(); compose.onAllNodes(hasText("Welcome!")).fetchSemanticsNodes().isEmpty() && till.count("GET /media/promo.png") > 0 }
        // Letting the link back in brings the acknowledgement, and the settings read that follows
        // it picks up the video.
        till.command("media /media/loop.mp4 video"); till.command("refuse none")
        // The video is a native VideoView rather than a Compose node, so the check walks the
        // activity's views.
        compose.waitUntil(40_000) { compose.waitForIdle(); var video = false; activity.onActivity { video = it.window.decorView.hasVideo() }; video }
        till.command("media none"); compose.waitForText("Welcome!")
        // Tapping the wait screen leaves it for the empty order view.
        compose.onRoot().performClick()
        compose.waitForText("Your order will appear here")
    }
}
