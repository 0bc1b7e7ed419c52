package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Switches between screens based on [DisplayViewModel.screen].
 */
@Composable
fun DisplayHost(model: DisplayViewModel = viewModel()) {
    // Contain the body screens (cart, receipt, etc.) within a centered box.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when (model.screen) {
            // Re-check the screen before switching, so a late tap only moves WAIT to CART and
            // never overrides a screen the model has set since.
            DisplayScreen.WAIT -> WaitScreen(
                mediaDir = model.waitMediaDir.value,
                mediaUrl = model.waitMediaUrl.value,
                onTap = { if (model.screen == DisplayScreen.WAIT) model.screen = DisplayScreen.CART }
            )
            // Unlinking clears the lookup and also pushes a redeem count of 0 to the hub, so the
            // hub and this display agree that no redemption is applied.
            DisplayScreen.CART -> CartMirrorScreen(
                cart = model.cart.value,
                loyalty = model.loyaltyLookup.value,
                redeemCount = model.redeemCount.value,
                nameMissing = model.nameMissing.value,
                onSignUp = {
                    model.setErrorMessage(null)
                    model.signUpMode.value = LoyaltyDialogMode.PHONE_ENTRY
                },
                onCartLongPress = { model.openSignUp("") },
                onUnlinkLoyalty = {
                    model.loyaltyLookup.value = null
                    model.setRedeemCount(0)
                    model.hubClient.pushRedeemChosen(0)
                },
                onRedeemChange = { desired -> model.chooseRedeemCount(desired) }
            )
            // The tender amount is set and pushed before the screen changes, so WAITING_FOR_TENDER
            // never shows without a chosen amount behind it.
            DisplayScreen.TIP -> TipEntryScreen(
                cart = model.cart.value,
                onChoice = { chosen ->
                    // Local update so the UI flips to the tender screen
                    // immediately.
                    model.tenderAmount.value = chosen
                    model.hubClient.pushTipChosen(chosen)
                    model.screen = DisplayScreen.WAITING_FOR_TENDER
                }
            )
            DisplayScreen.WAITING_FOR_TENDER -> CompletingOrderScreen()
            DisplayScreen.CARD -> CardTerminalScreen(cardError = model.cardError.value)
            DisplayScreen.SUCCESS -> SuccessScreen()
            // Each sign-up entry clears the error message before opening the dialog, so an error
            // from an earlier attempt is not shown.
            DisplayScreen.POINTS -> PointsScreen(
                customerName = model.customerName.value,
                starsEarned = model.starsEarned.value,
                potentialStars = model.potentialStars.value,
                errorMessage = model.errorMessage.value,
                onSignUp = {
                    model.setErrorMessage(null)
                    model.signUpMode.value = LoyaltyDialogMode.PHONE_ENTRY
                },
                onOptInReceipt = { model.openSignUp("") },
                onDone = { model.screen = DisplayScreen.RECEIPT }
            )
            // The cart and notice are cleared before returning to CART, so the next order starts
            // from an empty mirror.
            DisplayScreen.RECEIPT -> ReceiptScreen(
                defaultPhone = model.customerPhone.value,
                defaultEmail = model.customerEmail.value,
                busy = model.receiptBusy.value,
                notice = model.notice.value,
                onSubmit = { email, phone -> model.sendReceipt(email, phone) },
                onDone = {
                    model.cart.value = null
                    model.setNotice(null)
                    // Reset loyalty-related state before returning to CART.
                    if (model.loyaltyLookup.value != null || model.redeemCount.value != 0) {
                        // This only runs when a lookup or redemption is set, so finishing a plain
                        // order sends no redeem push to the hub.
                        model.loyaltyLookup.value = null
                        model.nameMissing.value = false
                        model.setRedeemCount(0)
                        model.hubClient.pushRedeemChosen(0)
                    }
                    model.screen = DisplayScreen.CART
                }
            )
        }

        // Overlays sit on top of whatever screen is current
        when (model.signUpMode.value) {
            // "No thanks" carries the typed phone into the sign-up dialog instead of dropping it.
            LoyaltyDialogMode.PHONE_ENTRY -> PhoneEntryDialog(
                busy = model.lookupBusy.value,
                errorMessage = model.errorMessage.value,
                onSubmit = { phone -> model.lookupPhone(phone) },
                onNoThanks = { phone -> model.openSignUp(phone) },
                onDismiss = {
                    model.signUpMode.value = null
                    model.setErrorMessage(null)
                }
            )
            LoyaltyDialogMode.SIGN_UP -> SignUpDialog(
                busy = model.lookupBusy.value,
                errorMessage = model.errorMessage.value,
                prefillPhone = model.prefillPhone.value,
                onSubmit = { name, email, phone, referral ->
                    model.signUp(name, email, phone, referral)
                },
                onDismiss = {
                    model.signUpMode.value = null
                    model.setErrorMessage(null)
                }
            )
            // With no mode set, no overlay is drawn.
            null -> Unit
        }
    }
}

/**
 * Shown after a tip is chosen, while the display waits for the tender.
 */
@Composable
private fun CompletingOrderScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        Text(
            "Completing your order…",
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.headlineSmall
        )
    }
}
