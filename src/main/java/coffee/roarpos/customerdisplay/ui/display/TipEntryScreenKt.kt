package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Both labels need a RowScope receiver and capture no state.
 */
public object `ComposableSingletons$TipEntryScreen` {
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text("No Tip")
  }

  internal val `lambda-2`: @Composable RowScope.() -> Unit = {
    Text("Submit")
  }
}
