package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.GetTaeOperatorsUseCase;

import ae.d_2;

import je.a_2;

/**
 * Creates a new TaeOperatorsViewModel per get(). The operators use case and the context provider
 * are read on every call.
 */
public final class SettingsFactory implements d_2<TaeOperatorsViewModel> {
    public final a_2<GetTaeOperatorsUseCase> settingsProvider;

    public final a_2<CoroutineContextProvider> contextProvider;

    public SettingsFactory(a_2<GetTaeOperatorsUseCase> settingsProvider,
                            a_2<CoroutineContextProvider> contextProvider) {
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
    }

    public static SettingsFactory create(
            a_2<GetTaeOperatorsUseCase> settingsProvider,
            a_2<CoroutineContextProvider> contextProvider) {
        return new SettingsFactory(settingsProvider, contextProvider);
    }

    /**
     * Static builder for callers that already hold both dependencies. No factory instance is
     * needed.
     */
    public static TaeOperatorsViewModel newInstance(GetTaeOperatorsUseCase settingsProvider,
                                                     CoroutineContextProvider contextProvider) {
        return new TaeOperatorsViewModel(
                settingsProvider, contextProvider
        );
    }

    @Override
    public TaeOperatorsViewModel get() {
        return newInstance(
                settingsProvider.get(), contextProvider.get());
    }
}
