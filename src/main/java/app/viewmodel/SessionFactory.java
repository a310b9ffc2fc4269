/*
 * Creates PunchCardViewModel instances for Dagger from providers of a ZallaVexService, a
 * PunchCardDetailService and a CoroutineContextProvider. The providers are stored in final fields
 * at construction and are not called until get(). Each get() resolves them in declaration order
 * and passes them through newInstance to the view model constructor.
 */
package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.premia.PunchCardDetailService;
import app.premia.ZallaVexService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory<PunchCardViewModel> {
    /**
     * Supplies the ZallaVexService, the first view model argument.
     */
    public final Provider<ZallaVexService> primaryProvider;

    public final Provider<PunchCardDetailService> secondaryProvider;

    public final Provider<CoroutineContextProvider> contextProvider;

    public SessionFactory(Provider<ZallaVexService> primaryProvider,
                          Provider<PunchCardDetailService> secondaryProvider,
                          Provider<CoroutineContextProvider> contextProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.contextProvider = contextProvider;
    }

    public static SessionFactory create(
            Provider<ZallaVexService> primaryProvider,
            Provider<PunchCardDetailService> secondaryProvider,
            Provider<CoroutineContextProvider> contextProvider) {
        return new SessionFactory(primaryProvider, secondaryProvider, contextProvider);
    }

    /**
     * Builds the view model from dependencies that are already resolved, with the same argument
     * order that get() uses.
     */
    public static PunchCardViewModel newInstance(
            ZallaVexService primaryProvider,
            PunchCardDetailService secondaryProvider,
            CoroutineContextProvider contextProvider) {
        return new PunchCardViewModel(
                primaryProvider, secondaryProvider, contextProvider
        );
    }

    /**
     * Each call invokes all three providers and returns a new view model.
     */
    @Override
    public PunchCardViewModel get() {
        return newInstance(
                primaryProvider.get(), secondaryProvider.get(), contextProvider.get());
    }
}
