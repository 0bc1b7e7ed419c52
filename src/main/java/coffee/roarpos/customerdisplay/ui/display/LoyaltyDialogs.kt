/*
 * Renders two Compose alert dialogs for joining a rewards program. The first collects a phone
 * number and passes its digits to the caller, either to continue or to start registration. The
 * second collects first name, last name, phone and email for sign-up. Neither dialog does any
 * lookup itself: each reports input through callbacks and relies on the caller to set submitting
 * and supply message or error text. While submitting is true, each dialog disables its buttons and
 * ignores outside dismissal, so the caller must clear the flag when a request ends.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/** Two-step "Join Rewards" flow: phone entry, then sign-up. */
@Composable
fun PhoneEntryDialog(
    submitting: Boolean,
    /** Shown under the field. */
    message: String?,
    onSubmit: (String) -> Unit,
    onRegister: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Field text lives only in this remembered state, so it survives recomposition but is lost
    // when the dialog leaves composition.
    val phone = remember { mutableStateOf("") }
    // Only digits are kept, so "(212) 555-0100" becomes "2125550100": ten digits, which just meets
    // the Continue threshold. The field itself still shows the raw text as typed.
    val digits = phone.value.filter(Char::isDigit)
    // Back presses and outside taps are ignored while submitting, so the dialog cannot close in
    // the middle of a request.
    AlertDialog(
        onDismissRequest = { if (!submitting) onDismiss() },
        confirmButton = {
            Button(onClick = { onSubmit(digits) }, enabled = !submitting && digits.length >= 10) {
                // The label switches to the in-progress text for as long as the caller holds
                // submitting true.
                Text(if (submitting) "Checking…" else "Continue")
            }
        },
        dismissButton = {
            Row {
                TextButton(onClick = onDismiss, enabled = !submitting) { Text("Cancel") }
                // Register has no digit-count check, so it may pass an empty or short digit string
                // on as the starting phone for sign-up.
                TextButton(onClick = { onRegister(digits) }, enabled = !submitting) {
                    Text("Register")
                }
            }
        },
        title = { Text("Enter your phone number") },
        text = {
            Column {
                OutlinedTextField(
                    value = phone.value,
                    onValueChange = { phone.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Phone number") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                )
                // A null message hides this line, and any non-null text is shown in the error
                // color.
                message?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 10.dp),
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        },
    )
}

/** Sign-up form; the phone field starts with [initialPhone]. */
@Composable
fun SignUpDialog(
    submitting: Boolean,
    error: String?,
    initialPhone: String,
    onSubmit: (phone: String, firstName: String, lastName: String, email: String) -> Unit,
    onDismiss: () -> Unit,
) {
    val firstName = remember { mutableStateOf("") }
    val lastName = remember { mutableStateOf("") }
    // initialPhone seeds the field only when this state is first created, because remember has no
    // key. A later change to the parameter does not replace what the user sees.
    val phone = remember { mutableStateOf(initialPhone) }
    val email = remember { mutableStateOf("") }
    val digits = phone.value.filter(Char::isDigit)
    // The check only needs an "@" and a "." somewhere in the text, in any order, so "a.b@c"
    // passes.
    val emailOk = email.value.contains("@") && email.value.contains(".")
    // Names made only of spaces fail isNotBlank. The phone needs the same ten-digit minimum as the
    // phone dialog.
    val valid =
        firstName.value.isNotBlank() && lastName.value.isNotBlank() && digits.length >= 10 && emailOk
    // onSubmit gets the digits-only phone, but the names and email exactly as typed, without
    // trimming.
    AlertDialog(
        onDismissRequest = { if (!submitting) onDismiss() },
        confirmButton = {
            Button(
                onClick = { onSubmit(digits, firstName.value, lastName.value, email.value) },
                enabled = !submitting && valid,
            ) { Text(if (submitting) "Signing up…" else "Sign up") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !submitting) { Text("Cancel") }
        },
        title = { Text("Join Rewards") },
        text = {
            Column {
                OutlinedTextField(
                    firstName.value,
                    { firstName.value = it },
                    Modifier.fillMaxWidth(),
                    label = { Text("First name") },
                    singleLine = true,
                )
                OutlinedTextField(
                    lastName.value,
                    { lastName.value = it },
                    Modifier.fillMaxWidth().padding(top = 8.dp),
                    label = { Text("Last name") },
                    singleLine = true,
                )
                // Edits here change only this dialog's own copy of the phone, not the state held
                // by PhoneEntryDialog.
                OutlinedTextField(
                    phone.value,
                    { phone.value = it },
                    Modifier.fillMaxWidth().padding(top = 8.dp),
                    label = { Text("Phone number") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                )
                OutlinedTextField(
                    email.value,
                    { email.value = it },
                    Modifier.fillMaxWidth().padding(top = 8.dp),
                    label = { Text("Email") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true,
                )
                // Caller-supplied error text appears below all four fields, and null hides it.
                error?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 10.dp),
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        },
    )
}
