/*
 * Dagger factory for DashboardViewModel, combining a CoroutineContextProvider and a
 * DashboardRepository. Each get() resolves both providers and constructs a new view model through
 * newInstance, with nothing cached.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.dashboard2.DashboardRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsFactory implements Factory<DashboardViewModel> {
    public final Provider<CoroutineContextProvider> coroutineContextProvider;
    public final Provider<DashboardRepository> dashboardRepositoryProvider;

    /**
     * The coroutine context provider comes first and the repository second; create(), get() and
     * newInstance keep that order.
     */
    public SettingsFactory(Provider<CoroutineContextProvider> coroutineContextProvider, Provider<DashboardRepository> dashboardRepositoryProvider) {
        this.coroutineContextProvider = coroutineContextProvider;
        this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    }

    public static SettingsFactory create(Provider<CoroutineContextProvider> coroutineContextProvider, Provider<DashboardRepository> dashboardRepositoryProvider) {
        return new SettingsFactory(coroutineContextProvider, dashboardRepositoryProvider);
    }

    @Override
    public DashboardViewModel get() {
        // The coroutine context is resolved before the repository, once each per call.
        return newInstance(coroutineContextProvider.get(), dashboardRepositoryProvider.get());
    }

    public static DashboardViewModel newInstance(CoroutineContextProvider coroutineContextProvider, DashboardRepository dashboardRepository) {
        return new DashboardViewModel(coroutineContextProvider, dashboardRepository);
    }
}
