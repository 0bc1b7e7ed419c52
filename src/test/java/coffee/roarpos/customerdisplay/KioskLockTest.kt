/*
 * Checks that locking from the PIN-guarded settings puts the activity into lock task mode. It also
 * checks that the saved flag locks the next launch, and that unlocking with the corner PIN clears
 * both. Robolectric's shadow ActivityManager reports the lock task state, and waitForSavedLock
 * polls the secure store until the saved flag matches.
 */
package coffee.roarpos.customerdisplay

import android.app.ActivityManager
import android.app.ActivityManager.LOCK_TASK_MODE_LOCKED
import android.app.ActivityManager.LOCK_TASK_MODE_NONE
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KioskLockTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The shadow of this manager lets the test both read its lock task state and set it.
     */
    private val activityManager =
        ApplicationProvider.getApplicationContext<Context>().getSystemService(ActivityManager::class.java)!!

    /**
     * Polls for up to ten seconds and lets Compose idle between checks, because the saved flag can
     * lag behind the lock itself.
     */
    private fun waitForSavedLock(locked: Boolean) = compose.waitUntil(10_000) {
        compose.waitForIdle(); runBlocking { till.component.bindSecureStoreProvider.get().isKioskLocked() } == locked
    }

    @Test fun lockHoldsAcrossLaunchesUntilTheCornerPinUnlocks() {
        till.command("media none"); till.enroll()
        val app = till.launch()
        compose.waitForText("Welcome!")
        // A long press on a corner opens the PIN prompt, and 2468 is the PIN accepted here.
        compose.longPressCorner(); compose.enterPin("2468")
        compose.waitForText("Lock the screen")
        compose.onNodeWithText("Lock the screen").performScrollTo().performClick()
        // Lock task mode is on at once, while the saved flag may still be pending.
        assertEquals(LOCK_TASK_MODE_LOCKED, activityManager.lockTaskModeState)
        waitForSavedLock(true)
        // The task ends, and lock task mode with it; the saved flag locks the next launch.
        app.close(); shadowOf(activityManager).setLockTaskModeState(LOCK_TASK_MODE_NONE)
        till.launch()
        compose.waitForText("Welcome!")
        // The relaunched app must lock itself from the saved flag, with no tap.
        compose.waitUntil(10_000) { compose.waitForIdle(); activityManager.lockTaskModeState == LOCK_TASK_MODE_LOCKED }
        // While the screen is locked, the PIN prompt's action reads Unlock.
        compose.longPressCorner(); compose.enterPin("2468", "Unlock")
        compose.waitForText("Welcome!")
        assertEquals(LOCK_TASK_MODE_NONE, activityManager.lockTaskModeState)
        waitForSavedLock(false)
    }
}
