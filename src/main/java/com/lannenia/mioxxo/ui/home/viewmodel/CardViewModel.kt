/*
 * Loads a member's card list and unblocks cards on background coroutines, publishing each stage as
 * a LiveData state: progress first, then success or error. Every state value is set on the main
 * context. Fetch and unblock share one currentJob guard, so a new request of either kind is
 * dropped while any earlier one is still active, and onCleared cancels that job. The filter
 * helpers sort cards by the prefix of their mediumCode without side effects. The select helpers
 * choose a physical or virtual code, fall back to the other kind, and report type mismatches to
 * the analytics tracker.
 */
package com.lannenia.mioxxo.ui.home.viewmodel

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiResult
import app.coroutines2.CoroutineContextProvider
import app.profile.usecase.CardUnblocker
import app.profile.usecase.CardsListFetcher
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.eldevex.oxxo_core.profile.CardUnBlockRequest
import com.eldevex.oxxo_core.profile.model.CardAcceptDeclineModel
import com.eldevex.oxxo_core.profile.model.CardsListModel
import com.eldevex.oxxo_core.profile.model.UserCards
import com.lannenia.mioxxo.utils.Event
import kotlinx.android.parcel.Parcelize
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import errors.ApiError
import javax.inject.Inject

class CardViewModel @Inject constructor(
    private val cardUseCase: CardsListFetcher,
    private val mTracker: Tracker,
    private val coroutineContext: CoroutineContextProvider,
    private val cardsUnblockUseCase: CardUnblocker
) : ViewModel() {

    /**
     * Each emission replaces the whole state, so fields left at their null defaults clear any
     * earlier error or success event.
     */
    data class CardScreenModelResponse(
        val showProgress: Boolean,
        val showError: Event<ApiError>?,
        val showSuccess: Event<CardScreenResultUiModel>?

    )

    @Parcelize
    data class CardScreenResultUiModel(val cardsModel: CardsListModel) : Parcelable
    data class CardScreenModelResponseUnBlock(
        val showProgress: Boolean,
        val showError: Event<ApiError>?,
        val showSuccess: Event<CardScreenResultUiModelUnBlock>?

    )
    data class CardScreenResultUiModelUnBlock(val cardsUnBlock: CardAcceptDeclineModel)

    /**
     * The JvmName keeps the property's generated getter from clashing on the JVM with the explicit
     * getCardScreenState function below.
     */
    @get:JvmName("cardScreenStateLiveData")
    val cardScreenState = MutableLiveData<CardScreenModelResponse>()
    fun getCardScreenState(): LiveData<CardScreenModelResponse> = cardScreenState

    /**
     * Called from IO coroutines, so it hops to the main context before setting the LiveData value.
     */
    fun launchCardScreen(
        showProgress: Boolean = false,
        showError: Event<ApiError>? = null,
        showSuccess: Event<CardScreenResultUiModel>? = null
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        // A success or error emission passes showProgress as false by default, which hides the
        // progress shown by the earlier call.
        cardScreenState.value = CardScreenModelResponse(showProgress, showError, showSuccess)
    }

    @get:JvmName("cardUnBlockScreenStateLiveData")
    val cardUnBlockScreenState = MutableLiveData<CardScreenModelResponseUnBlock>()
    fun getCardUnBlockScreenState(): LiveData<CardScreenModelResponseUnBlock> = cardUnBlockScreenState

    fun launchCardUnBlock(
        showProgress: Boolean = false,
        showError: Event<ApiError>? = null,
        showSuccess: Event<CardScreenResultUiModelUnBlock>? = null
    ): Job = GlobalScope.launch(coroutineContext.mainContext) {
        cardUnBlockScreenState.value = CardScreenModelResponseUnBlock(showProgress, showError, showSuccess)
    }


    /**
     * Keeps the cards starting with "9" that are not special cards.
     */
    fun filterDisplayableCards(mediums: List<UserCards>) =
        arrayListOf<UserCards>().apply {
            mediums.forEach {
                // All codes must start with "9", but the 925 and 924 prefixes also start with "9",
                // so they are excluded first. For example, "9101…" is kept, while "9250…" and
                // "8101…" are dropped.
                if (!it.mediumCode.startsWith("925") &&
                    !it.mediumCode.startsWith("924") &&
                    it.mediumCode.startsWith("9")
                ) {
                    add(it)
                }
            }
        }

    /**
     * Returns all special cards from mediums.
     */
    fun filterSpecialCards(mediums: List<UserCards>): ArrayList<UserCards> =
        arrayListOf<UserCards>().apply {
            mediums.forEach {
                // Among codes starting with "9", this is the exact complement of
                // filterDisplayableCards. Codes without a leading "9" appear in neither list.
                if (it.mediumCode.startsWith("925") ||
                    it.mediumCode.startsWith("924")
                ) {
                    add(it)
                }
            }
        }

    private fun fetchCardsList(memberID: String): Job = GlobalScope.launch(coroutineContext.ioContext) {
        // Progress is published before the network call, so the screen shows loading for the whole
        // request.
        launchCardScreen(true)
        val result = cardUseCase.fetchCardsList(memberID)
        // Each result becomes a one-shot Event, so an observer handles a given success or error
        // once.
        when (result) {
            is ApiResult.Success -> {
                val responseModel = result.value
                val uiModel = CardScreenResultUiModel(responseModel)
                launchCardScreen(showSuccess = Event(uiModel))
            }
            is ApiResult.Error -> {
                launchCardScreen(showError = Event(result.exception))
            }
        }
    }

    /**
     * Shared by the fetch and unblock paths, so only the most recently started request is tracked
     * and cancelled.
     */
    var currentJob: Job? = null

    /**
     * Fetch the list of cards if previous call is done.
     */
    fun fetchCardsIfIdle(memberID: String) {
        val job = currentJob
        // A null or finished job lets a new fetch start. While any fetch or unblock is active, the
        // call is silently ignored.
        if (job != null && job.isActive) return
        currentJob = fetchCardsList(memberID)
    }

    private fun unBlockCard(cardUnBlockRequest: CardUnBlockRequest): Job =
        GlobalScope.launch(coroutineContext.ioContext) {
            launchCardUnBlock(true)
            val result = cardsUnblockUseCase.unblockCard(cardUnBlockRequest)
            when (result) {
                is ApiResult.Success -> {
                    val responseModel = result.value
                    val uiModel = CardScreenResultUiModelUnBlock(responseModel)
                    launchCardUnBlock(showSuccess = Event(uiModel))
                }
                is ApiResult.Error -> {
                    launchCardUnBlock(showError = Event(result.exception))
                }
            }
        }

    /**
     * Unblock the card if previous call is done.
     */
    fun unBlockCardIfIdle(cardUnBlockRequest: CardUnBlockRequest) {
        val job = currentJob
        // This uses the same guard as fetchCardsIfIdle, so an unblock is also skipped while a card
        // fetch is running.
        if (job != null && job.isActive) return
        currentJob = unBlockCard(cardUnBlockRequest)
    }

    override fun onCleared() {
        // Cancels only the latest fetch or unblock job.
        currentJob?.cancel()
        super.onCleared()
    }

    /** From a list of all the user's cards, select the physical medium code. */
    fun selectPhysicalMediumCode(mediums: List<UserCards>): String =
        findPhysicalCard(mediums)?.apply {
            // The card is found by code prefix. If its type field disagrees, a mismatch is tracked
            // but the card's code is still returned. If no physical card exists, the first virtual
            // card is used, then mediums[0], which throws on an empty list.
            if (type != "physical") {
                trackCardTypeMismatch("physical")
            }
        }?.mediumCode ?: findVirtualCard(mediums)?.mediumCode ?: mediums[0].mediumCode

    /** From a list of all the user's cards, select the virtual medium code. */
    fun selectVirtualMediumCode(mediums: List<UserCards>): String =
        findVirtualCard(mediums)?.apply {
            // Mirrors the physical selection: the virtual card is tried first, then a physical
            // card, then the first entry.
            if (type != "virtual") {
                trackCardTypeMismatch("virtual")
            }
        }?.mediumCode ?: findPhysicalCard(mediums)?.mediumCode ?: mediums[0].mediumCode

    private fun trackCardTypeMismatch(expected: String) {
        // The label carries the expected type, so "Expected: virtual" and "Expected: physical" can
        // be told apart in reports.
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("main")
                .setAction("cardTypeNotMatching")
                .setLabel("Expected: $expected")
                .build()
        )
    }

    /** Return the first Physical medium, if any. */
    fun findPhysicalCard(mediums: List<UserCards>): UserCards? {
        var selectedCard: UserCards? = null

        for (mediumCode in mediums) {
            // Physical prefixes are 910, 914 and 915. The first match in list order wins.
            if (mediumCode.mediumCode.startsWith("910") || mediumCode.mediumCode.startsWith("914") ||
                mediumCode.mediumCode.startsWith("915")
            ) {
                selectedCard = mediumCode
                break
            }
        }
        return selectedCard
    }

    /** Return the first Virtual medium, if any.  */
    private fun findVirtualCard(_mediums: List<UserCards>): UserCards? {
        var selectedCard: UserCards? = null

        for (mediumCode in _mediums) {
            // Virtual prefixes are 925 and 975. A 925 code also counts as a special card in
            // filterSpecialCards.
            if (mediumCode.mediumCode.startsWith("925") || mediumCode.mediumCode.startsWith("975")) {
                selectedCard = mediumCode
                break
            }
        }
        return selectedCard
    }
}
