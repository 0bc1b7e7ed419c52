/*
 * Shows a fixed, centered payment confirmation: a large check mark in the theme's primary color
 * above a headline. It takes no parameters and holds no state, so every display is the same.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SuccessScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The glyph is sized directly in sp rather than through a typography style, so it scales
        // with the user's font size setting.
        Text(
            text = "✓",
            fontSize = 72.sp,
            color = MaterialTheme.colorScheme.primary,
        )
        Text(
            text = "Payment successful!",
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.padding(top = 16.dp),
        )
    }
}
