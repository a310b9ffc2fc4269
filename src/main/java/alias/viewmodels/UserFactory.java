package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.EditAliasTaeUseCase;

import ae.d_2;

import je.a_2;

/**
 * Creates a new EditAliasViewModel on every get(), reading both held fields at call time.
 */
public final class UserFactory implements d_2<EditAliasViewModel> {
    public final a_2<EditAliasTaeUseCase> userProvider;

    public final a_2<CoroutineContextProvider> contextProvider;

    public UserFactory(a_2<EditAliasTaeUseCase> userProvider,
                        a_2<CoroutineContextProvider> contextProvider) {
        this.userProvider = userProvider;
        this.contextProvider = contextProvider;
    }

    public static UserFactory create(a_2<EditAliasTaeUseCase> userProvider,
                                      a_2<CoroutineContextProvider> contextProvider) {
        return new UserFactory(userProvider, contextProvider);
    }

    /**
     * Static builder for callers that already hold both dependencies.
     */
    public static EditAliasViewModel newInstance(EditAliasTaeUseCase userProvider,
                                                  CoroutineContextProvider contextProvider) {
        return new EditAliasViewModel(
                userProvider, contextProvider
        );
    }

    @Override
    public EditAliasViewModel get() {
        return newInstance(
                userProvider.get(), contextProvider.get());
    }
}
