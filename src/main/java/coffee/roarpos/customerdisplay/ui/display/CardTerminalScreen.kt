/*
 * Renders the card-terminal step as one centred column that switches on failedMessage. A null
 * message shows a spinner with an instruction to pay on the terminal. A non-null message is shown
 * in the error colour above a fixed prompt to try again.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun CardTerminalScreen(
    failedMessage: String?,
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize().padding(32.dp),
    ) {
        // Any non-null string, even an empty one, takes the failure branch. The message is capped
        // at 420 dp wide so long errors wrap within the centred layout.
        if (failedMessage != null) {
            Text(
                failedMessage,
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 16.dp).widthIn(max = 420.dp),
            )
            Text(
                "Please try again on the card terminal.",
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
        } else {
            // The failure branch shows no progress indicator, so the spinner appears only while
            // waiting for the terminal.
            CircularProgressIndicator()
            Text(
                "Please use the card terminal to complete your purchase.",
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 24.dp).widthIn(max = 420.dp),
            )
        }
    }
}
