/*
 * Component for the retained activity scope. It owns a single RetainedLifecycleImpl for its whole
 * life and creates activity components that share its app component. Each call to
 * activityComponentBuilder returns a new builder, so activity components are separate while the
 * lifecycle object stays the same.
 */
package app.di

import builder.ActivityComponentBuilderImpl
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.internal.GeneratedComponent

/** Lives as long as the activity's retained view-model store; builds the activity components. */
class ActivityRetainedComponentImpl(
  val appComponentImpl: AppComponentImpl
) : ActivityRetainedComponent, GeneratedComponent,
  ActivityComponentManager.ActivityComponentBuilderEntryPoint,
  HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
  /**
   * Created together with the component, so every caller of getActivityRetainedLifecycle gets this
   * same instance.
   */
  private val lifecycle = RetainedLifecycleImpl()

  override fun activityComponentBuilder(): ActivityComponentBuilder = ActivityComponentBuilderImpl(appComponentImpl, this)

  override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle
}
