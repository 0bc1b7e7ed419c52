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
    val secondaryCodeState: MutableState<String>,
    val secondaryEnabledState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Values are read once here, so edits made while enrollment is running do not change the
        // request.
        val code = codeState.value
        val deviceName = deviceNameState.value
        // The secondary code is only sent when enabled and not blank.
        val secondaryCode =
            secondaryCodeState.value.takeIf {
                secondaryEnabledState.value && !it.isBlank()
            }
        viewModel.viewModelScope.launch {
            viewModel.loading.value = true
            viewModel.error.value = null
            // The status text only depends on whether the entered code carries a cafe code.
            val parsed = EnrollmentRepository.parseEnrollmentCode(code)
            viewModel.status.value =
                if (parsed.first != null) "Finding your cafe…" else "Connecting…"
            viewModel.repo
                .enroll(
                    code,
                    deviceName.ifBlank { "Customer Display" },
                    secondaryCode,
                ).onSuccess {
                    onEnrolled()
                }.onFailure { err ->
                    viewModel.error.value =
                        err.message ?: "Enrollment failed. Check the code and try again."
                }
            // Status and loading are cleared after both outcomes; on success this happens after
            // onEnrolled has run.
            viewModel.status.value = null
            viewModel.loading.value = false
        }
    }
}
