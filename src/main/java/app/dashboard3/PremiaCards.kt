/*
 * Loads the user's cards and drives the card-status and migration banners on the home view.
 * validarCuentaUsuario resets card state and, when a bearer token exists, fetches cards through
 * cardViewModel and observes its screen state. onCardResult stores the migration and hands sponsor
 * data to showPremiaCards. That function keeps the premia sponsor's cards, then either shows the
 * status chyron or walks the cards to set the medium id, reminder text and badge.
 */
package app.dashboard3

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.profile3.toUserCardList
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import com.eldevex.oxxo_core.profile.model.SponsorsCardsModel
import com.eldevex.oxxo_core.profile.model.UserCards
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.home.viewmodel.CardViewModel
import com.lannenia.mioxxo.utils.AccountPremiaStatus
import com.lannenia.mioxxo.utils.ActivacionDialogoFragment

fun HomeFragment.showPremiaCards(sponsorList: List<SponsorsCardsModel>) {
    // Each premia entry maps to a list of cards, and flatten joins those lists. Two premia entries
    // with two cards each give four cards.
    val mappedCards: List<UserCards> = sponsorList
        .filter { it.sponsor == "premia" }
        .map { it.toUserCardList() }
        .flatten()

    setUserCards(mappedCards)

    // first throws NoSuchElementException when no entry has sponsor premia. Only the first
    // matching entry is read, and a null customerStatus becomes Active.
    sponsorList.first { it.sponsor == "premia" }.let { card ->
        var state = false
        val premiaState = card.customerStatus ?: "Active"
        setSelectedAddress(premiaState)

        // Any sessionId other than Active marks premia as linked and shows the chyron. state stays
        // false, so the card branch below never runs for it.
        if (sessionId != "Active") {
            setPremiaLinked(true)
            showCardStatus()
            state = false
        } else {
            // Each redeemable digital card overwrites the medium id, so the last one wins. Each
            // physical card overwrites state and the badge preference, so the last physical card
            // decides both.
            for (cards in getUserCards()) {
                if (cards.redeem && cards.type == "digital") {
                    session.setMediumId(cards.mediumCode)
                }
                if (cards.type == "physical") {
                    // A physical card awaiting replacement shows the reminder and the account badge
                    state = (cards.status == "pending" || cards.status == "new_to_replace")
                    if (state) {
                        // For a mediumCode ending in 1234, the reminder is formatted with 1234. If
                        // the code is shorter than four characters, takeLast returns it whole.
                        val code = cards.mediumCode.takeLast(4)
                        val text = String.format(requireContext().getString(R.string.premiaCardReplacement_reminder), code)
                        requireView().findViewById<TextView>(ViewIds.tvMensajeCard).text = text
                        (activity as HomeActivity).showAccountBadgeDefault()
                        SharedPrefsHelper.putPreference(prefs, "Mostrar_Badge_Barra_Premia_Cards", true)
                    } else {
                        SharedPrefsHelper.putPreference(prefs, "Mostrar_Badge_Barra_Premia_Cards", false)
                        (activity as HomeActivity).removeBadgeView(R.id.navigation_account)
                    }
                }
            }
        }

        // When migration is set, only the migration banner is made visible here, even if state is
        // true.
        if (this.migration != null) {
            requireView().findViewById<LinearLayout>(ViewIds.clMensajeMigration).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvMensajeMigration).text = this.migration?.title ?: ""
        } else if (state) {
            requireView().findViewById<LinearLayout>(ViewIds.clMensajeCard).visibility = View.VISIBLE
        }
    }
}

fun HomeFragment.showCardStatus() {
    currentTag = getString(R.string.premiaSupport_phone)
    // sessionId is mapped through AccountPremiaStatus, and the result fills the chyron format
    // string.
    val premiaStatus = AccountPremiaStatus().getPremiaStatus(sessionId)
    val s = String.format(requireContext().getString(R.string.cardStatus_chyron), premiaStatus)
    requireView().findViewById<LinearLayout>(ViewIds.clMensajeCard).visibility = View.VISIBLE
    requireView().findViewById<TextView>(ViewIds.tvMensajeCard).text = s
}

fun HomeFragment.openMigration() {
    val analyticsBundle = Bundle()
    analyticsBundle.putString(AnalyticsKeys.getTypeKey(), "migration")
    analytics.event(AnalyticsKeys.getEventNameKey(), analyticsBundle).sendAmplitude()
}

fun HomeFragment.showBlockedUserDialog(status: String?) {
    // The dialog is kept in userBlockedDialog, so the positive button dismisses that same
    // instance.
    userBlockedDialog = ActivacionDialogoFragment.newInstance(
        getString(R.string.serverError_general_blockedUser),
        getString(R.string.userBlocked_text),
        getString(R.string.emptyKey),
        "alerta",
        getString(R.string.payment_options_confirm_nativebutton),
        "",
        false
    )
    userBlockedDialog.setListener(object : ActivacionDialogoFragment.CustomDialogListener {
        override fun botonPositivoClickListener() { userBlockedDialog.dismiss() }
        override fun botonNegativoClickListener() {}
    })
    userBlockedDialog.show(requireActivity().supportFragmentManager, "DIALOGOPREGUNTAR")
}

fun HomeFragment.validarCuentaUsuario() {
    // Card lists, address, premia flag and tag are cleared first, so no earlier cards remain when
    // there is no bearer token.
    observeUserBlocking()
    initPostList()
    setCardList(ArrayList())
    setUserCards(ArrayList())
    setSelectedAddress("")
    setPremiaLinked(false)
    currentTag = ""

    if (session.hasBearerToken()) {
        // The stored LOCATION_REQUIRED value is whatever hasLocation returns at that moment.
        if (!hasLocation()) {
            setActivationShown(true)
            SharedPrefsHelper.putPreference(prefs, "LOCATION_REQUIRED", hasLocation())
            requestLocationUpdates()
        }
        preferences = SharedPrefsHelper.getSharedPreferences(requireContext())
        requireView().findViewById<LinearLayout>(ViewIds.clMensajeCard).visibility = View.GONE
        // The lists are cleared again after the fetch request. The observer then passes each
        // screen state to onCardResult while the view lifecycle lasts.
        cardViewModel.fetchCardsIfIdle(session.getUserId())
        setCardList(ArrayList())
        setUserCards(ArrayList())
        cardViewModel.getCardScreenState().observe(viewLifecycleOwner) { screen ->
            onCardResult(screen)
        }
    }
}

fun HomeFragment.onCardResult(state: CardViewModel.CardScreenModelResponse?) {
    // States that arrive after the view is gone are dropped, because showPremiaCards calls
    // requireView.
    if (state == null || view == null) return
    val event = state.showSuccess
    // Each result is handled only once
    if (event != null && !event.consumed) {
        val response: CardViewModel.CardScreenResultUiModel? = event.consume()
        if (response != null) {
            response.cardsModel?.let {
                // migration is set before showPremiaCards runs, because that function reads it to
                // choose which banner to show.
                this.migration = it.migration
                it.data?.let { data -> showPremiaCards(data) }
            }
        }
    }
}
