/*
 * Produces TaeOperatorsViewModel instances for Dagger from a GetTaeOperatorsUseCase provider and a
 * CoroutineContextProvider provider. The providers are stored once. Each get() resolves both in
 * that order and passes them through newInstance to the view model constructor.
 */
package alias.viewmodels;

import app.coroutines2.CoroutineContextProvider;
import app.lanrelix.data.GetTaeOperatorsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsFactory implements Factory<TaeOperatorsViewModel> {
    /**
     * Supplies the GetTaeOperatorsUseCase, the first view model argument.
     */
    public final Provider<GetTaeOperatorsUseCase> settingsProvider;

    public final Provider<CoroutineContextProvider> contextProvider;

    public SettingsFactory(Provider<GetTaeOperatorsUseCase> settingsProvider,
                            Provider<CoroutineContextProvider> contextProvider) {
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
    }

    public static SettingsFactory create(
            Provider<GetTaeOperatorsUseCase> settingsProvider,
            Provider<CoroutineContextProvider> contextProvider) {
        return new SettingsFactory(settingsProvider, contextProvider);
    }

    /**
     * Builds the view model without providers, from dependencies already resolved.
     */
    public static TaeOperatorsViewModel newInstance(GetTaeOperatorsUseCase settingsProvider,
                                                     CoroutineContextProvider contextProvider) {
        return new TaeOperatorsViewModel(
                settingsProvider, contextProvider
        );
    }

    @Override
    public TaeOperatorsViewModel get() {
        // Resolves both providers per call, so each call returns a separate view model.
        return newInstance(
                settingsProvider.get(), contextProvider.get());
    }
}
