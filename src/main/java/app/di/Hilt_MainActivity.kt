/*
 * Wires Hilt dependency injection into MainActivity. One ActivityComponentManager is created
 * lazily per activity and backs generatedComponent, which inject uses to set MainActivity's
 * secureStore once the context is available. The view-model factory pairs the default factory with
 * a Hilt factory that can build only the five listed view models. onCreate takes the
 * SavedStateHandleHolder from the component manager and onDestroy clears it, so saved view-model
 * state follows the activity's lifecycle.
 */
package app.di

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import builder.ViewModelComponentBuilderImpl
import coffee.roarpos.customerdisplay.MainActivity
import com.google.common.collect.ImmutableMap
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.internal.LazyClassKeyMap
import java.util.Objects

abstract class Hilt_MainActivity : ComponentActivity(), GeneratedComponentManager<Any> {
  /**
   * Volatile so the unlocked first check in componentManagerInternal sees a manager that another
   * thread has already published.
   */
  @Volatile
  private var componentManager: ActivityComponentManager? = null

  private var savedStateHandleHolder: SavedStateHandleHolder? = null

  private val componentManagerLock = Any()

  private var injected = false

  init {
    // Registered in the constructor so injection runs when ComponentActivity reports its context,
    // before MainActivity's own code after super.onCreate reads secureStore.
    addOnContextAvailableListener { inject() }
  }

  open fun componentManager(): GeneratedComponentManager<Any> {
    return componentManagerInternal()
  }

  fun componentManagerInternal(): ActivityComponentManager {
    // Double-checked locking: the outer check skips the lock once the manager is set, and the
    // inner check stops two racing threads from each creating a manager.
    if (componentManager == null) {
      synchronized(componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager()
        }
      }
    }
    return componentManager!!
  }

  open fun createComponentManager(): ActivityComponentManager {
    return ActivityComponentManager(this)
  }

  final override fun generatedComponent(): Any {
    return componentManagerInternal().generatedComponent()
  }

  override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() {
      val defaultFactory = super.defaultViewModelProviderFactory
      val entryPoint = EntryPoints.get(this, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint::class.java) as ActivityComponentImpl
      // Names of the view models that Hilt may create
      val viewModelKeys = LazyClassKeyMap.of(
        ImmutableMap.of(
          "coffee.roarpos.customerdisplay.ui.settings.DisplayUpdateViewModel", true,
          "coffee.roarpos.customerdisplay.ui.display.DisplayViewModel", true,
          "coffee.roarpos.customerdisplay.ui.enroll.EnrollViewModel", true,
          "coffee.roarpos.customerdisplay.ui.kiosk.PinGateViewModel", true,
          "coffee.roarpos.customerdisplay.ui.RootViewModel", true
        )
      )
      val viewModelComponentBuilder = ViewModelComponentBuilderImpl(entryPoint.appComponentImpl, entryPoint.activityRetainedComponentImpl)
      // A fresh factory is built on every read of this property; requireNonNull throws if the
      // default factory is null.
      return HiltViewModelFactory(viewModelKeys, Objects.requireNonNull(defaultFactory), viewModelComponentBuilder)
    }

  open fun inject() {
    // The flag turns repeat calls into no-ops, so secureStore is assigned once per instance.
    if (!injected) {
      injected = true
      val injector = generatedComponent() as Hilt_MainActivity_GeneratedInjector
      (this as MainActivity).secureStore = (injector as ActivityComponentImpl).appComponentImpl.bindSecureStoreProvider.get()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs only when the application is itself a component manager; otherwise
    // savedStateHandleHolder stays null and onDestroy has nothing to clear.
    if (application is GeneratedComponentManager<*>) {
      val holder = componentManagerInternal().getSavedStateHandleHolder()
      savedStateHandleHolder = holder
      // Extras are supplied only while the holder is invalid, so a valid holder keeps the extras
      // it already has.
      if (holder.isInvalid()) {
        holder.setExtras(defaultViewModelCreationExtras)
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    val holder = savedStateHandleHolder
    if (holder != null) {
      holder.clear()
    }
  }
}
