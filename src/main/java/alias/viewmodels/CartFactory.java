package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.CreateAliasTaeUseCase;

import ae.d_2;

import je.a_2;

/**
 * Creates a new CreateAliasViewModel per get(). The two held fields are read on every call.
 */
public final class CartFactory implements d_2<CreateAliasViewModel> {
    public final a_2<CreateAliasTaeUseCase> cartProvider;

    public final a_2<CoroutineContextProvider> contextProvider;

    public CartFactory(a_2<CreateAliasTaeUseCase> cartProvider,
                       a_2<CoroutineContextProvider> contextProvider) {
        this.cartProvider = cartProvider;
        this.contextProvider = contextProvider;
    }

    public static CartFactory create(a_2<CreateAliasTaeUseCase> cartProvider,
                                      a_2<CoroutineContextProvider> contextProvider) {
        return new CartFactory(cartProvider, contextProvider);
    }

    /**
     * Builds the view model from dependencies the caller already holds, without needing a factory
     * instance.
     */
    public static CreateAliasViewModel newInstance(CreateAliasTaeUseCase cartProvider,
                                                    CoroutineContextProvider contextProvider) {
        return new CreateAliasViewModel(
                cartProvider, contextProvider
        );
    }

    @Override
    public CreateAliasViewModel get() {
        return newInstance(
                cartProvider.get(), contextProvider.get());
    }
}
