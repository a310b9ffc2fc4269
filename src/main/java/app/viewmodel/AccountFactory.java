/*
 * Dagger factory for DashboardViewModel2. create() or the constructor stores three providers, and
 * each get() asks all three for an instance and passes them to newInstance, which constructs a new
 * view model. Nothing is cached here, so every get() call yields a distinct DashboardViewModel2.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.dashboard2.DashboardRepository;
import app.session.AppPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountFactory implements Factory<DashboardViewModel2> {
    public final Provider<CoroutineContextProvider> coroutineContextProvider;
    public final Provider<DashboardRepository> dashboardRepositoryProvider;
    public final Provider<AppPreferences> preferencesProvider;

    /**
     * The parameter order (repository, preferences, coroutine context) differs from the field
     * declaration order; callers of this constructor and of create() must follow the parameter
     * order.
     */
    public AccountFactory(Provider<DashboardRepository> dashboardRepositoryProvider, Provider<AppPreferences> preferencesProvider, Provider<CoroutineContextProvider> coroutineContextProvider) {
        this.dashboardRepositoryProvider = dashboardRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static AccountFactory create(Provider<DashboardRepository> dashboardRepositoryProvider, Provider<AppPreferences> preferencesProvider, Provider<CoroutineContextProvider> coroutineContextProvider) {
        return new AccountFactory(dashboardRepositoryProvider, preferencesProvider, coroutineContextProvider);
    }

    @Override
    public DashboardViewModel2 get() {
        // Providers are queried left to right in argument order, repository first, once each per
        // call.
        return newInstance(dashboardRepositoryProvider.get(), preferencesProvider.get(), coroutineContextProvider.get());
    }

    public static DashboardViewModel2 newInstance(DashboardRepository dashboardRepository, AppPreferences appPreferences, CoroutineContextProvider coroutineContextProvider) {
        return new DashboardViewModel2(dashboardRepository, appPreferences, coroutineContextProvider);
    }
}
