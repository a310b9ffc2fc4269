package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.dashboard2.DashboardRepository;
import app.session.AppPreferences;

import ae.d_2;
import je.a_2;

/**
 * Takes the same DashboardRepository type as SettingsFactory but puts it first and adds
 * AppPreferences; the context comes last.
 */
public final class AccountFactory implements d_2<DashboardViewModel2> {
    public final a_2<CoroutineContextProvider> coroutineContextProvider;
    public final a_2<DashboardRepository> dashboardRepositoryProvider;
    public final a_2<AppPreferences> preferencesProvider;

    public AccountFactory(a_2<DashboardRepository> dashboardRepositoryProvider, a_2<AppPreferences> preferencesProvider, a_2<CoroutineContextProvider> coroutineContextProvider) {
        this.dashboardRepositoryProvider = dashboardRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static AccountFactory create(a_2<DashboardRepository> dashboardRepositoryProvider, a_2<AppPreferences> preferencesProvider, a_2<CoroutineContextProvider> coroutineContextProvider) {
        return new AccountFactory(dashboardRepositoryProvider, preferencesProvider, coroutineContextProvider);
    }

    /**
     * Every call asks for the repository, preferences and context again, in that order, and
     * returns a new DashboardViewModel2; nothing is cached.
     */
    @Override
    public DashboardViewModel2 get() {
        return newInstance(dashboardRepositoryProvider.get(), preferencesProvider.get(), coroutineContextProvider.get());
    }

    public static DashboardViewModel2 newInstance(DashboardRepository dashboardRepository, AppPreferences appPreferences, CoroutineContextProvider coroutineContextProvider) {
        return new DashboardViewModel2(dashboardRepository, appPreferences, coroutineContextProvider);
    }
}
