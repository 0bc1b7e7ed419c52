/*
 * Keeps fixed button captions as row-scoped composable lambdas, each emitting one Text.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

public object PointsLabels {
  internal val continueLabel: @Composable RowScope.() -> Unit = {
    Text("Continue")
  }

  internal val loginLabel: @Composable RowScope.() -> Unit = {
    Text("Login")
  }

  internal val registerLabel: @Composable RowScope.() -> Unit = {
    Text("Register")
  }

  /**
   * The text is hard-coded English rather than a string resource.
   */
  internal val noThanksLabel: @Composable RowScope.() -> Unit = {
    Text("No thanks, continue")
  }
}
