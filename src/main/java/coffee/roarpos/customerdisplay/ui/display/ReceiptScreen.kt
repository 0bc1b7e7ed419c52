/*
 * Draws the customer-facing receipt prompt after payment and reports the customer's choice back
 * through callbacks. ReceiptScreen picks one of three views each recomposition: the footer text, a
 * spinner while loading, or the receipt choice. Its local selectedChannel state switches between
 * the three choice buttons and ContactEntry, which holds no state and edits the shared contact
 * string through lambdas. A saved phone or email skips the form and goes straight to onSend. When
 * the caller supplies a footer, the effect closes the screen through onDone.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Contact input shown after the customer has picked a text or email receipt.
 * The caller validates the entry and decides whether sending is enabled. The JVM name is fixed
 * for the Java glue, as the KeyboardType value class would otherwise mangle it.
 */
@JvmName("ContactInput")
@Composable
internal fun ContactEntry(
    label: String,
    keyboardType: KeyboardType,
    value: String,
    canSubmit: Boolean,
    onValueChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
) {
    // The field holds no text of its own: every keystroke goes out through onValueChange, and the
    // caller must pass it back as value.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        label = { Text(label) },
        modifier = Modifier
            .padding(top = 24.dp)
            .width(320.dp),
    )

    // onSubmit takes no argument, so the caller reads the current entry from its own state.
    Button(
        onClick = onSubmit,
        enabled = canSubmit,
        modifier = Modifier
            .padding(top = 12.dp)
            .width(320.dp),
    ) {
        Text("Send receipt")
    }

    // Going back does not clear value; that is up to the caller.
    OutlinedButton(
        onClick = onBack,
        modifier = Modifier.padding(top = 4.dp),
    ) {
        Text("Back")
    }
}

@Composable
internal fun ReceiptScreen(
    savedPhone: String?,
    savedEmail: String?,
    isLoading: Boolean,
    footer: String?,
    onSend: (ReceiptChannel, String) -> Unit,
    onDone: () -> Unit,
) {
    // Null shows the choice buttons, and TEXT or EMAIL shows the entry form for that channel.
    // remember keeps this only while the screen stays in composition.
    var selectedChannel by remember { mutableStateOf<ReceiptChannel?>(null) }
    // Both channels share this one string, so text typed for one channel is still there if the
    // customer goes back and picks the other.
    var contact by remember { mutableStateOf("") }

    // Once a footer is shown, keep it on screen for 2.5 s and then call onDone.
    LaunchedEffect(footer) {
        if (footer != null) {
            delay(2_500)
            onDone()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Order matters: a footer wins over isLoading, so the spinner disappears as soon as the
        // footer arrives even if isLoading is still true.
        when {
            footer != null -> Text(footer, style = MaterialTheme.typography.headlineSmall)
            isLoading -> CircularProgressIndicator()
            else -> {
                Text("All set! Would you like a receipt?", style = MaterialTheme.typography.headlineMedium)

                when (selectedChannel) {
                    null -> {
                        // With a saved phone, a tap sends at once and the entry form never
                        // appears.
                        Button(
                            onClick = {
                                if (savedPhone != null) {
                                    onSend(ReceiptChannel.TEXT, savedPhone)
                                } else {
                                    selectedChannel = ReceiptChannel.TEXT
                                }
                            },
                            modifier = Modifier
                                .padding(top = 24.dp)
                                .width(280.dp),
                        ) {
                            Text("Text receipt")
                        }
                        TextButton(
                            onClick = {
                                if (savedEmail != null) {
                                    onSend(ReceiptChannel.EMAIL, savedEmail)
                                } else {
                                    selectedChannel = ReceiptChannel.EMAIL
                                }
                            },
                            modifier = Modifier
                                .padding(top = 12.dp)
                                .width(280.dp),
                        ) {
                            Text("Email receipt")
                        }
                        // This closes the screen without calling onSend.
                        OutlinedButton(
                            onClick = onDone,
                            modifier = Modifier.padding(top = 16.dp),
                        ) {
                            Text("No receipt needed")
                        }
                    }
                    ReceiptChannel.TEXT -> {
                        // Only digits count, so formatted input such as "(555) 010-0000" has 10
                        // digits and enables sending. onSend still gets the raw text with its
                        // punctuation.
                        val digitsOnly = contact.filter { it.isDigit() }
                        ContactEntry(
                            label = "Phone number",
                            keyboardType = KeyboardType.Phone,
                            value = contact,
                            canSubmit = digitsOnly.length >= 10,
                            onValueChange = { contact = it },
                            onSubmit = { onSend(ReceiptChannel.TEXT, contact) },
                            onBack = { selectedChannel = null },
                        )
                    }
                    ReceiptChannel.EMAIL -> {
                        // This is a loose check: "a@b." passes, while "a.b" fails for lacking the
                        // @.
                        val canSubmit = contact.contains("@") && contact.contains(".")
                        ContactEntry(
                            label = "Email address",
                            keyboardType = KeyboardType.Email,
                            value = contact,
                            canSubmit = canSubmit,
                            onValueChange = { contact = it },
                            onSubmit = { onSend(ReceiptChannel.EMAIL, contact) },
                            onBack = { selectedChannel = null },
                        )
                    }
                }
            }
        }
    }
}
