/*
 * Follows sales completed with no customer attached. The success screen offers the order's points,
 * and Register and No Thanks lead on to the receipt question. Logging in on a later sale claims
 * that order's points alone.
 */
package coffee.roarpos.customerdisplay

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PointsTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun aSaleWithNoCustomerOffersItsPointsToClaim() = with(Shopper(till, compose)) {
        atCart()
        till.command("complete"); see("Payment successful!")
        // A cart of 2 Lattes at 4.50 comes to 9.00 and offers 9 points.
        see("You would earn 9 points from this transaction.")
        tap("Register"); see("Join Rewards"); tap("Cancel")
        tap("No Thanks"); see("Would you like a receipt?")
        tap("No receipt needed")
        // A second sale of the same cart, claimed this time by logging in.
        till.command("cart Latte:2:4.50"); till.command("complete")
        tap("Login")
        type("Phone number", "5551234567")
        tap("Continue")
        see("Thank you, Ana!"); see("You earned 9 points this transaction.")
        // Only the second order, ord-1004, was claimed.
        assertEquals(listOf("POST /api/v1/pos/orders/ord-1004/loyalty-earn {\"customerId\":\"cus-1001\"}"),
            till.server.received().filter { it.contains("loyalty-earn") })
        tap("Continue"); see("Would you like a receipt?")
        till.command("newsale"); see("Your order will appear here")
        // A 0.50 sale must still reach the receipt question.
        till.command("cart Water:1:0.50"); till.command("complete")
        see("Would you like a receipt?")
    }
}
