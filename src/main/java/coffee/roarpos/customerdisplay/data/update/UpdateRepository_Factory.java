/*
 * Dagger factory for UpdateRepository. Each get reads a Context, an OkHttpClient and a Moshi from
 * their providers and passes them, in that order, to a new repository, so every call yields a
 * fresh instance.
 */
package coffee.roarpos.customerdisplay.data.update;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UpdateRepository_Factory implements Factory<UpdateRepository> {
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Moshi> moshiProvider;

    public UpdateRepository_Factory(Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.moshiProvider = moshiProvider;
    }

    public static UpdateRepository_Factory create(Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
        return new UpdateRepository_Factory(contextProvider, clientProvider, moshiProvider);
    }

    /**
     * Lets code that already holds the three dependencies build a repository without providers;
     * get delegates here.
     */
    public static UpdateRepository newInstance(Context context, OkHttpClient client, Moshi moshi) {
        return new UpdateRepository(context, client, moshi);
    }

    @Override // javax.inject.Provider
    public UpdateRepository get() {
        return newInstance(this.contextProvider.get(), this.clientProvider.get(), this.moshiProvider.get());
    }
}
