package coffee.roarpos.customerdisplay.data.update;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import l4.y_2;

/**
 * Dagger factory that builds a new UpdateRepository on every get, taking context, client and Moshi
 * from their providers at that moment.
 */
public final class UpdateRepository_Factory implements Factory<UpdateRepository> {
    private final Provider<Context> contextProvider;
    private final Provider<y_2> clientProvider;
    private final Provider<Moshi> moshiProvider;

    public UpdateRepository_Factory(Provider<Context> contextProvider, Provider<y_2> clientProvider, Provider<Moshi> moshiProvider) {
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.moshiProvider = moshiProvider;
    }

    public static UpdateRepository_Factory create(Provider<Context> contextProvider, Provider<y_2> clientProvider, Provider<Moshi> moshiProvider) {
        return new UpdateRepository_Factory(contextProvider, clientProvider, moshiProvider);
    }

    /**
     * Lets callers build the repository from ready values without going through providers.
     */
    public static UpdateRepository newInstance(Context context, y_2 client, Moshi moshi) {
        return new UpdateRepository(context, client, moshi);
    }

    @Override // javax.inject.Provider
    public UpdateRepository get() {
        return newInstance(this.contextProvider.get(), this.clientProvider.get(), this.moshiProvider.get());
    }
}
