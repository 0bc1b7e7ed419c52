/*
 * Dagger factory that builds a DisplayHubClient from a SecureStore provider. Each get call asks
 * the provider for a store and wraps it in a new client, so no client is cached here.
 */
package coffee.roarpos.customerdisplay.data.realtime;

import coffee.roarpos.customerdisplay.data.SecureStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisplayHubClient_Factory implements Factory<DisplayHubClient> {
    private final Provider<SecureStore> secureStoreProvider;

    public DisplayHubClient_Factory(Provider<SecureStore> secureStoreProvider) {
        this.secureStoreProvider = secureStoreProvider;
    }

    public static DisplayHubClient_Factory create(Provider<SecureStore> secureStoreProvider) {
        return new DisplayHubClient_Factory(secureStoreProvider);
    }

    /**
     * Skips the provider, so code that already holds a SecureStore can build a client directly;
     * get goes through here too.
     */
    public static DisplayHubClient newInstance(SecureStore secureStore) {
        return new DisplayHubClient(secureStore);
    }

    @Override // javax.inject.Provider
    public DisplayHubClient get() {
        return newInstance(this.secureStoreProvider.get());
    }
}
