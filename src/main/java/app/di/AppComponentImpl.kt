/*
 * Application-wide root component. It holds one provider property per binding, and each property
 * is keyed by the number handed to SwitchingProvider together with this component. It also creates
 * retained-activity components through retainedComponentBuilder. The property initializers only
 * wrap providers, so constructing the component builds no binding; each value is first built when
 * its provider's get is called.
 */
package app.di

import builder.ActivityRetainedComponentBuilderImpl
import coffee.roarpos.customerdisplay.data.SecureStore
import coffee.roarpos.customerdisplay.data.crash.CrashReporter
import coffee.roarpos.customerdisplay.data.realtime.DisplayHubClient
import coffee.roarpos.customerdisplay.data.remote.DisplayApi
import coffee.roarpos.customerdisplay.data.remote.PlatformApi
import coffee.roarpos.customerdisplay.data.repo.EnrollmentRepository
import coffee.roarpos.customerdisplay.data.repo.KioskSettingsRepository
import coffee.roarpos.customerdisplay.data.repo.LoyaltyRepository
import coffee.roarpos.customerdisplay.data.repo.ReceiptRepository
import coffee.roarpos.customerdisplay.data.update.UpdateRepository
import com.squareup.moshi.Moshi
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import okhttp3.OkHttpClient

/**
 * The application component: every application-wide binding is a singleton, built once by
 * [SwitchingProvider] (kind 0) behind a [DoubleCheck].
 */
class AppComponentImpl(
  val applicationContextModule: ApplicationContextModule
) : GeneratedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
  /**
   * Ids 0 to 11 are each used once. Passing an id that is already in use would create a second,
   * separate DoubleCheck for that id, so its value could be built twice.
   */
  val crashReporterProvider: Provider<CrashReporter> = singleton(0)
  val bindSecureStoreProvider: Provider<SecureStore> = singleton(1)
  val bindOkHttpClientProvider: Provider<OkHttpClient> = singleton(2)
  val provideMoshiProvider: Provider<Moshi> = singleton(3)
  val updateRepositoryProvider: Provider<UpdateRepository> = singleton(4)
  val kioskSettingsRepositoryProvider: Provider<KioskSettingsRepository> = singleton(5)
  val bindDisplayApiProvider: Provider<DisplayApi> = singleton(6)
  val displayHubClientProvider: Provider<DisplayHubClient> = singleton(7)
  val bindLoyaltyRepositoryProvider: Provider<LoyaltyRepository> = singleton(8)
  val receiptRepositoryProvider: Provider<ReceiptRepository> = singleton(9)
  val enrollmentRepositoryProvider: Provider<EnrollmentRepository> = singleton(10)
  val platformApiProvider: Provider<PlatformApi> = singleton(11)

  /**
   * DoubleCheck.provider makes get() build the value at most once and return the cached instance
   * afterwards. Kind 0 is used for these app bindings, while ViewModelComponentImpl passes kind 1.
   */
  private fun <T> singleton(id: Int): Provider<T> = DoubleCheck.provider(SwitchingProvider<T>(this, id, 0))

  /**
   * Each call creates a new builder bound to this component; nothing is cached here.
   */
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = ActivityRetainedComponentBuilderImpl(this)
}
