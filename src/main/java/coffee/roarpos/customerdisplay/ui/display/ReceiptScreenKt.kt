package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * All five labels need a RowScope receiver. Editing a value changes the text at every place that
 * uses it.
 */
public object `ComposableSingletons$ReceiptScreen` {
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text("Text me a receipt")
  }

  internal val `lambda-2`: @Composable RowScope.() -> Unit = {
    Text("Email me a receipt")
  }

  internal val `lambda-3`: @Composable RowScope.() -> Unit = {
    Text("No receipt")
  }

  internal val `lambda-4`: @Composable RowScope.() -> Unit = {
    Text("Send")
  }

  internal val `lambda-5`: @Composable RowScope.() -> Unit = {
    Text("Back")
  }
}
