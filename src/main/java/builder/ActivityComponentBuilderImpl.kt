/*
 * Builder the Hilt runtime calls to create activity components from the app and retained
 * components it was made with.
 */
package builder

import android.app.Activity
import app.di.ActivityComponentImpl
import app.di.ActivityRetainedComponentImpl
import app.di.AppComponentImpl
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder

/** Builds the activity component; the activity itself is not a binding. */
class ActivityComponentBuilderImpl(
  val appComponentImpl: AppComponentImpl,
  val activityRetainedComponentImpl: ActivityRetainedComponentImpl
) : ActivityComponentBuilder {
  /**
   * Returns this without keeping the activity, so build gives the same kind of component whatever
   * activity is passed.
   */
  override fun activity(activity: Activity): ActivityComponentBuilder = this

  override fun build(): ActivityComponent = ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl)
}
