package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each value is a fixed label that captures no state, so one shared instance serves every use. The
 * text is hard-coded, not localized.
 */
public object `ComposableSingletons$CartMirrorScreenKt` {
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text("Loyalty")
  }

  internal val `lambda-2`: @Composable RowScope.() -> Unit = {
    Text("Register")
  }

  internal val `lambda-3`: @Composable RowScope.() -> Unit = {
    Text("Redeem")
  }

  /**
   * The character shown is the Unicode minus sign, not an ASCII hyphen.
   */
  internal val `lambda-4`: @Composable () -> Unit = {
    Text("−")
  }

  internal val `lambda-5`: @Composable () -> Unit = {
    Text("+")
  }

  internal val `lambda-6`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  internal val `lambda-7`: @Composable RowScope.() -> Unit = {
    Text("Not you?")
  }
}
