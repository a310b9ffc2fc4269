/*
 * Produces EditAliasViewModel instances for Dagger from an EditAliasTaeUseCase provider and a
 * CoroutineContextProvider provider. Each get() resolves both providers in that order and hands
 * them to the view model constructor.
 */
package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.EditAliasTaeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserFactory implements Factory<EditAliasViewModel> {
    public final Provider<EditAliasTaeUseCase> userProvider;

    public final Provider<CoroutineContextProvider> contextProvider;

    public UserFactory(Provider<EditAliasTaeUseCase> userProvider,
                        Provider<CoroutineContextProvider> contextProvider) {
        this.userProvider = userProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Equivalent to the constructor; it stores the providers without calling them.
     */
    public static UserFactory create(Provider<EditAliasTaeUseCase> userProvider,
                                      Provider<CoroutineContextProvider> contextProvider) {
        return new UserFactory(userProvider, contextProvider);
    }

    public static EditAliasViewModel newInstance(EditAliasTaeUseCase userProvider,
                                                  CoroutineContextProvider contextProvider) {
        return new EditAliasViewModel(
                userProvider, contextProvider
        );
    }

    @Override
    public EditAliasViewModel get() {
        // Each call resolves both providers and returns a new view model.
        return newInstance(
                userProvider.get(), contextProvider.get());
    }
}
