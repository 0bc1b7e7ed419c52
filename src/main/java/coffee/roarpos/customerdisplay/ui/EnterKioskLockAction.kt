package coffee.roarpos.customerdisplay.ui

import android.app.Activity
import android.app.ActivityManager
import android.util.Log

/**
 * Enters kiosk lock mode (startLockTask) unless lock task mode is already
 * active, then persists and flips [RootViewModel.kioskLocked].
 *
 * A [RuntimeException] from [Activity.startLockTask] is logged and not
 * rethrown.
 */
class EnterKioskLockAction(
    private val activity: Activity,
    private val viewModel: RootViewModel,
) : () -> Unit {
    override fun invoke() {
        val am = activity.getSystemService(ActivityManager::class.java)
        // A missing ActivityManager counts as not locked, so startLockTask is still attempted.
        if (am == null ||
            am.lockTaskModeState == ActivityManager.LOCK_TASK_MODE_NONE
        ) {
            try {
                activity.startLockTask()
            } catch (e: RuntimeException) {
                Log.w(
                    "KioskLockManager",
                    "Could not enter lock task mode; will retry on resume.",
                    e,
                )
            }
        }
        // Runs even if startLockTask threw, so the saved flag can say locked while lock task mode
        // is off.
        viewModel.updateKioskLocked(true)
    }
}
