package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.dashboard2.DashboardRepository;

import ae.d_2;
import je.a_2;

/**
 * Context comes before the repository in every signature here. AccountFactory, which also takes a
 * DashboardRepository, uses the reverse order.
 */
public final class SettingsFactory implements d_2<DashboardViewModel> {
    public final a_2<CoroutineContextProvider> coroutineContextProvider;
    public final a_2<DashboardRepository> dashboardRepositoryProvider;

    public SettingsFactory(a_2<CoroutineContextProvider> coroutineContextProvider, a_2<DashboardRepository> dashboardRepositoryProvider) {
        this.coroutineContextProvider = coroutineContextProvider;
        this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    }

    public static SettingsFactory create(a_2<CoroutineContextProvider> coroutineContextProvider, a_2<DashboardRepository> dashboardRepositoryProvider) {
        return new SettingsFactory(coroutineContextProvider, dashboardRepositoryProvider);
    }

    /**
     * Both fields are asked again per call and a new DashboardViewModel results; no instance is
     * kept.
     */
    @Override
    public DashboardViewModel get() {
        return newInstance(coroutineContextProvider.get(), dashboardRepositoryProvider.get());
    }

    public static DashboardViewModel newInstance(CoroutineContextProvider coroutineContextProvider, DashboardRepository dashboardRepository) {
        return new DashboardViewModel(coroutineContextProvider, dashboardRepository);
    }
}
