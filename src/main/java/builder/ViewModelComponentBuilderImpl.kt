/*
 * Builder whose two setters only return this, so what build produces depends on the app component
 * and nothing passed to the setters.
 */
package builder

import androidx.lifecycle.SavedStateHandle
import app.di.ActivityRetainedComponentImpl
import app.di.AppComponentImpl
import app.di.ViewModelComponentImpl
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/** Builds a view-model component; the view models take neither the handle nor the lifecycle. */
class ViewModelComponentBuilderImpl(
  val appComponentImpl: AppComponentImpl,
  val activityRetainedComponentImpl: ActivityRetainedComponentImpl
) : ViewModelComponentBuilder {
  override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this

  override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

  /**
   * The new component takes only the app component, so its view models see application-wide
   * bindings.
   */
  override fun build(): ViewModelComponent = ViewModelComponentImpl(appComponentImpl)
}
