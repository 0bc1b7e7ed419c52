/*
 * Holds the No Tip and Submit button captions as row-scoped composable lambdas, each emitting one
 * fixed Text.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

public object TipEntryLabels {
  internal val noTipLabel: @Composable RowScope.() -> Unit = {
    Text("No Tip")
  }

  internal val submitLabel: @Composable RowScope.() -> Unit = {
    Text("Submit")
  }
}
