package coffee.roarpos.customerdisplay.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coffee.roarpos.customerdisplay.data.SecureStore
import coffee.roarpos.customerdisplay.data.repo.EnrollmentRepository
import kotlinx.coroutines.launch

/**
 * Holds whether the device is enrolled and whether kiosk lock is on. Both are
 * loaded once at start-up; [kioskLocked] is only read from [SecureStore] when
 * the device is enrolled.
 */
class RootViewModel(
    private val enrollment: EnrollmentRepository,
    private val secureStore: SecureStore,
) : ViewModel() {

    /** null = initialising, false = not yet enrolled, true = enrolled. */
    var enrolled by mutableStateOf<Boolean?>(null)
        /**
         * Written only by the start-up load below.
         */
        private set

    /** Whether kiosk lock is on; loaded from SecureStore once enrolled. */
    var kioskLocked by mutableStateOf(false)
        private set

    init {
        viewModelScope.launch {
            val saved = enrollment.isEnrolled()
            // Set before the kiosk flag is read, so when not enrolled kioskLocked stays false.
            enrolled = saved
            if (saved) kioskLocked = secureStore.isKioskLocked()
        }
    }

    /** Persists [locked] and updates [kioskLocked] right away. */
    fun updateKioskLocked(locked: Boolean) {
        viewModelScope.launch { secureStore.setKioskLocked(locked) }
        // Set without waiting for the write; a failed write is not rolled back here.
        kioskLocked = locked
    }
}
