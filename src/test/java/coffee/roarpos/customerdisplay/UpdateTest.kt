package coffee.roarpos.customerdisplay

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import coffee.roarpos.customerdisplay.data.update.DownloadState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule val till = Till()
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Enrolls, starts MainActivity and passes the staff gate into the settings screen. */
    private fun openSettings() {
        till.command("media none") // so the plain welcome stays
        till.enroll(); till.launch()
        compose.waitForText("Welcome!")
        compose.longPressCorner(); compose.enterPin("2468")
        compose.waitForText("Check for updates")
    }

    private fun tap(text: String, then: String) {
        compose.waitForText(text) // a check that is still ending shows "Checking…"
        compose.onNodeWithText(text).performScrollTo().performClick()
        // Substring match, since most of the expected messages are only the start of longer text.
        compose.waitForText(then, substring = true)
    }

    @Test fun updateCheck() {
        val start = System.currentTimeMillis()
        openSettings()
        tap("Check for updates", "This is the newest version.")
        // The check time must be stored and no earlier than the test's start; !! fails the test if
        // none was saved.
        assertTrue(runBlocking { till.component.updateRepositoryProvider.get().lastCheckedAt()!! } >= start)
        till.command("publish 17 0.3.0 16")
        tap("Check for updates", "Version 0.3.0 is available.")
        // The bullet shows the published name with the version code 17 in parentheses.
        compose.waitForText("• Version 0.3.0 (17) from the stand-in.")
        compose.waitForText("This one is required", substring = true)
        till.command("fail /api/v1/mobile/updates 503")
        tap("Check for updates", "The platform answered, but not with an update: HTTP 503.")
        // A 200 status whose answer cannot be read is reported differently from the 503 above.
        till.command("fail /api/v1/mobile/updates 200")
        tap("Check for updates", "Reached the platform but couldn't read its answer")
        // Nothing listens on port 1, so the connection fails; the change takes effect because the
        // URL property is read again on this check.
        System.setProperty("customerdisplay.platformUrl", "http://127.0.0.1:1/")
        tap("Check for updates", "Couldn't reach the platform to ask.")
    }

    @Test fun updateInstall() {
        till.command("publish 16 0.3.0")
        openSettings()
        tap("Check for updates", "Update now")
        tap("Update now", "Allow this app to install updates")
        // Without permission to install, Update now opens Android's unknown-sources settings
        // screen instead of downloading.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)
        // Grants the permission as a person would on that screen, so Try again proceeds to the
        // download.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        till.command("fail /downloads 500")
        tap("Try again", "The download failed: HTTP 500.")
        till.command("publish 16 0.3.1")
        // After the republish the downloaded build no longer matches its checksum; publishing
        // 0.3.0 again below restores a matching one.
        tap("Try again", "did not match its checksum")
        till.command("publish 16 0.3.0")
        tap("Try again", "Android is asking you to confirm the install.")
        val installer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        // The installer gets a content URI from the app's own FileProvider authority with the APK
        // MIME type.
        assertEquals("coffee.roarpos.customerdisplay.fileprovider", installer.data!!.authority)
    }

    /** Percent goes up to 100 as the build streams in. */
    @Test fun downloadProgress() = runBlocking {
        till.command("publish 16 0.3.0")
        val updates = till.component.updateRepositoryProvider.get()
        updates.check().getOrThrow()
        val seen = mutableListOf<Int>()
        assertTrue(updates.download { seen += it } is DownloadState.Ready)
        assertEquals(100, seen.last())
        // A sorted copy equal to the original means the percentages never went down.
        assertEquals(seen.sorted(), seen)
    }
}
