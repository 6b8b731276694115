/*
 * Dagger factory that builds a BureauRepository from a PassportApi, an InputDao and a Moshi, each
 * resolved from its own provider.
 */
package at.altetor.passport.repository;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import at.altetor.passport.api.PassportApi;
import at.altetor.passport.data.InputDao;

public final class RepositoryFactory implements Factory {
    private final Provider<PassportApi> apiProvider;

    private final Provider<InputDao> daoProvider;

    private final Provider<Moshi> moshiProvider;

    public RepositoryFactory(Provider<PassportApi> apiProvider, Provider<InputDao> daoProvider,
                             Provider<Moshi> moshiProvider) {

        this.apiProvider = apiProvider;
        this.daoProvider = daoProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public Object get() {
        return provideRepository();
    }

    public BureauRepository provideRepository() {
        return provideRepository(apiProvider, daoProvider, moshiProvider);
    }

    public static BureauRepository provideRepository(javax.inject.Provider<PassportApi> apiProvider, javax.inject.Provider<InputDao> daoProvider, javax.inject.Provider<Moshi> moshiProvider) {
        // Each call constructs a new BureauRepository and resolves all three providers in argument
        // order: the API, then the DAO, then Moshi. A constructor call cannot yield null, so
        // unlike the network module factories there is no checkNotNull here.
        return new BureauRepository(apiProvider.get(), daoProvider.get(), moshiProvider.get());
    }

    public static RepositoryFactory create(Provider<PassportApi> apiProvider,
                                           Provider<InputDao> daoProvider,
                                           Provider<Moshi> moshiProvider) {

        // create only stores the providers; the first repository is made on the first get().
        return new RepositoryFactory(apiProvider, daoProvider, moshiProvider);
    }
}
