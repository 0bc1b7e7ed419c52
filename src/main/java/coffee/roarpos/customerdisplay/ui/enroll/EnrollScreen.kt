/*
 * Draws the tablet's enrollment form and decides when the Enroll button may be pressed. Field text
 * lives in remembered state here, while loading, error, status and the stored server address come
 * from EnrollViewModel. On every recomposition the typed code is split by
 * EnrollmentRepository.parseEnrollmentCode, and the result gates the button. A click hands the
 * state holders, together with onEnrolled, to EnrollSubmitAction.
 */
package coffee.roarpos.customerdisplay.ui.enroll

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coffee.roarpos.customerdisplay.data.repo.EnrollmentRepository

@Composable
fun EnrollScreen(
    onEnrolled: () -> Unit,
    initialCode: String?,
    model: EnrollViewModel = viewModel(),
) {
    // Only the starting code is trimmed and uppercased, and a null initialCode becomes an empty
    // field; later typing is stored as typed, since the keyboard option on the code field only
    // asks for capitals. Because remember has no key, a later change to initialCode does not reset
    // the field.
    val code = remember { mutableStateOf(initialCode?.trim()?.uppercase() ?: "") }
    val deviceName = remember { mutableStateOf("Front Display") }
    val advanced = remember { mutableStateOf(false) }
    val serverUrl = remember { mutableStateOf("") }
    // Read during composition so that, when the model's stored address changes, the effect key
    // below changes and the effect runs again.
    val storedServerUrl = model.serverUrl.value

    // Copies the stored server address into the server field only while that field is empty, so a
    // typed address is never overwritten; rerun whenever storedServerUrl changes.
    LaunchedEffect(storedServerUrl) {
        if (serverUrl.value.isEmpty()) {
            serverUrl.value = model.serverUrl.value
        }
    }

    // The pair holds a cafe key, or null when the code names none, and the code left after it.
    // Both are recomputed from the current text on every recomposition. For example, a bare code
    // of five characters keeps the button disabled even when a cafe key is found, while six or
    // more passes that check.
    val parsed = EnrollmentRepository.parseEnrollmentCode(code.value)
    val cafeKey = parsed.first
    val bareCode = parsed.second
    // A server address is only needed when the code does not name a cafe.
    val readyToSubmit =
        !model.loading.value &&
            bareCode.length >= 6 &&
            (cafeKey != null || serverUrl.value.isNotBlank())

    // The server address is sent only while Advanced is open and not blank.
    fun submit() = EnrollSubmitAction(model, onEnrolled, code, deviceName, serverUrl, advanced)()

    // Every input, message and button shares the fixed 300 dp width, stacked from the top of the
    // screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("BeanTill Customer Display", style = MaterialTheme.typography.headlineMedium)
        Text(
            "Type the code from the admin portal's Devices page, dash and all.",
            modifier = Modifier.padding(top = 4.dp),
            style = MaterialTheme.typography.bodyMedium,
        )

        OutlinedTextField(
            value = code.value,
            onValueChange = { code.value = it },
            modifier = Modifier
                .padding(top = 24.dp)
                .width(300.dp),
            label = { Text("Enrollment code") },
            placeholder = { Text("BREW-ABCD2345") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
        )

        OutlinedTextField(
            value = deviceName.value,
            onValueChange = { deviceName.value = it },
            modifier = Modifier
                .padding(top = 12.dp)
                .width(300.dp),
            label = { Text("Name this tablet") },
            placeholder = { Text("Front Display") },
            singleLine = true,
        )

        // The model's error and status lines are each drawn only while non-null, so both can
        // appear at once, with the error above the status.
        model.error.value?.let { error ->
            Text(
                error,
                modifier = Modifier
                    .padding(top = 12.dp)
                    .width(300.dp),
                color = MaterialTheme.colorScheme.error,
            )
        }

        model.status.value?.let { status ->
            Text(
                status,
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Button(
            onClick = ::submit,
            modifier = Modifier
                .padding(top = 24.dp)
                .width(300.dp),
            enabled = readyToSubmit,
        ) {
            // While loading, a spinner replaces the label. readyToSubmit is also false then, so
            // the button stays disabled and cannot start a second submit until loading ends.
            if (model.loading.value) {
                CircularProgressIndicator(modifier = Modifier.width(20.dp))
            } else {
                Text("Enroll")
            }
        }

        // Flips only whether the server field is shown; its text stays in serverUrl either way,
        // and the label below follows the same flag.
        TextButton(
            onClick = { advanced.value = !advanced.value },
            modifier = Modifier.padding(top = 8.dp),
        ) {
            Text(if (advanced.value) "Hide advanced" else "Advanced")
        }

        // The server address state lives outside this branch, so hiding the field keeps its value,
        // and that value still counts toward readyToSubmit, but it is submitted only while shown.
        if (advanced.value) {
            OutlinedTextField(
                value = serverUrl.value,
                onValueChange = { serverUrl.value = it },
                modifier = Modifier.width(300.dp),
                label = { Text("Server address (only if told to)") },
                placeholder = { Text("https://…") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
            )
            Text(
                "Leave this empty. The code already says which cafe you are.",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .width(300.dp),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
