package coffee.roarpos.customerdisplay

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import coffee.roarpos.customerdisplay.ui.kiosk.PinGateViewModel
import coffee.roarpos.customerdisplay.ui.settings.DisplayUpdateViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules under the staff gate and the settings status, on their view models against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class StaffRulesTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    /** Runs the main looper until [busy] is over (the view models' coroutines run there). */
    private fun settle(busy: () -> Boolean) =
        repeat(500) { if (busy()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

    @Test fun pinIsComparedExactly() {
        till.enroll(); till.command("pin Ab12")
        val gate = PinGateViewModel(till.component.kioskSettingsRepositoryProvider.get())
        // The stored code is "Ab12" and the typed one differs only in case, so a case-insensitive
        // match would run this callback and fail the test.
        gate.verify("ab12") { throw AssertionError("opened") }
        settle { gate.isChecking }
        assertEquals("That code isn't right.", gate.errorMessage)
    }

    @Test fun mediaLineOrder() {
        till.enroll()
        val c = till.component
        val status = DisplayUpdateViewModel(c.updateRepositoryProvider.get(), c.kioskSettingsRepositoryProvider.get(),
            c.bindSecureStoreProvider.get(), c.displayHubClientProvider.get())
        // Refreshes on every call, so each assertion reads the status after the command sent just
        // before it.
        fun line(): String {
            status.refreshStatus()
            settle { status.isRefreshing.value }
            return status.waitMediaStatus.value
        }
        till.command("media /media/a-wait-screen-loop-for-the-morning.mp4 video")
        // The expected line keeps the first 28 characters of the file name, without its folder,
        // then the kind in parentheses.
        assertEquals("a-wait-screen-loop-for-the-m (video)", line())
        till.command("media none")
        assertEquals("none set for this tablet's location", line())
        till.command("fail /api/v1/pos/kiosk-display 500")
        // Once the settings fetch answers 500, the line reports the failure rather than keeping
        // the earlier "none set" text.
        assertEquals("unknown — the settings fetch failed", line())
    }
}
