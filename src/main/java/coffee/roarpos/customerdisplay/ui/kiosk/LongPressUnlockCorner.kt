/*
 * Lays a 56 dp touch target over the top-start corner of full-screen content, where a long press
 * calls the callback; touches elsewhere reach the content.
 */
package coffee.roarpos.customerdisplay.ui.kiosk

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/**
 * Invisible hold-the-corner gesture: a long press on the top-start corner invokes [onLongPressed].
 * The [content] renders underneath.
 */
@Composable
fun LongPressUnlockCorner(
    onLongPressed: () -> Unit,
    content: @Composable () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        // The content is drawn first so the corner box stacks above it and receives touches in
        // that 56 dp area.
        content()
        Box(
            modifier =
                Modifier.align(Alignment.TopStart).size(56.dp).pointerInput(Unit) {
                    detectTapGestures(onLongPress = { onLongPressed() })
                },
        )
    }
}
