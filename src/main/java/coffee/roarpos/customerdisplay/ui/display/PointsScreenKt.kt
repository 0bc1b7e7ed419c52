package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The RowScope receiver means these labels can only be placed where a Row scope is provided.
 */
public object `ComposableSingletons$PointsScreen` {
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text("Continue")
  }

  internal val `lambda-2`: @Composable RowScope.() -> Unit = {
    Text("Login")
  }

  internal val `lambda-3`: @Composable RowScope.() -> Unit = {
    Text("Register")
  }

  internal val `lambda-4`: @Composable RowScope.() -> Unit = {
    Text("No thanks, continue")
  }
}
