package coffee.roarpos.customerdisplay.data.crash

import android.util.Log

/**
 * Records uncaught exceptions, then hands them on to the previous handler.
 */
class CrashHandler(
    private val reporter: CrashReporter,
    private val defaultHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {

    /**
     * The report is written on the crashing thread, before the previous handler runs, because that
     * handler commonly ends the process.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Never let the crash handler itself crash the process.
        try {
            reporter.write(throwable)
        } catch (t: Throwable) {
            Log.e("CrashReporter", "Could not record the crash.", t)
        }
        // With no previous handler, this one only records the crash.
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
