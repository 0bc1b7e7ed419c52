package coffee.roarpos.customerdisplay

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun nothingEnrolledShowsTheEnrollmentScreen() {
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Enrollment code")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasText("Enrollment code")).assertIsDisplayed()
        compose.onNodeWithText("Enroll").assertIsDisplayed()
    }
}
