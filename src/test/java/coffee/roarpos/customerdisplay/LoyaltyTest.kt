/*
 * Walks a customer through the loyalty screens with Compose: looking up a member by phone,
 * choosing how many rewards to redeem, and signing up. Shopper wraps the taps and typing and reads
 * back the Push lines the till's server received. Each test can therefore check both the screen
 * and what the display sent to the till.
 */
package coffee.roarpos.customerdisplay

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The customer at the display: taps and types on the screen; what the till heard from it. */
internal class Shopper(private val till: Till, private val compose: ComposeTestRule) {
    /** Enrolls and launches the display, waits for its hub link, then the till pushes [cart]. */
    fun atCart(cart: String = "Latte:2:4.50") {
        // The test waits for the hub link before pushing the cart.
        till.enroll(); till.launch()
        compose.waitUntil(20_000) { till.hub.isConnected }
        // The cart string is name:qty:price, so for Latte:2:4.50 the text awaited is Latte.
        till.command("cart $cart"); see(cart.substringBefore(':'))
    }

    /**
     * Matches substrings, so text inside longer lines counts.
     */
    fun see(text: String) = compose.waitForText(text, substring = true)
    /**
     * Only clickable nodes match, which skips plain text with the same words.
     */
    private fun buttons(text: String) = compose.onAllNodes(hasText(text) and hasClickAction())
    /**
     * When several clickable nodes share the text, the last one is taken.
     */
    fun button(text: String) = buttons(text).onLast()
    fun tap(text: String) {
        // Waits until such a button exists, clicks it, then idles so the tap's effects settle.
        compose.waitLive { buttons(text).fetchSemanticsNodes().isNotEmpty() }
        button(text).performClick(); compose.waitForIdle()
    }
    fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    fun type(label: String, text: String) = field(label).performTextInput(text)

    /**
     * Only lines starting with Push, in the order they were received.
     */
    fun pushes() = till.server.received().filter { it.startsWith("Push") }
    /**
     * Compares against the latest push only, so an earlier push with the same text does not count.
     */
    fun heard(line: String) = compose.waitLive(5_000) { pushes().lastOrNull() == line }
}

@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()
    private val ana = Shopper(till, compose)

    @Test fun lookupAttachesTheMemberAndNotYouUnlinks() = with(ana) {
        atCart()
        tap("Loyalty")
        type("Phone number", "555000000")
        // Nine digits keep Continue disabled, and the tenth enables it.
        button("Continue").assertIsNotEnabled()
        type("Phone number", "0")
        tap("Continue")
        // A ten-digit number with no member shows the server's detail.
        see("No member with that phone number.")
        // The text is replaced rather than appended, because the field still holds the failed
        // number.
        field("Phone number").performTextReplacement("5551234567")
        tap("Continue")
        see("Hi, Ana Lopez!"); see("25 stars")
        // Numbers in the push appear as doubles, such as 25.0 stars and 10.0 required.
        heard("PushCustomerAttached [{\"customerId\":\"cus-1001\",\"phone\":\"5551234567\",\"name\":\"Ana Lopez\"," +
            "\"email\":\"ana@example.com\",\"stars\":25.0,\"starsRequired\":10.0,\"rewardAvailable\":true," +
            "\"description\":\"Free drink\",\"programId\":\"prog-1\",\"rewardKind\":0.0,\"rewardValue\":100.0}]")
        // Not you? detaches the member: Loyalty is offered again and a redeem count of zero is
        // pushed.
        tap("Not you?")
        button("Loyalty").assertIsEnabled()
        heard("PushRedeemChosen [0.0]")
    }

    @Test fun redeemStaysWithinWhatTheStarsAfford() = with(ana) {
        atCart()
        tap("Loyalty")
        type("Phone number", "5551234567")
        tap("Continue")
        tap("Redeem")
        // With 25 stars and 10 per reward, Redeem starts at 1 and + reaches the limit of 2, after
        // which + is disabled.
        tap("+")
        see("2")
        button("+").assertIsNotEnabled()
        heard("PushRedeemChosen [2.0]")
        tap("−")
        // One is the minimum, so − is disabled there.
        button("−").assertIsNotEnabled()
        heard("PushRedeemChosen [1.0]")
        // Cancel leaves redeeming and pushes zero.
        tap("Cancel")
        button("Redeem").assertIsEnabled()
        heard("PushRedeemChosen [0.0]")
    }

    @Test fun signUpUpsertsLooksUpAndAttaches() = with(ana) {
        atCart()
        tap("Register")
        see("Join Rewards")
        tap("Cancel")
        tap("Loyalty")
        // The formatted number is reduced to its ten digits, as shown on the sign-up form.
        type("Phone number", "(555) 987-6543")
        tap("Register")
        see("5559876543")
        type("First name", "Ben"); type("Last name", "Ng"); type("Email", "ben@example")
        // ben@example keeps Sign up disabled; appending .com enables it.
        button("Sign up").assertIsNotEnabled()
        type("Email", ".com")
        // The first attempt fails with the server's detail, and the retry below succeeds without a
        // new fail command.
        till.command("fail /api/v1/customers 500")
        tap("Sign up")
        see("Failure forced by the stand-in's fail command.")
        tap("Sign up")
        see("Hi, Ben Ng!")
        assertTrue(till.server.received().contains("POST /api/v1/customers " +
            "{\"phone\":\"5559876543\",\"name\":\"Ben Ng\",\"email\":\"ben@example.com\",\"marketingOptIn\":false}"))
        // The new member is pushed to the till after the sign-up succeeds.
        compose.waitUntil(5_000) { pushes().any { it.contains("\"phone\":\"5559876543\",\"name\":\"Ben Ng\"") } }
    }
}
