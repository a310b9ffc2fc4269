/*
 * Creates AliasDetailViewModel instances for Dagger from providers of a GetAliasDetailUseCase, a
 * FastPaymentsAliasUseCase and a CoroutineContextProvider. The providers are held in final fields
 * set once by the constructor or by create. Each get() resolves all three in declaration order and
 * passes them through newInstance to the view model constructor.
 */
package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.FastPaymentsAliasUseCase;
import app.lanrelix.data.GetAliasDetailUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileFactory implements Factory<AliasDetailViewModel> {
    /**
     * Supplies the GetAliasDetailUseCase, the first view model argument.
     */
    public final Provider<GetAliasDetailUseCase> profileProvider;

    public final Provider<FastPaymentsAliasUseCase> tokenProvider;

    public final Provider<CoroutineContextProvider> contextProvider;

    public ProfileFactory(Provider<GetAliasDetailUseCase> profileProvider,
                           Provider<FastPaymentsAliasUseCase> tokenProvider,
                           Provider<CoroutineContextProvider> contextProvider) {
        this.profileProvider = profileProvider;
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
    }

    public static ProfileFactory create(
            Provider<GetAliasDetailUseCase> profileProvider,
            Provider<FastPaymentsAliasUseCase> tokenProvider,
            Provider<CoroutineContextProvider> contextProvider) {
        return new ProfileFactory(profileProvider, tokenProvider, contextProvider);
    }

    /**
     * Builds the view model from already resolved dependencies, in the same order that get() uses.
     */
    public static AliasDetailViewModel newInstance(
            GetAliasDetailUseCase profileProvider,
            FastPaymentsAliasUseCase tokenProvider,
            CoroutineContextProvider contextProvider) {
        return new AliasDetailViewModel(
                profileProvider, tokenProvider, contextProvider
        );
    }

    /**
     * Each call invokes all three providers and returns a new view model, with no instance
     * retained.
     */
    @Override
    public AliasDetailViewModel get() {
        return newInstance(
                profileProvider.get(), tokenProvider.get(), contextProvider.get());
    }
}
