package coffee.roarpos.customerdisplay

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Long-presses the display's hidden top-start corner, which opens the staff gate. */
fun ComposeTestRule.longPressCorner() = onRoot().performTouchInput { longClick(Offset(10f, 10f)) }

/** Types [pin] into the open gate and presses [confirm]. */
fun ComposeTestRule.enterPin(pin: String, confirm: String = "Confirm") {
    onNode(hasSetTextAction()).performTextReplacement(pin)
    onNodeWithText(confirm).performClick()
}

@RunWith(RobolectricTestRunner::class)
class StaffGateTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    private fun storedPin() = runBlocking { till.component.bindSecureStoreProvider.get().kioskUnlockPin() }

    @Test fun staffGateChecksTheLocationPin() {
        // Unlinked, no acknowledgement's read of the PIN can land after the till changes it.
        till.command("pin none"); till.command("media none"); till.command("refuse both")
        till.enroll(); till.launch()
        compose.waitForText("Welcome!")
        compose.longPressCorner(); compose.waitForText("Staff settings")
        compose.onNode(hasSetTextAction()).performTextInput("246")
        compose.onNodeWithText("Confirm").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("8")
        compose.onNodeWithText("Confirm").performClick()
        compose.waitForText("No unlock code has been set up", substring = true)
        // None stored: Confirm fetches the PIN again, and stays disabled while the stand-in's
        // answers wait for its lock.
        till.command("pin 1357")
        synchronized(till.server) {
            compose.onNodeWithText("Confirm").performClick()
            compose.onNodeWithText("Checking…").assertIsNotEnabled()
        }
        compose.waitForText("That code isn't right.")
        compose.onNodeWithText("Back").performClick(); compose.waitForText("Welcome!")
        // 1357 stored: the gate fetches the changed PIN when it opens.
        till.command("pin 2468")
        compose.longPressCorner(); compose.waitForText("Staff settings")
        compose.waitUntil(10_000) { compose.waitForIdle(); storedPin() == "2468" }
        compose.enterPin("2468")
        compose.waitForText("Re-read settings from the till")
    }
}
