package app.viewmodel;

import com.google.android.gms.analytics.Tracker;
import com.lannenia.mioxxo.ui.home.viewmodel.CardViewModel;

import app.coroutines2.CoroutineContextProvider;
import app.profile.usecase.CardUnblocker;
import app.profile.usecase.CardsListFetcher;

import ae.d_2;
import je.a_2;

/**
 * Fields are declared in a different order from the constructor. cardRepositoryProvider yields the
 * CardsListFetcher, and the constructor expects fetcher, tracker, context, unblocker.
 */
public final class CardViewModelFactory implements d_2<CardViewModel> {
    public final a_2<CardsListFetcher> cardRepositoryProvider;
    public final a_2<CardUnblocker> cardsUnblockUseCaseProvider;
    public final a_2<CoroutineContextProvider> coroutineContextIOProvider;
    public final a_2<Tracker> trackerProvider;

    public CardViewModelFactory(a_2<CardsListFetcher> cardRepositoryProvider, a_2<Tracker> trackerProvider, a_2<CoroutineContextProvider> coroutineContextIOProvider, a_2<CardUnblocker> cardsUnblockUseCaseProvider) {
        this.cardRepositoryProvider = cardRepositoryProvider;
        this.trackerProvider = trackerProvider;
        this.coroutineContextIOProvider = coroutineContextIOProvider;
        this.cardsUnblockUseCaseProvider = cardsUnblockUseCaseProvider;
    }

    public static CardViewModelFactory create(a_2<CardsListFetcher> cardRepositoryProvider, a_2<Tracker> trackerProvider, a_2<CoroutineContextProvider> coroutineContextIOProvider, a_2<CardUnblocker> cardsUnblockUseCaseProvider) {
        return new CardViewModelFactory(cardRepositoryProvider, trackerProvider, coroutineContextIOProvider, cardsUnblockUseCaseProvider);
    }

    /**
     * Every call asks all four fields again, in constructor order, and returns a new
     * CardViewModel. The tracker it gets is whatever trackerProvider returns at that moment.
     */
    @Override
    public CardViewModel get() {
        return newInstance(cardRepositoryProvider.get(), trackerProvider.get(), coroutineContextIOProvider.get(), cardsUnblockUseCaseProvider.get());
    }

    public static CardViewModel newInstance(CardsListFetcher cardsListFetcher, Tracker tracker, CoroutineContextProvider coroutineContextProvider, CardUnblocker cardUnblocker) {
        return new CardViewModel(cardsListFetcher, tracker, coroutineContextProvider, cardUnblocker);
    }
}
