package coffee.roarpos.customerdisplay

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun nothingEnrolledShowsTheEnrollmentScreen() {
        till.launch()
        // Plain waitUntil, not waitForText, so the main looper is not advanced while polling.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Enrollment code")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasText("Enrollment code")).assertIsDisplayed()
        // An empty code field keeps Enroll disabled.
        compose.onNodeWithText("Enroll").assertIsDisplayed().assertIsNotEnabled()
    }

    @Test
    fun whenEnrolledTheLaunchGoesStraightToTheDisplayAndLinksToTheHub() {
        till.command("media none") // so the plain welcome stays
        till.enroll()
        till.launch()
        compose.waitForText("Welcome!")
        assertTrue(compose.onAllNodes(hasText("Enrollment code")).fetchSemanticsNodes().isEmpty())
        compose.waitUntil(20_000) { till.server.received().any { it.startsWith("hub: ") && it.contains(" connected via ") } }
    }
}
