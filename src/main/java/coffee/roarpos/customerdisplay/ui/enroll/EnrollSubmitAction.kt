/*
 * Submits the enrollment form. It reads the code, device name and optional server address from
 * Compose state. In the view model's scope it sets loading, shows a status line and calls the
 * repository's enroll. It then runs onEnrolled or stores an error message, and finally clears
 * status and loading.
 */
package coffee.roarpos.customerdisplay.ui.enroll

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import coffee.roarpos.customerdisplay.data.repo.EnrollmentRepository

class EnrollSubmitAction(
    val viewModel: EnrollViewModel,
    val onEnrolled: () -> Unit,
    val codeState: MutableState<String>,
    val deviceNameState: MutableState<String>,
    val serverUrlState: MutableState<String>,
    val advancedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // State is read once when the action is invoked, so edits made while the request runs do
        // not change it.
        val code = codeState.value
        val deviceName = deviceNameState.value
        // The server address is only sent while Advanced is open and the field is not blank.
        val serverUrl =
            serverUrlState.value.takeIf {
                advancedState.value && !it.isBlank()
            }
        viewModel.viewModelScope.launch {
            viewModel.loading.value = true
            viewModel.error.value = null
            val parsed = EnrollmentRepository.parseEnrollmentCode(code)
            viewModel.status.value =
                if (parsed.first != null) "Finding your cafe…" else "Connecting…"
            viewModel.repo
                .enroll(
                    code,
                    deviceName.ifBlank { "Customer Display" },
                    serverUrl,
                ).onSuccess {
                    onEnrolled()
                }.onFailure { err ->
                    viewModel.error.value =
                        err.message ?: "Enrollment failed. Check the code and try again."
                }
            // This is reached after either outcome, so status and loading reset whether enrollment
            // succeeded or failed.
            viewModel.status.value = null
            viewModel.loading.value = false
        }
    }
}
