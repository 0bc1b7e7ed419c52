/*
 * Shows the customer-facing display: it draws one screen picked by model.screen, then draws any
 * loyalty dialog over it, because both sit in the same centered Box. Screen callbacks write
 * directly into DisplayViewModel fields or call its methods. Some also send choices onward through
 * model.hub. The cart, loyaltyLookup, redeemCount, errorMessage and signUpMode fields are shared
 * between screens and dialogs, so a value cleared in one place affects what the others show.
 */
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
        // The selected screen is composed first, and the signUpMode overlay below is composed
        // after it, so it is drawn on top.
        when (model.screen) {
            // The tap re-checks that the screen is still WAIT when it fires, so a late tap cannot
            // pull the display back to CART after it has moved on.
            DisplayScreen.WAIT -> WaitScreen(
                mediaUrl = model.waitMediaUrl,
                mediaType = model.waitMediaType,
                onTap = { if (model.screen == DisplayScreen.WAIT) model.setScreen(DisplayScreen.CART) }
            )
            // Unlinking resets redeemCount locally and also pushes 0 through hub, so the other
            // side drops any chosen redemption. onSignUp clears the old error before the phone
            // dialog opens.
            DisplayScreen.CART -> CartMirrorScreen(
                cart = model.cart,
                loyalty = model.loyaltyLookup,
                redeemCount = model.redeemCount,
                nameMissing = model.nameMissing,
                onSignUp = {
                    model.errorMessage = null
                    model.signUpMode = LoyaltyDialogMode.PHONE_ENTRY
                },
                onCartLongPress = { model.openSignUp("") },
                onUnlinkLoyalty = {
                    model.loyaltyLookup = null
                    model.redeemCount = 0
                    model.hub.pushRedeemChosen(0)
                },
                onRedeemChange = { desired -> model.chooseRedeemCount(desired) }
            )
            // The order is tenderAmount, then the tip push, then the screen switch, so the amount
            // is already set when WAITING_FOR_TENDER renders.
            DisplayScreen.TIP -> TipEntryScreen(
                payload = model.cart,
                onChoose = { chosen ->
                    // Local update so the UI flips to the tender screen
                    // immediately.
                    model.tenderAmount = chosen
                    model.hub.pushTipChosen(chosen)
                    model.setScreen(DisplayScreen.WAITING_FOR_TENDER)
                }
            )
            DisplayScreen.WAITING_FOR_TENDER -> CompletingOrderScreen()
            // The card screen receives model.cardError as its failure message.
            DisplayScreen.CARD_TERMINAL -> CardTerminalScreen(failedMessage = model.cardError)
            DisplayScreen.SUCCESS -> SuccessScreen()
            // The message shown here is the same errorMessage the dialogs write, which is why
            // onLogin clears it before opening phone entry.
            DisplayScreen.POINTS -> PointsScreen(
                customerName = model.customerName,
                earnedPoints = model.starsEarned,
                potentialPoints = model.potentialStars,
                linkMessage = model.errorMessage,
                onLogin = {
                    model.errorMessage = null
                    model.signUpMode = LoyaltyDialogMode.PHONE_ENTRY
                },
                onRegister = { model.openSignUp("") },
                onContinue = { model.setScreen(DisplayScreen.RECEIPT) }
            )
            // onSend passes the contact as the first sendReceipt argument for EMAIL and as the
            // second for any other channel.
            DisplayScreen.RECEIPT -> ReceiptScreen(
                savedPhone = model.customerPhone,
                savedEmail = model.customerEmail,
                isLoading = model.receiptBusy,
                footer = model.notice,
                onSend = { channel, contact ->
                    if (channel == ReceiptChannel.EMAIL) model.sendReceipt(contact, null) else model.sendReceipt(null, contact)
                },
                onDone = {
                    model.cart = null
                    model.notice = null
                    // Reset loyalty-related state before returning to CART.
                    if (model.loyaltyLookup != null || model.redeemCount != 0) {
                        // This runs only when a link or redemption exists, so 0 is pushed to hub
                        // only if there was something to undo. Unlike unlinking from the cart, it
                        // also clears nameMissing.
                        model.loyaltyLookup = null
                        model.nameMissing = false
                        model.redeemCount = 0
                        model.hub.pushRedeemChosen(0)
                    }
                    model.setScreen(DisplayScreen.CART)
                }
            )
        }

        // Overlays sit on top of whatever screen is current
        when (model.signUpMode) {
            // Register carries the typed phone into the sign-up dialog instead of dropping it.
            LoyaltyDialogMode.PHONE_ENTRY -> PhoneEntryDialog(
                submitting = model.lookupBusy,
                message = model.errorMessage,
                onSubmit = { phone -> model.lookupPhone(phone) },
                onRegister = { phone -> model.openSignUp(phone) },
                onDismiss = {
                    model.signUpMode = null
                    model.errorMessage = null
                }
            )
            // The sign-up dialog starts from model.prefillPhone. Dismissing it clears both the
            // mode and the error.
            LoyaltyDialogMode.SIGN_UP -> SignUpDialog(
                submitting = model.lookupBusy,
                error = model.errorMessage,
                initialPhone = model.prefillPhone,
                onSubmit = { phone, firstName, lastName, email ->
                    model.signUp(phone, firstName, lastName, email)
                },
                onDismiss = {
                    model.signUpMode = null
                    model.errorMessage = null
                }
            )
            // A null mode means no dialog is shown over the screen.
            null -> Unit
        }
    }
}

/**
 * A centered spinner with a waiting message; it takes no state and offers no callbacks, so it
 * stays until model.screen changes.
 */
@Composable
fun CompletingOrderScreen() {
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
