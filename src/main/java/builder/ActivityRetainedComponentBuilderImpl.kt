/*
 * Builder that creates retained components sharing one app component.
 */
package builder

import app.di.ActivityRetainedComponentImpl
import app.di.AppComponentImpl
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

/** Builds the retained component; the saved-state holder stays with the Hilt runtime. */
class ActivityRetainedComponentBuilderImpl(
  val appComponentImpl: AppComponentImpl
) : ActivityRetainedComponentBuilder {
  /**
   * The holder is ignored and this is returned so calls can be chained; build depends only on
   * appComponentImpl.
   */
  override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder = this

  /**
   * A new component, with its own lifecycle, on every call.
   */
  override fun build(): ActivityRetainedComponent = ActivityRetainedComponentImpl(appComponentImpl)
}
