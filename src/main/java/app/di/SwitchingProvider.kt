/*
 * Implements one Provider that serves many bindings, choosing what to build from the kind and id
 * pair. Kind 0 covers infrastructure such as the secure store, HTTP client, Moshi, the two
 * Retrofit APIs, repositories and crash reporting. Each get call constructs a new object and
 * fetches its dependencies through the providers held by appComponentImpl, so any reuse of
 * instances depends on how those providers are set up. An id with no matching branch throws
 * AssertionError.
 */
package app.di

import androidx.lifecycle.ViewModel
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
import coffee.roarpos.customerdisplay.di.AppModule
import coffee.roarpos.customerdisplay.ui.RootViewModel
import coffee.roarpos.customerdisplay.ui.display.DisplayViewModel
import coffee.roarpos.customerdisplay.ui.enroll.EnrollViewModel
import coffee.roarpos.customerdisplay.ui.kiosk.PinGateViewModel
import coffee.roarpos.customerdisplay.ui.settings.DisplayUpdateViewModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Provider
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// Kind 0 builds the application-wide bindings, any other kind builds the view models.
class SwitchingProvider<T>(
  val appComponentImpl: AppComponentImpl,
  val id: Int,
  val kind: Int
) : Provider<T> {

  /**
   * The cast to T is unchecked. Because of erasure, a wrong id for the requested type is not
   * caught here; it surfaces as a ClassCastException where the caller uses the value.
   */
  @Suppress("UNCHECKED_CAST")
  override fun get(): T {
    when (kind) {
      0 -> {
        val instance: Any = when (id) {
          0 -> {
            // Application context from Hilt. A null result becomes a NullPointerException with the
            // message below instead of reaching the constructor.
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule)
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            // CrashReporter needs the context plus the secure store, HTTP client and Moshi, each
            // taken from its provider.
            CrashReporter(
              context,
              appComponentImpl.bindSecureStoreProvider.get(),
              appComponentImpl.bindOkHttpClientProvider.get(),
              appComponentImpl.provideMoshiProvider.get()
            )
          }

          1 -> {
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule)
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            SecureStore(context)
          }

          2 -> {
            val secureStore = appComponentImpl.bindSecureStoreProvider.get()
            // AppModule configures the HTTP client from the secure store, so this binding resolves
            // the secure store first.
            AppModule.provideOkHttp(secureStore)
          }

          3 -> {
            // KotlinJsonAdapterFactory lets Moshi handle Kotlin classes by reflection, without
            // writing adapters for each class.
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
          }

          4 -> {
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule)
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            UpdateRepository(
              context,
              appComponentImpl.bindOkHttpClientProvider.get(),
              appComponentImpl.provideMoshiProvider.get()
            )
          }

          5 -> {
            KioskSettingsRepository(
              appComponentImpl.bindDisplayApiProvider.get(),
              appComponentImpl.bindSecureStoreProvider.get()
            )
          }

          6 -> {
            val okHttpClient = appComponentImpl.bindOkHttpClientProvider.get()
            val moshi = appComponentImpl.provideMoshiProvider.get()
            // DisplayApi uses a fixed base URL, while PlatformApi below takes its URL from
            // AppModule.platformUrl. Both share the same client and Moshi converter.
            Retrofit.Builder()
              .baseUrl("https://staging.display.example/")
              .client(okHttpClient)
              .addConverterFactory(MoshiConverterFactory.create(moshi))
              .build()
              .create(DisplayApi::class.java)
          }

          7 -> {
            DisplayHubClient(appComponentImpl.bindSecureStoreProvider.get())
          }

          8 -> {
            LoyaltyRepository(appComponentImpl.bindDisplayApiProvider.get())
          }

          9 -> {
            ReceiptRepository(appComponentImpl.bindDisplayApiProvider.get())
          }

          10 -> {
            // Enrollment is the only repository here that needs both APIs as well as the secure
            // store.
            EnrollmentRepository(
              appComponentImpl.bindDisplayApiProvider.get(),
              appComponentImpl.platformApiProvider.get(),
              appComponentImpl.bindSecureStoreProvider.get()
            )
          }

          11 -> {
            val okHttpClient = appComponentImpl.bindOkHttpClientProvider.get()
            val moshi = appComponentImpl.provideMoshiProvider.get()
            Retrofit.Builder()
              .baseUrl(AppModule.platformUrl())
              .client(okHttpClient)
              .addConverterFactory(MoshiConverterFactory.create(moshi))
              .build()
              .create(PlatformApi::class.java)
          }

          else -> throw AssertionError(id)
        }
        return instance as T
      }
      else -> {
        // Reached for any kind other than 0, such as 1 or 7. Ids 0 to 4 pick the view model, and
        // each constructor argument comes through a provider on appComponentImpl.
        val viewModel: ViewModel = when (id) {
          // DisplayUpdateViewModel and DisplayViewModel both receive the hub client, the settings
          // repository and the secure store, in different argument orders.
          0 -> DisplayUpdateViewModel(
            appComponentImpl.updateRepositoryProvider.get(),
            appComponentImpl.kioskSettingsRepositoryProvider.get(),
            appComponentImpl.bindSecureStoreProvider.get(),
            appComponentImpl.displayHubClientProvider.get()
          )

          1 -> DisplayViewModel(
            appComponentImpl.displayHubClientProvider.get(),
            appComponentImpl.bindLoyaltyRepositoryProvider.get(),
            appComponentImpl.receiptRepositoryProvider.get(),
            appComponentImpl.kioskSettingsRepositoryProvider.get(),
            appComponentImpl.bindSecureStoreProvider.get()
          )

          2 -> EnrollViewModel(appComponentImpl.enrollmentRepositoryProvider.get())

          3 -> PinGateViewModel(appComponentImpl.kioskSettingsRepositoryProvider.get())

          4 -> RootViewModel(
            appComponentImpl.enrollmentRepositoryProvider.get(),
            appComponentImpl.bindSecureStoreProvider.get()
          )

          else -> throw AssertionError(id)
        }
        // Same unchecked cast as above: T must be the ViewModel type that matches the id.
        return viewModel as T
      }
    }
  }
}
