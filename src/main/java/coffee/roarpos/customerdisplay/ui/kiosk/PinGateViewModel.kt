package coffee.roarpos.customerdisplay.ui.kiosk

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coffee.roarpos.customerdisplay.data.repo.KioskSettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Holds Compose state that the screen reads directly; setters are private so only this class
 * changes it.
 */
@HiltViewModel
class PinGateViewModel @Inject constructor(
    private val kioskSettings: KioskSettingsRepository
) : ViewModel() {

    var isChecking by mutableStateOf(false)
        private set

    var errorMessage by mutableStateOf<String?>(null)
        private set

    /**
     * Kick off a background refresh of the stored PIN immediately when this
     * gate appears -- not only once confirm is tapped.
     * Best-effort: the result is deliberately ignored here; [verify] handles
     * "nothing usable stored" with a clear, specific message instead.
     */
    fun refreshFromServer() {
        // Runs independently of any verify; nothing waits for or checks its result.
        viewModelScope.launch {
            kioskSettings.refresh()
        }
    }

    fun clearError() {
        errorMessage = null
    }

    /**
     * Verifies [entered]. Always checks the real stored PIN -- there is
     * no hard-coded/test bypass. If no PIN is currently stored on this tablet,
     * a last-ditch refresh from the server is attempted before giving up, so a
     * stale/empty local cache isn't enough on its own to block a correct PIN.
     *
     * Always leaves [isChecking] false and sets [errorMessage] on failure.
     */
    fun verify(entered: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            isChecking = true
            errorMessage = null

            // Try for a fresh value first, but don't let a failed refresh
            // stop us from checking whatever is already cached locally.
            var refreshSucceeded = true
            // A refresh happens here only when nothing is cached; a non-empty cached PIN is
            // checked without contacting the server.
            if (kioskSettings.kioskUnlockPin().isNullOrEmpty()) {
                // Stays true when no refresh was tried; it only chooses which message to show.
                refreshSucceeded = kioskSettings.refresh().isSuccess
            }

            // Read again rather than reusing the first read, so a value stored by the refresh is
            // what gets compared.
            val storedPin = kioskSettings.kioskUnlockPin()

            if (storedPin.isNullOrEmpty()) {
                errorMessage =
                    if (refreshSucceeded) {
                        "No unlock code has been set up for this tablet's location yet. " +
                            "Set one in the admin portal under Settings, making sure " +
                            "the location selector at the top is on the location this " +
                            "tablet belongs to, then try again."
                    } else {
                        "Couldn't check the unlock code with the server, and none is " +
                            "stored on this tablet yet. Check it is online and try again."
                    }
            } else if (storedPin == entered) {
                // The match is exact string equality with no trimming. onSuccess runs before
                // isChecking is reset to false.
                onSuccess()
            } else {
                errorMessage = "That code isn't right."
            }

            isChecking = false
        }
    }
}
