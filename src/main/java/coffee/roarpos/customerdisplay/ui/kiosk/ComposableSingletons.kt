/*
 * Keeps fixed composable lambdas for the PIN gate screen, created once and reused: the code-field
 * label and a row-scoped Back label.
 */
package coffee.roarpos.customerdisplay.ui.kiosk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletons {
    object PinGateScreen {

        val pinLabelLambda: @Composable () -> Unit = {
            Text("4-digit code")
        }

        val backLabelLambda: @Composable RowScope.() -> Unit = {
            Text("Back")
        }
    }
}
