package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;

import ae.d_2;
import je.a_2;

/**
 * There is one dependency only. Each get() asks the field again and returns a new RewardViewModel,
 * so nothing is cached here.
 */
public final class ViewModelFactory implements d_2<RewardViewModel> {
    public final a_2<CoroutineContextProvider> coroutineContextProvider;

    public ViewModelFactory(a_2<CoroutineContextProvider> provider) {
        this.coroutineContextProvider = provider;
    }

    public static ViewModelFactory create(a_2<CoroutineContextProvider> provider) {
        return new ViewModelFactory(provider);
    }

    @Override
    public RewardViewModel get() {
        return newInstance(coroutineContextProvider.get());
    }

    public static RewardViewModel newInstance(CoroutineContextProvider coroutineContextProvider) {
        return new RewardViewModel(coroutineContextProvider);
    }
}
