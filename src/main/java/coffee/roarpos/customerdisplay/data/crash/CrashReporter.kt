/*
 * Saves each uncaught crash as a JSON file in a "crashes" folder under app storage, then on a
 * later call posts the saved files, oldest first, to the server's crash-report endpoint. write
 * runs synchronously on the crashing thread and trims the folder first; uploadPending runs drain
 * on a background IO scope and returns at once. The folder is the only state the two paths share:
 * a file is deleted only once its upload succeeds or is permanently rejected.
 */
package coffee.roarpos.customerdisplay.data.crash

import android.content.Context
import android.os.Build
import android.util.Log

import coffee.roarpos.customerdisplay.data.SecureStore

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.time.Instant

/**
 * Stores crashes on disk and uploads them on a later launch.
 */
class CrashReporter(
    private val context: Context,
    private val secureStore: SecureStore,
    private val client: OkHttpClient,
    moshi: Moshi,
) {
    /**
     * SupervisorJob means a failed upload job does not cancel the scope, so later uploadPending
     * calls can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val jsonType = "application/json; charset=utf-8".toMediaType()
    private val adapter = moshi.adapter(CrashReport::class.java)

    /** Upload reports that are still on disk. Never throws. */
    fun uploadPending() {
        scope.launch {
            try {
                drain()
            } catch (t: Throwable) {
                // Logging only; the reports stay on disk and will go next time.
                Log.w(TAG, "Could not upload crash reports; they stay on disk for next time.", t)
            }
        }
    }

    /** Called from the uncaught-exception handler. */
    @Throws(IOException::class)
    internal fun write(t: Throwable) {
        val dir = File(context.filesDir, "crashes").apply { mkdirs() }
        // Keep the on-disk set bounded even if uploads keep failing.
        dir.listFiles()?.sortedBy { it.lastModified() }?.let { existing ->
            if (existing.size >= MAX_STORED) {
                // Keeps the newest MAX_STORED - 1 files so the new report brings the total to 20;
                // e.g. with 20 files, dropLast(19) leaves the oldest one to delete.
                existing.dropLast(MAX_STORED - 1).forEach(File::delete)
            }
        }

        // printStackTrace also prints the cause chain; take(MAX_TRACE) cuts the text at 20,000
        // characters.
        val trace = StringWriter().also { t.printStackTrace(PrintWriter(it)) }.toString()
        val report = CrashReport(
            app = APP_ID,
            versionName = "0.2.13",
            versionCode = 15,
            androidVersion = Build.VERSION.RELEASE ?: "",
            manufacturer = "${Build.MANUFACTURER} ${Build.MODEL}",
            errorType = t::class.java.name,
            message = t.message.orEmpty(),
            stackTrace = trace.take(MAX_TRACE),
            occurredAt = Instant.now().toString(),
        )
        File(dir, "crash-${System.currentTimeMillis()}.json")
            .writeText(adapter.toJson(report))
    }

    private suspend fun drain() {
        val dir = File(context.filesDir, "crashes").apply { mkdirs() }
        // Sorting by modification time sends the oldest reports first; an unlistable folder ends
        // the drain.
        val pending = dir.listFiles()?.sortedBy { it.lastModified() } ?: return
        if (pending.isEmpty()) return

        val baseUrl = secureStore.serverUrl()
            ?.trimEnd('/')
            ?: return // Nowhere to send them yet; keep them.
        // Only checks that a token exists; without one, every file stays on disk.
        secureStore.currentToken() ?: return

        for (file in pending) {
            val json = runCatching { file.readText() }.getOrNull()
            // Unreadable or blank files are deleted so they cannot stall the queue.
            if (json.isNullOrBlank()) {
                file.delete()
                continue
            }

            val request = Request.Builder()
                .url("$baseUrl/api/v1/devices/crash-reports")
                .post(json.toRequestBody(jsonType))
                .build()

            // A 4xx other than 404/408/429 is permanent: the report is dropped.
            val ok = runCatching {
                // 2xx gives true; 400 gives true, so the report is dropped; 404, 408, 429, 5xx or
                // a thrown network error give false.
                client.newCall(request).execute().use { response ->
                    response.isSuccessful || (
                        response.code != 404 &&
                            response.code != 408 &&
                            response.code != 429 &&
                            response.code in 400..499
                        )
                }
            }.getOrDefault(false)

            // Stopping at the first failure leaves this file and all newer ones for the next call,
            // in order.
            if (!ok) break
            file.delete()
        }
    }

    private companion object {
        const val TAG = "CrashReporter"
        const val APP_ID = "customerdisplay"
        const val MAX_STORED = 20
        // Longest stack trace kept in a report.
        const val MAX_TRACE = 20_000
    }
}
