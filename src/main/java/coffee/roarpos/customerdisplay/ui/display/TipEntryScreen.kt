package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import coffee.roarpos.customerdisplay.data.realtime.CartMirrorPayload
import kotlin.math.roundToInt

/**
 * Renders the tip prompt from a mirrored cart payload; every choice reaches the caller through
 * onChoose as an amount in currency units, never as a percentage.
 */
@Composable
fun TipEntryScreen(
    payload: CartMirrorPayload?,
    onChoose: (Double) -> Unit,
) {
    // A null payload makes every amount zero, so all preset buttons then show zero tips.
    val subtotal = payload?.subtotal ?: 0.0
    val total = payload?.total ?: 0.0
    // Cash total is rounded to the nearest nickel when enabled; the card surcharge uses the unrounded total.
    val roundedTotal = if (payload?.roundCashToNickel == true) Math.round(total * 20.0) / 20.0 else total
    // The surcharge is the percentage times the unrounded total, rounded to cents: 0.03 × 10.99 =
    // 0.3297, times 100 gives 32.97, which rounds to 33, so the surcharge is 0.33.
    val cardSurcharge = if (payload?.cardSurchargeEnabled == true) Math.round(payload.cardSurchargePct * total * 100.0) / 100.0 else 0.0
    // Built from the unrounded total, so with nickel rounding on this figure need not equal the
    // headline total plus the surcharge.
    val totalWithCard = total + cardSurcharge

    // Holds the raw typed text; remember keeps it across recompositions only while this screen
    // stays composed.
    var customAmt by remember { mutableStateOf("") }

    // Fractions of the subtotal; the button labels and tip amounts are both derived from these.
    val presets = listOf(0.15, 0.18, 0.20, 0.25)

    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            "Total: ${formatCurrency(roundedTotal)}",
            style = MaterialTheme.typography.headlineMedium
        )
        
        // The surcharge lines appear only when the flag is on and the rounded surcharge is
        // positive, so a rate that rounds to 0.00 hides them.
        if (payload?.cardSurchargeEnabled == true && cardSurcharge > 0) {
            Text(
                "+ ${formatCurrency(cardSurcharge)} card surcharge", 
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 4.dp, bottom = 0.dp)
            )
            Text(
                "${formatCurrency(totalWithCard)} total with card", 
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp)
            )
        }

        Text(
            "Would you like to leave a tip?",
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(top = 16.dp, bottom = 24.dp)
        )

        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            presets.forEach { percent ->
                val tipAmt = Math.round(subtotal * percent * 100.0) / 100.0
                OutlinedButton(
                    onClick = { onChoose(tipAmt) },
                    modifier = Modifier.width(110.dp)
                ) {
                    Column {
                        // Rounding rather than truncating keeps the label a whole percent even if
                        // the product lands just below an integer.
                        Text("${(percent * 100).roundToInt()}%")
                        Text(formatCurrency(tipAmt), style = MaterialTheme.typography.bodySmall)
                    }
                }
            }

            // Sends the same value as choosing no amount at all, so the caller cannot tell it
            // apart from a zero-cent preset.
            OutlinedButton(onClick = { onChoose(0.0) }, modifier = Modifier.width(110.dp)) {
                Text("No Tip")
            }
        }

        Text(
            "Custom Amount:",
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.padding(top = 24.dp)
        )
        Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Any text is stored; the number keyboard only suggests digits and does not filter
            // input.
            OutlinedTextField(
                value = customAmt,
                onValueChange = { customAmt = it },
                modifier = Modifier.width(160.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
            // Enabled only when the text parses as a Double, and the parsed value is passed on
            // without the cent rounding the presets get.
            Button(
                onClick = {
                    val amt = customAmt.toDoubleOrNull() ?: 0.0
                    onChoose(amt)
                },
                enabled = customAmt.toDoubleOrNull() != null,
                modifier = Modifier.padding(start = 12.dp)
            ) {
                Text("Submit")
            }
        }
    }
}
