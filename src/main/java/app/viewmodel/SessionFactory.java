package app.viewmodel;

import app.coroutines2.CoroutineContextProvider;
import app.premia.PunchCardDetailService;
import app.premia.ZallaVexService;

import ae.d_2;

import je.a_2;

/**
 * Builds a new PunchCardViewModel on every get(). Nothing is cached, so each call yields a
 * separate instance.
 */
public final class SessionFactory implements d_2<PunchCardViewModel> {
    public final a_2<ZallaVexService> primaryProvider;

    public final a_2<PunchCardDetailService> secondaryProvider;

    public final a_2<CoroutineContextProvider> contextProvider;

    public SessionFactory(a_2<ZallaVexService> primaryProvider,
                          a_2<PunchCardDetailService> secondaryProvider,
                          a_2<CoroutineContextProvider> contextProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.contextProvider = contextProvider;
    }

    public static SessionFactory create(
            a_2<ZallaVexService> primaryProvider,
            a_2<PunchCardDetailService> secondaryProvider,
            a_2<CoroutineContextProvider> contextProvider) {
        return new SessionFactory(primaryProvider, secondaryProvider, contextProvider);
    }

    /**
     * Static, so callers that already hold the three dependencies can build the view model without
     * a factory instance.
     */
    public static PunchCardViewModel newInstance(
            ZallaVexService primaryProvider,
            PunchCardDetailService secondaryProvider,
            CoroutineContextProvider contextProvider) {
        return new PunchCardViewModel(
                primaryProvider, secondaryProvider, contextProvider
        );
    }

    @Override
    public PunchCardViewModel get() {
        // Each held field is read at call time, not at construction.
        return newInstance(
                primaryProvider.get(), secondaryProvider.get(), contextProvider.get());
    }
}
