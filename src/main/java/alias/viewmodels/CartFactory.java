/*
 * Produces CreateAliasViewModel instances for Dagger from a CreateAliasTaeUseCase provider and a
 * CoroutineContextProvider provider. On every get() it calls both providers in that order and
 * hands the results to the view model constructor.
 */
package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.CreateAliasTaeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartFactory implements Factory<CreateAliasViewModel> {
    public final Provider<CreateAliasTaeUseCase> cartProvider;

    public final Provider<CoroutineContextProvider> contextProvider;

    public CartFactory(Provider<CreateAliasTaeUseCase> cartProvider,
                       Provider<CoroutineContextProvider> contextProvider) {
        this.cartProvider = cartProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Equivalent to the constructor: it keeps the providers without resolving them, so nothing is
     * created until get() runs.
     */
    public static CartFactory create(Provider<CreateAliasTaeUseCase> cartProvider,
                                      Provider<CoroutineContextProvider> contextProvider) {
        return new CartFactory(cartProvider, contextProvider);
    }

    public static CreateAliasViewModel newInstance(CreateAliasTaeUseCase cartProvider,
                                                    CoroutineContextProvider contextProvider) {
        return new CreateAliasViewModel(
                cartProvider, contextProvider
        );
    }

    @Override
    public CreateAliasViewModel get() {
        // Resolves both providers anew on each call and returns a fresh view model each time.
        return newInstance(
                cartProvider.get(), contextProvider.get());
    }
}
