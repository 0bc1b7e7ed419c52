/*
 * Gives HiltViewModelFactory a map from view-model class to provider. Each id in VIEW_MODEL_IDS is
 * wrapped as a kind-1 SwitchingProvider on the app component. These providers have no DoubleCheck,
 * so each get may build a new view model. The assisted map is empty.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.google.common.collect.ImmutableMap
import com.google.common.collect.Maps
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap
import javax.inject.Provider

/** One per view model: hands HiltViewModelFactory a provider for each view model (kind 1). */
class ViewModelComponentImpl(
  val appComponentImpl: AppComponentImpl
) : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

  /**
   * The id!! cannot throw, because Guava's ImmutableMap never holds null values.
   */
  override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
    LazyClassKeyMap.of(Maps.transformValues(VIEW_MODEL_IDS) { id -> SwitchingProvider<ViewModel>(appComponentImpl, id!!, 1) })

  override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

  /**
   * The same class names are listed in Hilt_MainActivity's key map, so a view model added here
   * must also be added there.
   */
  companion object {
    /** SwitchingProvider's view-model ids, by class name. */
    @JvmField
    val VIEW_MODEL_IDS: ImmutableMap<String, Int> = ImmutableMap.of(
      "coffee.roarpos.customerdisplay.ui.settings.DisplayUpdateViewModel", 0,
      "coffee.roarpos.customerdisplay.ui.display.DisplayViewModel", 1,
      "coffee.roarpos.customerdisplay.ui.enroll.EnrollViewModel", 2,
      "coffee.roarpos.customerdisplay.ui.kiosk.PinGateViewModel", 3,
      "coffee.roarpos.customerdisplay.ui.RootViewModel", 4
    )
  }
}
