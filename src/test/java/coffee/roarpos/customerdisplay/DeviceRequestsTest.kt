package coffee.roarpos.customerdisplay

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceRequestsTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun commerceCallsCarryTheTokenToTheStoredServerAndPlatformCallsKeepTheirHost() {
        till.command("media none") // so the plain welcome stays
        till.enroll()
        till.launch()
        compose.waitForText("Welcome!")
        // The display's DisplayApi is built on another host; only the stored server with the device's token
        // answers with the location's PIN.
        val store = till.component.bindSecureStoreProvider.get()
        compose.waitUntil(20_000) { runBlocking { store.kioskUnlockPin() } == "2468" }
        val cafes = runBlocking { till.component.platformApiProvider.get().discovery("brew") }.cafes
        assertEquals(till.server.commerceUrl(), cafes.single().commerceApiUrl)
        assertFalse(till.server.sawPlatformHeader())
    }
}
