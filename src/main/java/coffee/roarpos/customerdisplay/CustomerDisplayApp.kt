package coffee.roarpos.customerdisplay

import android.app.Application
import app.di.AppComponentImpl
import coffee.roarpos.customerdisplay.data.crash.CrashHandler
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Holds the application component that the Hilt runtime asks for, records uncaught exceptions and
 * uploads the reports left by earlier runs.
 */
class CustomerDisplayApp : Application(), GeneratedComponentManager<Any> {
    private val component by lazy { AppComponentImpl(ApplicationContextModule(this)) }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        super.onCreate()
        val reporter = component.crashReporterProvider.get()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(reporter, Thread.getDefaultUncaughtExceptionHandler()))
        reporter.uploadPending()
    }
}
