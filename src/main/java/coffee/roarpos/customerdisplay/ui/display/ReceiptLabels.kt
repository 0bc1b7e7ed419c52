/*
 * Keeps fixed receipt button captions as row-scoped composable lambdas, each emitting one Text, so
 * they fit button content slots.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

public object ReceiptLabels {
  internal val textReceiptLabel: @Composable RowScope.() -> Unit = {
    Text("Text me a receipt")
  }

  internal val emailReceiptLabel: @Composable RowScope.() -> Unit = {
    Text("Email me a receipt")
  }

  internal val noReceiptLabel: @Composable RowScope.() -> Unit = {
    Text("No receipt")
  }

  /**
   * The text is hard-coded English; translating it means editing these lambdas.
   */
  internal val sendLabel: @Composable RowScope.() -> Unit = {
    Text("Send")
  }

  internal val backLabel: @Composable RowScope.() -> Unit = {
    Text("Back")
  }
}
