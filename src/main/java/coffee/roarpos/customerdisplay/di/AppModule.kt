package coffee.roarpos.customerdisplay.di

import coffee.roarpos.customerdisplay.data.SecureStore
import okhttp3.OkHttpClient

object AppModule {
    /** One client for every backend call; [DeviceHeaderInterceptor] adds the device headers. */
    fun provideOkHttp(secureStore: SecureStore): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(DeviceHeaderInterceptor(secureStore)).build()

    /**
     * The platform's base URL. The system property `customerdisplay.platformUrl` points it at
     * another server (the stand-in, for runs and tests).
     */
    fun platformUrl(): String =
        System.getProperty("customerdisplay.platformUrl")?.trimEnd('/')?.plus("/") ?: "https://platform.example/"
}
