/*
 * Builds an RfcUseCase from an RfcRepository and a ProfileRepository2 pulled from two providers
 * held in final fields. The create method only wraps the constructor, and newInstance builds from
 * ready values. The get method joins them by asking each provider once per call and returning a
 * new RfcUseCase every time.
 */
package app.di.data;

import app.invoices.RfcRepository;
import app.profile2.ProfileRepository2;

public final class CoordinatorFactory implements dagger.internal.Factory<RfcUseCase> {
    public final javax.inject.Provider<ProfileRepository2> collaboratorProvider;
    public final javax.inject.Provider<RfcRepository> provider;

    /**
     * Argument order is RfcRepository then ProfileRepository2, matching newInstance. The field
     * named provider takes the first argument.
     */
    public CoordinatorFactory(javax.inject.Provider<RfcRepository> daggerProvider, javax.inject.Provider<ProfileRepository2> daggerProvider2) {
        this.provider = daggerProvider;
        this.collaboratorProvider = daggerProvider2;
    }

    public static CoordinatorFactory create(javax.inject.Provider<RfcRepository> daggerProvider, javax.inject.Provider<ProfileRepository2> daggerProvider2) {
        return new CoordinatorFactory(daggerProvider, daggerProvider2);
    }

    public static RfcUseCase newInstance(RfcRepository rfcRepository, ProfileRepository2 profileRepository2) {
        return new RfcUseCase(rfcRepository, profileRepository2);
    }

    @Override
    public RfcUseCase get() {
        return newInstance(this.provider.get(), this.collaboratorProvider.get());
    }
}
