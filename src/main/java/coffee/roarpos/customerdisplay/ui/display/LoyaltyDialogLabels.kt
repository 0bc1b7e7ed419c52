/*
 * Provides fixed captions for the phone-entry and sign-up dialogs as composable lambdas, each
 * emitting one Text.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

public object LoyaltyDialogLabels {
  /**
   * RowScope receivers match the content slot of Material3 buttons, so these lambdas can be passed
   * there directly.
   */
  internal val phoneEntryCancelLabel: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  internal val phoneEntryRegisterLabel: @Composable RowScope.() -> Unit = {
    Text("Register")
  }

  /**
   * Plain composable lambdas like this one fit title or field-label slots that take no receiver.
   */
  internal val phoneEntryTitle: @Composable () -> Unit = {
    Text("Enter your phone number")
  }

  internal val phoneEntryPhoneLabel: @Composable () -> Unit = {
    Text("Phone number")
  }

  internal val signUpCancelLabel: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  internal val signUpTitle: @Composable () -> Unit = {
    Text("Join our rewards program")
  }

  internal val firstNameLabel: @Composable () -> Unit = {
    Text("First name")
  }

  internal val lastNameLabel: @Composable () -> Unit = {
    Text("Last name")
  }

  internal val signUpPhoneLabel: @Composable () -> Unit = {
    Text("Phone number")
  }

  internal val emailLabel: @Composable () -> Unit = {
    Text("Email")
  }
}
