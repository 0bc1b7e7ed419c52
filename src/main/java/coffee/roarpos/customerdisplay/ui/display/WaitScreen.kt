package coffee.roarpos.customerdisplay.ui.display

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Idle screen: the location's wait media (a looping video, or an image) or a plain welcome when
 * none is set. A tap anywhere calls [onTap].
 */
@Composable
fun WaitScreen(
    mediaUrl: String?,
    mediaType: String?,
    onTap: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when {
            mediaUrl == null -> Text("Welcome!", style = MaterialTheme.typography.displayMedium)
            mediaType.equals("video", ignoreCase = true) -> AndroidView(
                factory = { context ->
                    VideoView(context).apply {
                        setOnPreparedListener { it.isLooping = true }
                        // A video that cannot play leaves the screen blank instead of showing
                        // the platform's error dialog.
                        setOnErrorListener { _, _, _ -> true }
                        setVideoURI(Uri.parse(mediaUrl))
                        start()
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
            else -> {
                // Loaded off the main thread; a failed load leaves the screen blank.
                val bitmap by produceState<Bitmap?>(null, mediaUrl) {
                    value = withContext(Dispatchers.IO) {
                        runCatching { URL(mediaUrl).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
                    }
                }
                bitmap?.let {
                    Image(
                        it.asImageBitmap(),
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
        // Placed last so it sits above the media, including the video view, and gets every tap.
        Box(modifier = Modifier.fillMaxSize().pointerInput(onTap) { detectTapGestures(onTap = { onTap() }) })
    }
}
