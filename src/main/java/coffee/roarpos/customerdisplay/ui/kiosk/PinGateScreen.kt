/*
 * Renders a centered PIN prompt whose typed digits live in this composable while the checking flag
 * and error text live in the view model. On first composition it asks the view model to refresh
 * the stored code from the server. Pressing confirm passes the digits to the view model, which
 * calls back only on a match. The typed code is cleared before onConfirmed runs and when Back is
 * pressed, and Back also clears any error.
 */
package coffee.roarpos.customerdisplay.ui.kiosk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Reusable 4-digit PIN gate. [title], [subtitle], and [confirmLabel] let
 * each caller frame the prompt for its own context.
 */
@Composable
fun PinGateScreen(
    title: String,
    subtitle: String,
    confirmLabel: String,
    onConfirmed: () -> Unit,
    onBack: (() -> Unit)?,
    viewModel: PinGateViewModel = hiltViewModel()
) {
    // Refresh from the server every time this gate appears, so a newly
    // saved/changed code is always current -- never just "whatever was
    // cached from an earlier visit."
    LaunchedEffect(Unit) { viewModel.refreshFromServer() }

    // Kept with remember, so the digits survive recomposition but not leaving this screen; the
    // field itself does not cap the length.
    var enteredCode by remember { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, style = MaterialTheme.typography.headlineMedium)
        Text(
            subtitle,
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
            style = MaterialTheme.typography.bodyMedium
        )

        TextField(
            value = enteredCode,
            onValueChange = { enteredCode = it },
            label = { Text("4-digit code") },
            modifier = Modifier.width(200.dp),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true
        )

        // Present only while the view model holds an error; verify resets it to null at the start
        // of each attempt, so an old message disappears once a new check begins.
        viewModel.errorMessage?.let {
            Text(
                it,
                color = MaterialTheme.colorScheme.error,
                modifier = Modifier.padding(top = 12.dp).width(320.dp)
            )
        }

        // Enabled only for exactly four characters with no check in flight, so "123", or a second
        // tap during a check, cannot start verify.
        Button(
            onClick = {
                viewModel.verify(enteredCode) {
                    // Runs only in the success callback, so a wrong code stays in the field for
                    // correction.
                    enteredCode = ""
                    onConfirmed()
                }
            },
            enabled = enteredCode.length == 4 && !viewModel.isChecking,
            modifier = Modifier.padding(top = 24.dp).width(200.dp)
        ) {
            Text(if (viewModel.isChecking) "Checking…" else confirmLabel)
        }

        // With a null onBack no Back button is drawn, and the only way past the gate is a matching
        // code.
        if (onBack != null) {
            TextButton(
                onClick = {
                    enteredCode = ""
                    viewModel.clearError()
                    onBack()
                },
                enabled = !viewModel.isChecking,
                modifier = Modifier.padding(top = 8.dp)
            ) { Text("Back") }
        }
    }
}
