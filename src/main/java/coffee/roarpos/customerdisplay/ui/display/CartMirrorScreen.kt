/*
 * Draws the customer-facing mirror of the till's cart: the loyalty section on top, and below it
 * the scrolling line list with totals. Every function here is stateless and sends changes back
 * through callbacks. CartMirrorScreen wires onCartLongPress into LoyaltySection's onRegister slot,
 * so a long press and that button share one action. All amounts go through formatCurrency, which
 * fixes US-style grouping and a dollar sign.
 */
package coffee.roarpos.customerdisplay.ui.display

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import coffee.roarpos.customerdisplay.data.realtime.CartMirrorLine
import coffee.roarpos.customerdisplay.data.realtime.CartMirrorPayload
import coffee.roarpos.customerdisplay.data.remote.LoyaltyLookupResponse
import java.util.Locale
import kotlin.math.abs

/**
 * The sale as the till builds it, with the loyalty section above it. A long press on the cart
 * opens the sign-up form, the same as Register.
 */
@Composable
fun CartMirrorScreen(
    cart: CartMirrorPayload?,
    loyalty: LoyaltyLookupResponse?,
    redeemCount: Int,
    nameMissing: Boolean,
    onSignUp: () -> Unit,
    onCartLongPress: () -> Unit,
    onUnlinkLoyalty: () -> Unit,
    onRedeemChange: (Int) -> Unit,
) {
    // The outer column fills the screen inside 32 dp padding. The loyalty section takes its
    // natural height and the cart column gets the rest through weight(1f).
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Argument positions matter: onSignUp goes to the Loyalty button and onCartLongPress to
        // the onRegister slot.
        LoyaltySection(loyalty, redeemCount, nameMissing, onSignUp, onCartLongPress, onUnlinkLoyalty, onRedeemChange)

        // widthIn caps the list at 560 dp on wide screens. pointerInput is keyed on
        // onCartLongPress, so a new callback restarts the detector instead of keeping a stale one.
        Column(
            modifier = Modifier
                .weight(1f)
                .widthIn(max = 560.dp)
                .fillMaxWidth()
                .padding(top = 24.dp)
                .pointerInput(onCartLongPress) { detectTapGestures(onLongPress = { onCartLongPress() }) }
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null cart and an empty one both show the placeholder, so no totals appear until
            // the first line arrives.
            if (cart == null || cart.lines.isEmpty()) {
                Text(
                    "Your order will appear here",
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(top = 48.dp),
                )
            } else {
                cart.lines.forEach { CartLineRow(it) }
                HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp))
                // Subtotal, tax and total are shown as sent; only the two discount rows are forced
                // negative.
                TotalRow("Subtotal", cart.subtotal)
                // Discounts are shown as deductions whichever sign the till sends.
                if (cart.discountAmount != 0.0) {
                    // Example: a discountAmount of 2.5 or -2.5 both render as -$2.50, labeled
                    // Discount when discountName is null.
                    TotalRow(cart.discountName ?: "Discount", -abs(cart.discountAmount))
                }
                // Any non-zero value shows the row. Example: 0.001 becomes -0.001, which
                // formatCurrency shows as $0.00 because it is above -0.005.
                if (cart.loyaltyDiscountAmount != 0.0) {
                    TotalRow(cart.loyaltyDiscountName ?: "Loyalty reward", -abs(cart.loyaltyDiscountAmount))
                }
                // The tax row depends only on taxConfigured, so a configured tax of 0 still shows
                // as $0.00.
                if (cart.taxConfigured) TotalRow("Tax", cart.taxAmount)
                // Only Total uses titleLarge; every other row uses TotalRow's bodyLarge default.
                TotalRow("Total", cart.total, MaterialTheme.typography.titleLarge)
            }
        }
    }
}

@Composable
private fun CartLineRow(line: CartMirrorLine) {
    // Whole quantities show without a decimal part: 2.0 shows as "2", 1.5 stays "1.5".
    val qty = if (line.qty % 1.0 == 0.0) line.qty.toLong().toString() else line.qty.toString()
    // The name takes the spare width through weight(1f), so a long name wraps while the quantity
    // and total columns keep their size.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(line.name, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
        Text(
            "$qty × ${formatCurrency(line.unitPrice)}",
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        Text(formatCurrency(line.lineTotal), style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * SpaceBetween puts the label at the left and the amount at the right. The style applies to both,
 * so the Total label and amount grow together.
 */
@Composable
private fun TotalRow(label: String, amount: Double, style: TextStyle = MaterialTheme.typography.bodyLarge) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(label, style = style)
        Text(formatCurrency(amount), style = style)
    }
}

/**
 * Without a member: Loyalty (phone lookup) and Register (sign-up form). With one: greeting, stars,
 * reward redemption when at least one reward is affordable, and Not you? to unlink.
 */
@Composable
fun LoyaltySection(
    loyalty: LoyaltyLookupResponse?,
    redeemCount: Int,
    nameMissing: Boolean,
    onSignUp: () -> Unit,
    onRegister: () -> Unit,
    onUnlink: () -> Unit,
    onRedeemChange: (Int) -> Unit,
) {
    // With no linked member only the two buttons show. Which branch appears depends only on
    // whether loyalty is null.
    if (loyalty == null) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(onClick = onSignUp, content = CartMirrorLabels.loyaltyLabel)
            OutlinedButton(onClick = onRegister, content = CartMirrorLabels.registerLabel)
        }
    } else {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // nameMissing overrides the greeting even when loyalty.name has a value.
            Text(
                if (nameMissing) "Welcome! Ask us to add your name." else "Hi, ${loyalty.name}!",
                style = MaterialTheme.typography.titleLarge,
            )
            Text("${loyalty.stars} stars", style = MaterialTheme.typography.bodyLarge)
            // A maxAffordableUnits of 0 hides redemption entirely, whatever redeemCount is.
            if (loyalty.maxAffordableUnits > 0) {
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A count of 0 shows a single Redeem button that asks for 1; any other count
                    // shows the stepper.
                    if (redeemCount == 0) {
                        Button(onClick = { onRedeemChange(1) }, content = CartMirrorLabels.redeemLabel)
                    } else {
                        // The count stays between 1 and the rewards the stars pay for; Cancel
                        // goes back to none.
                        OutlinedIconButton(
                            onClick = { onRedeemChange(redeemCount - 1) },
                            enabled = redeemCount > 1,
                            content = CartMirrorLabels.minusLabel,
                        )
                        Text("$redeemCount", style = MaterialTheme.typography.titleLarge)
                        // Example: with maxAffordableUnits 3 and redeemCount 3, plus is disabled
                        // and minus is enabled. At 1, minus is disabled and Cancel is the only way
                        // back to 0.
                        OutlinedIconButton(
                            onClick = { onRedeemChange(redeemCount + 1) },
                            enabled = redeemCount < loyalty.maxAffordableUnits,
                            content = CartMirrorLabels.plusLabel,
                        )
                        TextButton(onClick = { onRedeemChange(0) }, content = CartMirrorLabels.cancelLabel)
                    }
                }
            }
            // Not you? shows for every linked member, whether or not a reward is affordable.
            TextButton(onClick = onUnlink, content = CartMirrorLabels.notYouLabel)
        }
    }
}

/** US dollars with two decimals: 12.34 gives "$12.34", -1.0 gives "-$1.00". */
fun formatCurrency(amount: Double): String =
    (if (amount <= -0.005) "-$" else "$") + String.format(Locale.US, "%,.2f", abs(amount))
