package coffee.roarpos.customerdisplay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import standin.StandIn
import java.io.File
import java.time.Duration

/**
 * The start command: runs the app here as a person would, on a landscape tablet screen. Starts the
 * stand-in server on README's ports (platform 8090; commerce and hub 8091), points the platform URL
 * setting at it, launches MainActivity under Robolectric and plays the script named by `-Dscript=`
 * (default examples/sale.txt), printing the screen's visible text after each step.
 * Steps: `till <command>`, `tap <text>`, `longpress corner`, `type <label>=<text>` (replaces the field's text),
 * `wait <seconds>`, `allow installs` (what a person does on Android's allow-installs screen),
 * `screen`, `shot <file.png>`; `#` starts a comment. `tap` and `type` act in the topmost window, on
 * what is on the screen. Not part of the default test run.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class StartCommand {
    // Set before the activity starts, so the app's platform calls go to the stand-in.
    private val standIn = StandIn.start(8090, 8091).also { System.setProperty("customerdisplay.platformUrl", it.platformUrl()) }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun play() {
        // Time moves only when a step lets it, so spinners cannot keep the test from idling.
        rule.mainClock.autoAdvance = false
        val failed = mutableListOf<String>()
        settle()
        println(screen())
        for (line in File(System.getProperty("script") ?: "examples/sale.txt").readLines().map(String::trim)) {
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val verb = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "")
            try {
                when (verb) {
                    "till" -> println(standIn.command(arg))
                    "tap" -> onTop(hasText(arg)).performClick()
                    "longpress" -> rule.onAllNodes(isRoot()).onFirst()
                        .performTouchInput { longClick(Offset(28.dp.toPx(), 28.dp.toPx())) }
                    "type" -> onTop(hasSetTextAction() and hasText(arg.substringBefore('=')))
                        .performTextReplacement(arg.substringAfter('='))
                    "allow" -> if (arg == "installs") {
                        shadowOf(rule.activity.application.packageManager).setCanRequestPackageInstalls(true)
                    } else throw IllegalArgumentException("unknown step")
                    "wait" -> pass((arg.toDouble() * 1000).toLong())
                    "shot" -> shot(File(arg))
                    "screen" -> Unit
                    else -> throw IllegalArgumentException("unknown step")
                }
            } catch (e: Throwable) {
                failed += "$line: ${e.message?.lineSequence()?.first()}"
                println("! ${failed.last()}")
            }
            settle()
            println(screen())
        }
        standIn.close()
        assertEquals("failed steps", emptyList<String>(), failed)
    }

    /** The first node matching [matcher] in the topmost window, checked to be on the screen: what a person can press. */
    private fun onTop(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        val windows = windows()
        val top = rule.onAllNodes(isRoot()).fetchSemanticsNodes()
            .maxBy { windows.indexOf((it.root as ViewRootForTest).view.rootView) }.root
        return rule.onAllNodes(matcher and SemanticsMatcher("in the topmost window") { it.root === top })
            .onFirst().assertIsDisplayed()
    }

    /** Lets [ms] pass: real time for the app's background work, the looper's and Compose's clocks. */
    private fun pass(ms: Long) {
        for (i in 0 until ms / 50) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            rule.mainClock.advanceTimeBy(50)
        }
    }

    /** Waits (up to 5 s) until the screen's text has held still for a third of a second. */
    private fun settle() {
        var last = ""
        var still = 0
        for (i in 0 until 100) {
            pass(50)
            val now = screen()
            if (now == last) still++ else still = 0
            last = now
            if (still == 6) return
        }
    }

    private fun screen(): String =
        "  [" + rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap(::texts).joinToString(" | ") + "]"

    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap(::texts)

    /** The windows' root views, bottom to top. */
    private fun windows(): List<View> =
        WindowManagerGlobal.getInstance().let { global -> global.viewRootNames.map { global.getRootView(it) } }

    /** Software-draws every window onto one bitmap; pixels only in NATIVE graphics (x86). */
    private fun shot(file: File) {
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) {
            println("(no screenshot: add -Drobolectric.graphicsMode=NATIVE, which works on x86 only)")
            return
        }
        val roots = windows()
        val bitmap = Bitmap.createBitmap(roots[0].width, roots[0].height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (view in roots) {
            val at = IntArray(2).also(view::getLocationOnScreen)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(saved ${file.path})")
    }
}
