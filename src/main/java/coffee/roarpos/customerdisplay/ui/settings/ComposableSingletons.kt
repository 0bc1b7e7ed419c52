/*
 * Four fixed button labels, each a composable lambda with a RowScope receiver that shows one Text,
 * held once in an object so that every caller reuses the same lambda instance.
 */
package coffee.roarpos.customerdisplay.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button contents used by the settings screen. */
internal object ComposableSingletons {
    val lockIntoKioskModeLabel: @Composable RowScope.() -> Unit = {
        Text("Lock into kiosk mode")
    }

    val backToDisplayLabel: @Composable RowScope.() -> Unit = {
        Text("Back to the display")
    }

    val tryAgainLabel: @Composable RowScope.() -> Unit = {
        Text("Try again")
    }

    val updateNowLabel: @Composable RowScope.() -> Unit = {
        Text("Update now")
    }
}
