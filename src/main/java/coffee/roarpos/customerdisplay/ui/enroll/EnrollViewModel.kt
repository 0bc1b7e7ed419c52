package coffee.roarpos.customerdisplay.ui.enroll

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import coffee.roarpos.customerdisplay.data.repo.EnrollmentRepository

class EnrollViewModel(
    val repo: EnrollmentRepository,
) : ViewModel() {

    val loading = mutableStateOf(false)
    val error = mutableStateOf<String?>(null)
    val status = mutableStateOf<String?>(null)
    val serverUrl = mutableStateOf("")

    /**
     * Runs once per ViewModel; with no stored server address the field stays empty rather than null.
     */
    init {
        viewModelScope.launch {
            val stored = repo.serverUrl()
            serverUrl.value = stored ?: ""
        }
    }
}
