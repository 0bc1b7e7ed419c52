/*
 * Single activity that uses Compose state to choose between a loading spinner, the enrollment
 * screen and the display. On the display it chooses again between the content, a PIN gate and
 * settings. secureStore is set by the Hilt base class, and rootViewModel comes through the Hilt
 * view-model factory. The kiosk lock is re-entered on every resume while the store reports it as
 * locked.
 */
package coffee.roarpos.customerdisplay

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import app.di.Hilt_MainActivity
import coffee.roarpos.customerdisplay.data.SecureStore
import coffee.roarpos.customerdisplay.ui.EnterKioskLockAction
import coffee.roarpos.customerdisplay.ui.RootViewModel
import coffee.roarpos.customerdisplay.ui.StaffGate
import coffee.roarpos.customerdisplay.ui.StaffGateAction
import coffee.roarpos.customerdisplay.ui.display.DisplayHost
import coffee.roarpos.customerdisplay.ui.enroll.EnrollScreen
import coffee.roarpos.customerdisplay.ui.kiosk.LongPressUnlockCorner
import coffee.roarpos.customerdisplay.ui.kiosk.PinGateScreen
import coffee.roarpos.customerdisplay.ui.settings.SettingsScreen
import kotlinx.coroutines.launch

/** The program's start: enrollment until a device token is stored, then the customer display. */
class MainActivity : Hilt_MainActivity() {
    /**
     * lateinit: reading it before Hilt_MainActivity.inject has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var secureStore: SecureStore

    /**
     * viewModels() resolves lazily through defaultViewModelProviderFactory, which
     * Hilt_MainActivity overrides, so RootViewModel must stay in that key list.
     */
    private val rootViewModel: RootViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) { Root() }
            }
        }
    }

    /** A saved kiosk lock is entered again, retrying a lock that failed earlier. */
    override fun onResume() {
        super.onResume()
        // Runs in lifecycleScope, so the check and lock are cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            if (secureStore.isKioskLocked()) EnterKioskLockAction(this@MainActivity, rootViewModel).invoke()
        }
    }

    @Composable
    private fun Root() {
        // RootViewModel loads the enrolled flag once, so an enrollment made here is kept here.
        var enrolledNow by rememberSaveable { mutableStateOf(false) }
        // Once enrolledNow is true it wins over the view model across recomposition and
        // recreation. A null from the view model means it is still loading.
        when (if (enrolledNow) true else rootViewModel.enrolled) {
            null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            false -> EnrollScreen(onEnrolled = { enrolledNow = true }, initialCode = null)
            true -> Display()
        }
    }

    @Composable
    private fun Display() {
        // This uses remember, not rememberSaveable, so an open PIN gate is dropped when the
        // activity is recreated, while settingsOpen survives.
        val gate = remember { mutableStateOf<StaffGate?>(null) }
        var settingsOpen by rememberSaveable { mutableStateOf(false) }
        val guarded = gate.value
        // Order decides what shows: an open gate first, then settings, then the display inside the
        // long-press corner. The corner's action argument reads rootViewModel.kioskLocked at each
        // composition.
        when {
            guarded != null -> PinGateScreen(
                title = if (guarded == StaffGate.UNLOCK) "Unlock this tablet" else "Staff settings",
                subtitle = "Enter this location's 4-digit code.",
                confirmLabel = if (guarded == StaffGate.UNLOCK) "Unlock" else "Confirm",
                onConfirmed = {
                    gate.value = null
                    if (guarded == StaffGate.UNLOCK) {
                        // Only the UNLOCK gate leaves lock-task mode; the settings gate just opens
                        // settings.
                        stopLockTask()
                        StaffGateAction(rootViewModel, 3).invoke()
                    } else {
                        settingsOpen = true
                    }
                },
                onBack = { gate.value = null },
            )
            // Settings are reached only through a confirmed PIN gate. onClose returns to the
            // display.
            settingsOpen -> SettingsScreen(
                onLockScreen = EnterKioskLockAction(this, rootViewModel),
                onClose = { settingsOpen = false },
            )
            else -> LongPressUnlockCorner(
                onLongPressed = StaffGateAction(gate, if (rootViewModel.kioskLocked) 0 else 2)::invoke,
            ) { DisplayHost() }
        }
    }
}
