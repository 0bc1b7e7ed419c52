package coffee.roarpos.customerdisplay

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponentImpl
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import java.time.Duration

/**
 * The stand-in till for one test: started before it with the platform URL pointed at it and the
 * app's stored values cleared (DataStore outlives a test in the same JVM), closed after it.
 */
class Till : ExternalResource() {
    lateinit var server: StandIn
    private var scenario: ActivityScenario<MainActivity>? = null

    val component: AppComponentImpl
        get() = ApplicationProvider.getApplicationContext<CustomerDisplayApp>().generatedComponent() as AppComponentImpl

    /**
     * The app's own hub link, which settles a moment after the stand-in records the handshake or the
     * close; displays left from earlier tests in the JVM link to the stand-in too.
     */
    val hub get() = component.displayHubClientProvider.get()

    override fun before() {
        server = StandIn.start()
        System.setProperty("customerdisplay.platformUrl", server.platformUrl())
        runBlocking { component.bindSecureStoreProvider.get().clearAll() }
    }

    /**
     * Closes the activity, then clears the store while the main looper runs: a store write started
     * on the main thread finishes there, and one left pending would block the next test's store.
     */
    override fun after() {
        scenario?.close()
        val store = component.bindSecureStoreProvider.get()
        val clearing = thread { runBlocking { store.clearAll() } }
        while (clearing.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            clearing.join(20)
        }
        server.close()
    }

    fun command(line: String): String = server.command(line)

    /** Enrolls this tablet with a new code through the app's own repository, as the enroll screen does. */
    fun enroll() = runBlocking {
        component.enrollmentRepositoryProvider.get().enroll(command("code"), "Front Display", null).getOrThrow()
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
}

/** Waits until [done], letting time pass on the main looper, where the app's delays run, as it passes in real time. */
fun ComposeTestRule.waitLive(timeoutMs: Long = 15_000, done: () -> Boolean) = waitUntil(timeoutMs) {
    done().also { if (!it) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }
}

/** Waits until a node with [text] (or containing it, with [substring]) is in the tree. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 15_000) =
    waitLive(timeoutMs) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
