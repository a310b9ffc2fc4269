package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;

import ae.d_2;
import je.a_2;

/**
 * coroutineIOContextProvider is the only input. Each get() asks it again and returns a new
 * ProgressViewModel, caching nothing.
 */
public final class PreferenceFactory implements d_2<ProgressViewModel> {
    public final a_2<CoroutineContextProvider> coroutineIOContextProvider;

    public PreferenceFactory(a_2<CoroutineContextProvider> provider) {
        this.coroutineIOContextProvider = provider;
    }

    public static PreferenceFactory create(a_2<CoroutineContextProvider> provider) {
        return new PreferenceFactory(provider);
    }

    @Override
    public ProgressViewModel get() {
        return newInstance(coroutineIOContextProvider.get());
    }

    public static ProgressViewModel newInstance(CoroutineContextProvider coroutineContextProvider) {
        return new ProgressViewModel(coroutineContextProvider);
    }
}
