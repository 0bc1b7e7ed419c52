package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * "Cancel" and "Phone number" each appear twice as separate values, so editing one copy leaves the
 * other unchanged.
 */
public object `ComposableSingletons$LoyaltyDialogs` {
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  internal val `lambda-2`: @Composable RowScope.() -> Unit = {
    Text("Register")
  }

  /**
   * These labels take no RowScope receiver, so they fit plain composable slots rather than the
   * Row-scoped ones above.
   */
  internal val `lambda-3`: @Composable () -> Unit = {
    Text("Enter your phone number")
  }

  internal val `lambda-4`: @Composable () -> Unit = {
    Text("Phone number")
  }

  internal val `lambda-5`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  internal val `lambda-6`: @Composable () -> Unit = {
    Text("Join our rewards program")
  }

  internal val `lambda-7`: @Composable () -> Unit = {
    Text("First name")
  }

  internal val `lambda-8`: @Composable () -> Unit = {
    Text("Last name")
  }

  internal val `lambda-9`: @Composable () -> Unit = {
    Text("Phone number")
  }

  internal val `lambda-10`: @Composable () -> Unit = {
    Text("Email")
  }
}
