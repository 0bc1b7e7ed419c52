/*
 * Tests crash reporting under Robolectric against the Till test server. In the first test, a crash
 * on another thread is written under filesDir/crashes and handed to the handler that was set
 * before, then uploaded and deleted on the next start. The second test covers the cap on kept
 * reports and how upload failures are handled.
 */
package coffee.roarpos.customerdisplay

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<CustomerDisplayApp>()
    /**
     * Lists the directory on every access; a missing directory counts as empty.
     */
    private val crashes get() = File(app.filesDir, "crashes").list().orEmpty()

    @Test fun crashIsKeptThenSentAtNextStart() {
        var handedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, t -> handedOn = t }
        app.onCreate() // installs the crash handler over the one above
        till.command("media none") // so the plain welcome stays
        till.enroll(); till.launch()
        compose.waitForText("Welcome!")
        val crash = IllegalStateException("boom")
        Thread { throw crash }.apply { start(); join() }
        // The earlier handler still gets the very same throwable, so the installed handler passes
        // the crash on after writing it.
        assertSame(crash, handedOn)
        assertEquals(1, crashes.size)
        app.onCreate() // the next start
        compose.waitUntil(15_000) { crashes.isEmpty() }
        assertTrue(till.server.crashReports().single().contains("\"message\":\"boom\""))
    }

    /** At most 20 stay on disk; a failed upload keeps them all, a permanent 4xx drops only its own. */
    @Test fun keptSentAndDropped() {
        till.enroll()
        val reporter = till.component.crashReporterProvider.get()
        // Of crash 0 to 24, only the newest 20 (crash 5 to 24) must remain.
        repeat(25) { reporter.write(RuntimeException("crash $it")); Thread.sleep(5) }
        assertEquals(20, crashes.size)
        till.command("fail /api/v1/devices/crash-reports 500")
        reporter.uploadPending()
        // A request reaching the server shows the 500 attempt happened while every file stays on
        // disk.
        compose.waitUntil(15_000) { till.server.received().any { it.contains("crash-reports") } }
        till.command("fail /api/v1/devices/crash-reports 400")
        reporter.uploadPending()
        compose.waitUntil(15_000) { crashes.isEmpty() }
        val sent = till.server.crashReports()
        // Of the 20 kept, the 400 drops one, and the 19 sent start with crash 6.
        assertEquals(19, sent.size)
        assertTrue(sent.first().contains("\"message\":\"crash 6\""))
    }
}
