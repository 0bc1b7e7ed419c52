/*
 * Renders the post-sale loyalty screen as a centred column with one of two layouts. A known
 * customer or awarded points gets a thank-you and a single Continue button. Otherwise, if points
 * could have been earned, it invites the customer to log in or register, shows any linkMessage in
 * the error colour, and offers No Thanks. Every button only forwards to the caller's callbacks.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun PointsScreen(
    customerName: String?,
    earnedPoints: Int?,
    potentialPoints: Int?,
    linkMessage: String?,
    onLogin: () -> Unit,
    onRegister: () -> Unit,
    onContinue: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize().padding(32.dp),
    ) {
        // Branches are tried in order, so a customer name or earned points wins even when
        // potentialPoints is also positive. If neither condition holds, the when has no else and
        // the column stays empty.
        when {
            // With customerName null and earnedPoints 5, the greeting falls back to "Thank you,
            // there!". A name with no space, such as "Ana", is used whole.
            customerName != null || earnedPoints != null -> {
                // Greets by first name only.
                Text(
                    "Thank you, ${customerName?.substringBefore(" ") ?: "there"}!",
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center,
                )
                // Null or zero points hide this line. For example, earnedPoints 0 shows only the
                // greeting and Continue.
                if ((earnedPoints ?: 0) > 0) {
                    Text(
                        "You earned $earnedPoints points this transaction.",
                        style = MaterialTheme.typography.titleLarge,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
                Button(
                    onClick = onContinue,
                    modifier = Modifier.padding(top = 24.dp).widthIn(max = 240.dp),
                ) { Text("Continue") }
            }

            (potentialPoints ?: 0) > 0 -> {
                // A null potentialPoints counts as 0, so this branch needs a positive value. For
                // example, 12 yields "You would earn 12 points from this transaction."
                Text(
                    "You have not logged in to claim your points.",
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center,
                )
                Text(
                    "You would earn $potentialPoints points from this transaction. " +
                        "Please Login or Register if you would like to claim your points.",
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 8.dp, bottom = 24.dp).widthIn(max = 420.dp),
                )
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Button(onClick = onLogin, modifier = Modifier.widthIn(max = 160.dp)) { Text("Login") }
                    OutlinedButton(onClick = onRegister, modifier = Modifier.widthIn(max = 160.dp)) { Text("Register") }
                }
                // The link error appears only when linkMessage is non-null, and it sits under the
                // Login/Register row.
                linkMessage?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.padding(top = 16.dp),
                    )
                }
                // No Thanks calls the same onContinue as the Continue button in the first branch.
                TextButton(
                    onClick = onContinue,
                    modifier = Modifier.padding(top = 16.dp),
                ) { Text("No Thanks") }
            }
        }
    }
}
