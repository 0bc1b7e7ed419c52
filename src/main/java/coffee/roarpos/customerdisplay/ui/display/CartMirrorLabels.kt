/*
 * Supplies fixed English captions for cart controls as composable lambdas that each emit one Text;
 * object vals are created once and reused.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

public object CartMirrorLabels {
  internal val loyaltyLabel: @Composable RowScope.() -> Unit = {
    Text("Loyalty")
  }

  internal val registerLabel: @Composable RowScope.() -> Unit = {
    Text("Register")
  }

  internal val redeemLabel: @Composable RowScope.() -> Unit = {
    Text("Redeem")
  }

  /**
   * Lacks the RowScope receiver, so it suits slots typed as a plain composable lambda.
   */
  internal val minusLabel: @Composable () -> Unit = {
    Text("−")
  }

  internal val plusLabel: @Composable () -> Unit = {
    Text("+")
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  internal val notYouLabel: @Composable RowScope.() -> Unit = {
    Text("Not you?")
  }
}
