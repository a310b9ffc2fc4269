/*
 * Dagger factory for CardViewModel that holds four providers: a CardsListFetcher, an analytics
 * Tracker, a CoroutineContextProvider and a CardUnblocker. Each get() resolves all four and hands
 * them to newInstance, which calls the CardViewModel constructor, so every call produces a new
 * view model. The static newInstance can also build one directly from values that are already
 * resolved.
 */
package app.viewmodel;

import com.google.android.gms.analytics.Tracker;
import com.lannenia.mioxxo.ui.home.viewmodel.CardViewModel;

import app.coroutines2.CoroutineContextProvider;
import app.profile.usecase.CardUnblocker;
import app.profile.usecase.CardsListFetcher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardViewModelFactory implements Factory<CardViewModel> {
    public final Provider<CardsListFetcher> cardRepositoryProvider;
    public final Provider<CardUnblocker> cardsUnblockUseCaseProvider;
    public final Provider<CoroutineContextProvider> coroutineContextIOProvider;
    public final Provider<Tracker> trackerProvider;

    /**
     * The parameter order (fetcher, tracker, coroutine context, unblocker) differs from the field
     * declaration order; create(), get() and newInstance all follow this parameter order.
     */
    public CardViewModelFactory(Provider<CardsListFetcher> cardRepositoryProvider, Provider<Tracker> trackerProvider, Provider<CoroutineContextProvider> coroutineContextIOProvider, Provider<CardUnblocker> cardsUnblockUseCaseProvider) {
        this.cardRepositoryProvider = cardRepositoryProvider;
        this.trackerProvider = trackerProvider;
        this.coroutineContextIOProvider = coroutineContextIOProvider;
        this.cardsUnblockUseCaseProvider = cardsUnblockUseCaseProvider;
    }

    public static CardViewModelFactory create(Provider<CardsListFetcher> cardRepositoryProvider, Provider<Tracker> trackerProvider, Provider<CoroutineContextProvider> coroutineContextIOProvider, Provider<CardUnblocker> cardsUnblockUseCaseProvider) {
        return new CardViewModelFactory(cardRepositoryProvider, trackerProvider, coroutineContextIOProvider, cardsUnblockUseCaseProvider);
    }

    @Override
    public CardViewModel get() {
        // Providers are resolved left to right, once each per call, in the order the CardViewModel
        // constructor expects.
        return newInstance(cardRepositoryProvider.get(), trackerProvider.get(), coroutineContextIOProvider.get(), cardsUnblockUseCaseProvider.get());
    }

    public static CardViewModel newInstance(CardsListFetcher cardsListFetcher, Tracker tracker, CoroutineContextProvider coroutineContextProvider, CardUnblocker cardUnblocker) {
        return new CardViewModel(cardsListFetcher, tracker, coroutineContextProvider, cardUnblocker);
    }
}
