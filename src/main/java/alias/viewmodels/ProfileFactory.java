package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.FastPaymentsAliasUseCase;
import app.lanrelix.data.GetAliasDetailUseCase;

import ae.d_2;

import je.a_2;

/**
 * Creates a new AliasDetailViewModel on each get(). No instance is kept between calls.
 */
public final class ProfileFactory implements d_2<AliasDetailViewModel> {
    public final a_2<GetAliasDetailUseCase> profileProvider;

    public final a_2<FastPaymentsAliasUseCase> tokenProvider;

    public final a_2<CoroutineContextProvider> contextProvider;

    public ProfileFactory(a_2<GetAliasDetailUseCase> profileProvider,
                           a_2<FastPaymentsAliasUseCase> tokenProvider,
                           a_2<CoroutineContextProvider> contextProvider) {
        this.profileProvider = profileProvider;
        this.tokenProvider = tokenProvider;
        this.contextProvider = contextProvider;
    }

    public static ProfileFactory create(
            a_2<GetAliasDetailUseCase> profileProvider,
            a_2<FastPaymentsAliasUseCase> tokenProvider,
            a_2<CoroutineContextProvider> contextProvider) {
        return new ProfileFactory(profileProvider, tokenProvider, contextProvider);
    }

    /**
     * Static builder for callers that already hold the detail use case, the alias use case and the
     * context provider.
     */
    public static AliasDetailViewModel newInstance(
            GetAliasDetailUseCase profileProvider,
            FastPaymentsAliasUseCase tokenProvider,
            CoroutineContextProvider contextProvider) {
        return new AliasDetailViewModel(
                profileProvider, tokenProvider, contextProvider
        );
    }

    @Override
    public AliasDetailViewModel get() {
        // The three fields are read anew on every call.
        return newInstance(
                profileProvider.get(), tokenProvider.get(), contextProvider.get());
    }
}
