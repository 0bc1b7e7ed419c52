/*
 * Tests loyalty rules on a DisplayViewModel and the loyalty repository built straight from the
 * app's component, with no screen. The model's coroutines resume on the main looper, so until
 * idles that looper in a loop while polling a condition. The cases cover the reward units the
 * stars afford, lookups that flag a blank name and claim points for a completed order, and the
 * messages failed calls turn into.
 */
package coffee.roarpos.customerdisplay

import android.os.Looper
import coffee.roarpos.customerdisplay.data.remote.CustomerRequest
import coffee.roarpos.customerdisplay.data.remote.LoyaltyLookupResponse
import coffee.roarpos.customerdisplay.ui.display.DisplayViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoyaltyRulesTest {
    @get:Rule val till = Till()
    private val ana = "5551234567"

    /**
     * A display model once its start has settled: the settings it stores on start and on the hub's
     * acknowledgement are written from the main looper, which must not stop halfway through them.
     */
    private fun model() = till.enroll().let {
        // Builds the model by hand from the component's providers.
        till.component.run {
            DisplayViewModel(displayHubClientProvider.get(), bindLoyaltyRepositoryProvider.get(),
                receiptRepositoryProvider.get(), kioskSettingsRepositoryProvider.get(), bindSecureStoreProvider.get())
        }
    }.also { m -> until { m.connected && till.server.received().count { it.startsWith("GET /api/v1/pos/kiosk") } == 2 } }

    /** Runs the main looper, where the model's coroutines resume, until [done]. */
    private fun until(done: () -> Boolean) {
        // The condition is checked before each idle, so one that already holds returns at once.
        // 200 rounds of 50 ms sleeps give about ten seconds plus idle time.
        repeat(200) { if (done()) return; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        fail("timed out")
    }

    private fun DisplayViewModel.lookUp(phone: String) {
        // Clearing the last result first means the wait ends only on this lookup's answer.
        loyaltyLookup = null; lookupPhone(phone); until { loyaltyLookup != null }
    }

    @Test fun maxAffordableUnitsIsZeroWithoutAPositiveStarsRequired() {
        // With 25 stars, 10 required affords 2 units (25 / 10, rounded down), while a required
        // count of 0 or below affords none.
        fun units(required: Int) = LoyaltyLookupResponse("c", ana, null, null, 25, required, true, "", "").maxAffordableUnits
        assertEquals(listOf(2, 0, 0), listOf(units(10), units(0), units(-1)))
    }

    @Test fun aLookupFlagsABlankNameAndClaimsOnlyACompletedOrderWithNoCustomerYet() {
        val model = model()
        // A member upserted with a name of one space makes the next lookup report the name as
        // missing.
        runBlocking { till.component.bindDisplayApiProvider.get().upsertCustomer(CustomerRequest("5550001111", " ", null, false)) }
        model.lookUp("5550001111")
        assertTrue(model.nameMissing)
        model.lookUp(ana)
        assertFalse(model.nameMissing)
        // With an order and a customer phone both set, this lookup must not claim points.
        model.orderId = "ord-1"; model.customerPhone = ana
        model.lookUp(ana)
        // With the phone cleared the order can be claimed, so this lookup sends loyalty-earn. The
        // server knows no ord-1, and its reply becomes the error.
        model.customerPhone = null
        model.lookUp(ana); until { model.errorMessage != null }
        assertEquals("There is no order ord-1.", model.errorMessage)
        // Exactly one earn call means the earlier lookups claimed nothing.
        assertEquals(listOf("POST /api/v1/pos/orders/ord-1/loyalty-earn {\"customerId\":\"cus-1001\"}"),
            till.server.received().filter { it.contains("loyalty-earn") })
    }

    @Test fun failedCallsGiveAShortMessage(): Unit = runBlocking {
        // Enrolling first gives the repository a server to call.
        val repo = till.enroll().let { till.component.bindLoyaltyRepositoryProvider.get() }
        // Failing the loyalty path with 404 yields the "not switched on" message.
        till.command("fail /api/v1/loyalty 404")
        assertEquals("Rewards aren't switched on here yet. Please ask a member of staff.",
            repo.lookupByPhone(ana).exceptionOrNull()?.message)
        // A failed upsert fails the sign-up with the server's detail, before any lookup.
        till.command("fail /api/v1/customers 500")
        assertEquals("Failure forced by the stand-in's fail command.",
            repo.signUp("Ben", "Ng", "5559876543", "ben@example.com").exceptionOrNull()?.message)
        // No lookup for the new phone was sent, so the failed upsert ended the sign-up first.
        assertFalse(till.server.received().any { it.contains("lookup {\"phone\":\"5559876543\"") })
        // With the server closed, the next call fails to connect and shows the lost-connection
        // line.
        till.server.close()
        assertEquals("No connection right now. Please try again in a moment.",
            repo.potentialStars("ord-1").exceptionOrNull()?.message)
    }
}
