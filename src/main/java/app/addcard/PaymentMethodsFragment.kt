/*
 * Shows the user's saved payment cards in a list and drives the add, validate, verify and delete
 * actions on them. Two view models feed it through LiveData: PaymentMethodsViewModel loads the
 * list, validates a newly added card and deletes cards, while CardVerificationViewModel2 starts
 * card verification. Each state is a UiModel whose progress flag drives the swipe-refresh spinner
 * and whose success and error parts are single-use events, each consumed once. onActivityCreated
 * wires the toolbar, adapter, observers and refresh listeners, then triggers the first load. A
 * successful validation, a successful delete and closing the verify-amount dialog all lead back to
 * loadPaymentMethods.
 */
package app.addcard

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.payments.model.PaymentMethod
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payment_options.PaymentOptionsActivityFlow
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.showErrorToast
import app.analytics3.AnalyticsEvents
import app.analytics3.Oxxolytics
import app.cards.viewmodel.CardVerificationViewModel2
import app.carrier.PaymentMethodsViewModel
import app.carrier.PaymentMethodsViewModel.DeletePaymentCardScreenUiModel
import app.carrier.PaymentMethodsViewModel.PaymentMethodsScreenUiModel
import app.checkout5.CardVerifyAmountDialog.VerificationListener
import app.resources.ViewIds
import payment.options.DialogNavigator
import payment.options.PaymentMethodsAdapter
import payment.options.ServiceType
import tracking.ScreenTrackable
import intents.IntentFactory
import ui.ViewUtils
import org.jetbrains.anko.alert
import com.eldevex.oxxo_core.payment_options.model.CardVerificationResponse
import com.eldevex.oxxo_core.payments.model.ResponseValidateCard
import errors.ApiError
import javax.inject.Inject

/**
 * viewModelFactory, navigator and oxxolytics must be injected before onActivityCreated runs. The
 * lazy view models read viewModelFactory on first access, so touching them any earlier would hit
 * an uninitialized lateinit.
 */
class PaymentMethodsFragment : Fragment(), ScreenTrackable {

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so the instance and its
     * LiveData survive configuration changes while the fragment lives.
     */
    private val paymentMethodsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PaymentMethodsViewModel::class.java)
    }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Uses the same factory. This view model remembers the card it is verifying, and
     * handleCardVerificationState reads that id back through getCardId.
     */
    private val cardsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CardVerificationViewModel2::class.java)
    }

    @Inject lateinit var navigator: DialogNavigator
    @Inject lateinit var oxxolytics: Oxxolytics
    /**
     * Assigned in onActivityCreated before the list observer is registered, because
     * handlePaymentMethodsState calls setPaymentMethods on it.
     */
    private lateinit var adapter: PaymentMethodsAdapter
    /**
     * Set only in deleteCardDialogOnClickListener. It holds the id of the last card whose delete
     * was requested, so the snackbar retry can repeat that same request.
     */
    private lateinit var deleteId: String

    /**
     * Runs first in onActivityCreated, before the adapter exists. That order works because the
     * validate-card handler never touches the adapter.
     */
    private fun observeViewModel() {
        paymentMethodsViewModel.observeValidateCard().observe(viewLifecycleOwner) { data ->
            data?.let { handleValidateCardState(it) }
        }
    }

    /**
     * Handles validation of a card that came back from the add-card flow. Progress only ever turns
     * the spinner on; success reloads the list, and the list handler is what turns the spinner off
     * again. Server and connection errors each show the full-screen error view, with different
     * messages.
     */
    private fun handleValidateCardState(validateCardUiModel: UiModel<ApiError, ResponseValidateCard>?) {
        validateCardUiModel?.let {
            //Show loading state
            if (validateCardUiModel.showProgress) {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh)
                        .isRefreshing = true
            }

            //Success
            validateCardUiModel.showSuccess?.let {
                // The consumed check keeps an event from being acted on twice, for example when
                // LiveData redelivers its latest value to an observer registered for a new view.
                if (!it.consumed) {
                    it.consume()?.let {
                        paymentMethodsViewModel.loadPaymentMethods()
                    }
                }
            }

            //Handle error state
            validateCardUiModel.showServerError?.let {
                if (!it.consumed) {
                    it.consume()
                    val error = getString(R.string.serverError_general_default)
                    showError(error)
                }
            }

            //Handle error state
            validateCardUiModel.showClientError?.let {
                if (!it.consumed) {
                    it.consume()
                    val error = getString(R.string.serverError_general_noConnection)
                    showError(error)
                }
            }
        }
    }

    /**
     * Unlike the other handlers, the spinner here follows showProgress in both directions. On
     * success it opens the verify-amount dialog, using the card id held by cardsViewModel and the
     * attempt count from the response. Errors appear as toasts instead of the full-screen error
     * view, so the list stays visible.
     */
    private fun handleCardVerificationState(verificationUiModel: UiModel<ApiError, CardVerificationResponse>?) {
        verificationUiModel?.let {
            //Show loading state

            requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodsSwipeRefresh)
                .isRefreshing = verificationUiModel.showProgress

            verificationUiModel.showSuccess?.let {
                if (!it.consumed) {
                    //Show verify amount dialog
                    it.consume()?.let { response ->
                        navigator.showCardVerificationAmount(
                            cardsViewModel.getCardId(), response.info.attempt_validation,
                            validationListener
                        )
                    }
                }
            }

            //Handle error state
            verificationUiModel.showServerError?.let {
                if (!it.consumed) {
                    val error = it.consume()
                    // Maps backend error codes to three messages, for example "fail_update_card"
                    // shows validate_cardnotvalidated. A null error or an unlisted code reaches
                    // the empty else, so nothing is shown.
                    when (error?.errorCode) {
                        "charge_not_applied" -> showErrorFromValidation(getString(R.string.validate_chargenotapplied))
                        "invalid_validation_status", "card_not_found", "bad_request", "fail_got_transactions" -> showErrorFromValidation(
                            getString(R.string.validate_cardnotfound)
                        )
                        "card_not_validated", "fail_update_card" -> showErrorFromValidation(
                            getString(R.string.validate_cardnotvalidated)
                        )
                        else -> {
                        }
                    }
                }
            }

            //Handle error state
            verificationUiModel.showClientError?.let {
                // Client errors during verification are only marked consumed; the user gets no
                // message for them.
                if (!it.consumed) {
                    it.consume()
                }
            }
        }
    }

    /**
     * Drives the main list. Success toggles the empty state, hands the list to the adapter even
     * when it is empty, stops the spinner and hides any error view. Failures go through showError.
     */
    private fun handlePaymentMethodsState(screenUiModel: PaymentMethodsScreenUiModel?) {
        screenUiModel?.let {
            //Show loading state
            if (screenUiModel.showProgress) {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodsSwipeRefresh)
                    .isRefreshing = true
            }

            //Show success
            screenUiModel.showSuccess?.let {
                if (!it.consumed) {
                    it.consume()?.let { data ->
                        //Handle empty state
                        setEmptyState(data.paymentMethods.isEmpty())

                        //Populate recyclerview
                        adapter.setPaymentMethods(data.paymentMethods)

                        //Hide loading
                        requireView().findViewById<RecyclerView>(ViewIds.paymentMethodsCardList)
                            .visibility =
                            View.VISIBLE

                        // The progress branch above only ever sets refreshing to true, so this
                        // line is what ends a load that succeeded.
                        requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodsSwipeRefresh).isRefreshing =
                            false

                        // Clears the error view that an earlier showError left behind, so a retry
                        // that succeeds brings the list back.
                        requireView().findViewById<View>(ViewIds.paymentMethodsErrorView).visibility =
                            View.GONE
                    }
                }
            }

            //Handle error state
            screenUiModel.showServerError?.let {
                if (!it.consumed) {
                    it.consume()
                    val error = getString(R.string.serverError_general_default)
                    showError(error)
                }
            }

            //Handle error state
            screenUiModel.showClientError?.let {
                if (!it.consumed) {
                    it.consume()
                    val error = getString(R.string.serverError_general_noConnection)
                    showError(error)
                }
            }
        }
    }

    /**
     * Handles every part of the delete-card state, not just errors. Success reloads the list. Both
     * error kinds show a snackbar on the cards container instead of the full-screen error, so the
     * list stays in place, and the snackbar offers a retry.
     */
    private fun handleErrorState(uiModel: DeletePaymentCardScreenUiModel?) {
        uiModel?.let {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodsSwipeRefresh)
                .isRefreshing = uiModel.showProgress

            //Show success
            uiModel.showSuccess?.let {
                if (!it.consumed) {
                    it.consume()?.let {
                        paymentMethodsViewModel.loadPaymentMethods()
                    }
                }
            }

            uiModel.showServerError?.let {
                if (!it.consumed) {
                    it.consume()
                    val view = requireView().findViewById<ConstraintLayout>(ViewIds.clCardsContainer)
                    val message = getString(R.string.core_serverError_toast)
                    val cta = getString(R.string.errorView_retryButton)
                    // The retry action resends the delete for deleteId, the card chosen in the
                    // last confirmation dialog.
                    Snackbar.make(view, message, Snackbar.LENGTH_SHORT).setAction(cta) {
                        deleteCardRetryOnClickListener()
                    }.show()
                }
            }

            uiModel.showClientError?.let {
                if (!it.consumed) {
                    it.consume()
                    val view = requireView().findViewById<ConstraintLayout>(ViewIds.clCardsContainer)
                    val message = getString(R.string.core_internetError_toast)
                    val cta = getString(R.string.errorView_retryButton)
                    Snackbar.make(view, message, Snackbar.LENGTH_SHORT).setAction(cta) {
                        deleteCardRetryOnClickListener()
                    }.show()
                }
            }
        }
    }

    /**
     * Returns RESULT_CANCELED to whoever started the host activity for a result, then closes it.
     */
    private fun cancelAndFinish(activity: AppCompatActivity, view: View) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }

    private fun refreshPaymentMethods() {
        paymentMethodsViewModel.loadPaymentMethods()
    }

    /**
     * Starts the add-card flow with flow=SERVICES and an origin extra. The request code 13 is the
     * one onActivityResult checks for.
     */
    private fun openAddCardFlow() {
        startActivityForResult(
            IntentFactory.createIntent(
                requireActivity(),
                PaymentOptionsActivityFlow::class.java,
                "flow" to ServiceType.SERVICES,
                "COME_FROM_OVERVIEWPAYMENT" to "OVERVIEWPAYMENT"
            ),
            13
        )
    }

    private fun onRetryClick() {
        paymentMethodsViewModel.loadPaymentMethods()
    }

    /**
     * Keeps the two views opposite: show=true makes the empty state visible and hides the list,
     * and false does the reverse.
     */
    private fun setEmptyState(show: Boolean) {
        requireView().findViewById<View>(ViewIds.flEmptyState)
            .visibility = if (show) View.VISIBLE else View.GONE

        requireView().findViewById<RecyclerView>(ViewIds.paymentMethodsCardList).visibility =
            if (show) View.GONE else View.VISIBLE
    }

    /**
     * Full-screen error: stops the spinner, hides the list and shows the error view with the given
     * text. setOnClickListener replaces any earlier listener, so repeated errors leave one retry
     * action, which reloads the list.
     */
    private fun showError(errorMessage: String) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodsSwipeRefresh)
            .isRefreshing = false

        requireView().findViewById<RecyclerView>(ViewIds.paymentMethodsCardList).visibility =
            View.GONE

        requireView().findViewById<View>(ViewIds.paymentMethodsErrorView).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.paymentMethodsErrorView).findViewById<TextView>(ViewIds.errorMessage)
            .text = errorMessage

        requireView().findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener {
            onRetryClick()
        }
    }

    /**
     * Builds the confirmation modal shown before verifying a card whose status is "created".
     */
    private fun showValidateCardDialog(cardId: String) {
        var messageText: String = getString(R.string.validateCard_modal_text)
        val TEXT_BOLD: String = getString(R.string.validateCard_modal_textBold)

        // Wraps every occurrence of the bold phrase in <b> tags. For example, the text "Validate
        // your card now" with the bold phrase "your card" becomes "Validate <b>your card</b> now".
        messageText = messageText.replace(TEXT_BOLD, "<b>$TEXT_BOLD</b>")

        navigator.showCustomDialog(getString(R.string.validateCard_modal_title), messageText,
            getString(R.string.validateCard_modal_buttonAccept),
            getString(R.string.validateCard_modal_buttonCancel),
            object : CustomDialogFragment.CustomDialogListener {
                override fun positiveButtonClickListener() {
                    // Accept first shows the verification steps. Verification starts only if the
                    // user accepts them, and its result arrives through observeCardVerification
                    // into handleCardVerificationState.
                    navigator.showVerificationSteps { acceptedVerificationRules ->
                        if (acceptedVerificationRules) {
                            cardsViewModel.startCardVerification(cardId)
                        }
                    }
                }

                override fun negativeButtonClickListener() {
                    requireView().findViewById<TextView>(ViewIds.btnCustomDialogNegativeButton)?.let {
                    }
                }
            })
    }

    /**
     * Reached only from the delete snackbars, which appear after a delete request has set
     * deleteId.
     */
    private fun deleteCardRetryOnClickListener() =
        paymentMethodsViewModel.deletePaymentCard(deleteId)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Assumes the host is an AppCompatActivity; any other host makes this cast throw
        // ClassCastException.
        val activity = this.activity as AppCompatActivity

        observeViewModel()

        requireView().findViewById<Toolbar>(ViewIds.paymentMethodsSelectionToolbar)
            .navigationIcon = ContextCompat.getDrawable(activity, R.drawable.icon_back_arrow)
        requireView().findViewById<Toolbar>(ViewIds.paymentMethodsSelectionToolbar).setNavigationOnClickListener {
            cancelAndFinish(activity, it)
        }

        requireView().findViewById<Toolbar>(ViewIds.paymentMethodsSelectionToolbar).title = getString(R.string.methodPaymentScreen_header)

        // The adapter reports the clicked item's ui model together with the id of the view that
        // was clicked, and this lambda dispatches on that view id.
        adapter = PaymentMethodsAdapter { uiModel, viewId ->
            val paymentCard: PaymentMethod? = uiModel?.paymentMethod
            when (viewId) {
                R.id.paymentMethodsItemContainer -> {
                    // "validated" cards do nothing. "created" cards go through the consent modal
                    // to start verification. "pending" cards skip straight to the amount dialog
                    // with their stored attempt count. Any other or null status is ignored.
                    when (paymentCard?.status) {
                        "validated" -> {
                            //Handle click
                        }
                        "created" -> {
                            // paymentCard can't be null here, because a null card yields a null
                            // status, which matches no branch.
                            showValidateCardDialog(paymentCard!!.id)
                        }
                        "pending" -> {
                            navigator.showCardVerificationAmount(
                                paymentCard!!.id,
                                paymentCard.attempValidation,
                                validationListener
                            )
                        }
                    }
                }
                R.id.paymentMethodAddCardButton -> {
                    openAddCardFlow()
                }
                // Confirms before deleting: the positive button sends the delete request and the
                // negative button only dismisses.
                R.id.tvDeletePaymentMethod -> {
                    val message = getString(R.string.methodPaymentScreen_DeleteCard_text)
                    val title = getString(R.string.methodPaymentScreen_DeleteCard_title)


                    requireActivity().alert(message,
                        title) {
                        positiveButton(getString(R.string.core_delete_button)) { deleteCardDialogOnClickListener(paymentCard, it) }
                        negativeButton(getString(R.string.core_cancel_button)) { it.dismiss() }
                    }.show().apply {
                        this.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                            ViewUtils.setTextColor(
                                it,
                                ContextCompat.getColor(context, R.color.dark_sky_blue)
                            )
                        }
                        this.getButton(DialogInterface.BUTTON_NEGATIVE)?.let {
                            ViewUtils.setTextColor(
                                it,
                                ContextCompat.getColor(context, R.color.dark_sky_blue)
                            )
                        }
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.paymentMethodsCardList)
            .layoutManager = LinearLayoutManager(context)
        // The observers below are registered after the adapter is attached, so list results can be
        // applied to it right away.
        requireView().findViewById<RecyclerView>(ViewIds.paymentMethodsCardList).adapter =
            adapter
        // These three observers use viewLifecycleOwner, so they are removed when the view is destroyed.
        cardsViewModel.observeCardVerification().observe(viewLifecycleOwner) { uiModel ->
            handleCardVerificationState(uiModel)
        }

        paymentMethodsViewModel.observePaymentMethods().observe(viewLifecycleOwner) { uiModel ->
            handlePaymentMethodsState(uiModel)
        }

        paymentMethodsViewModel.observeDeleteCard().observe(viewLifecycleOwner) { uiModel ->
            handleErrorState(uiModel)
        }

        // Initial load. Pull-to-refresh, the error retry and the verification dialog's dismiss all
        // call this same method.
        paymentMethodsViewModel.loadPaymentMethods()

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodsSwipeRefresh)
            .setOnRefreshListener { refreshPaymentMethods() }
        requireView().findViewById<TextView>(ViewIds.tvEmptyStateAddNewCard)
            .setOnClickListener { openAddCardFlow() }
    }

    /**
     * Only a result with request code 13, RESULT_OK and a "new_card_id" extra triggers validation;
     * anything else is ignored. The validation outcome reaches handleValidateCardState.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //Validate the newly added payment card
        if (requestCode == 13 && resultCode == Activity.RESULT_OK && data?.hasExtra("new_card_id") == true) {
            data?.getStringExtra("new_card_id")?.let {
                paymentMethodsViewModel.validateCard(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_overview_payment_methods, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Handles the results of the card verification dialog **/
    private val validationListener by lazy {
        // Created once, so every verify-amount dialog gets the same listener. A limit exceeded
        // shows a declined message, verified shows a success dialog with a no-op action, dismiss
        // reloads the list so the card's new status appears, and error messages show as toasts.
        object : VerificationListener {
            override fun onLimitExceeded() {
                navigator.showMessageDialog(
                    getString(R.string.declined_validation_title),
                    getString(R.string.declined_validation_text),
                    getString(R.string.declined_validation_button)
                )
            }

            override fun onVerified() {
                navigator.showConfirmDialog(
                    getString(R.string.successful_validation_title),
                    getString(R.string.sp_successful_validation_text),
                    getString(R.string.successful_validation_button),
                    {}
                )
            }

            override fun onDismiss() {
                paymentMethodsViewModel.loadPaymentMethods()
            }

            override fun onError(message: String) {
                showErrorFromValidation(message)
            }
        }
    }

    /**
     * Stores the id before sending the request so a failed delete can be retried from the
     * snackbar. A null card throws at the !! before any request is made.
     */
    private fun deleteCardDialogOnClickListener(paymentCard: PaymentMethod?, dialog: DialogInterface) {
        deleteId = paymentCard?.id!!
        paymentMethodsViewModel.deletePaymentCard(deleteId)
        dialog.dismiss()
    }

    /**
     * Shows the toast only while the fragment is attached; with no activity, the message is
     * dropped.
     */
    private fun showErrorFromValidation(errorMessage: String) {
        activity?.let {
            showErrorToast(
                activity = it,
                message = errorMessage,
                hasBottomNavigation = false)
        }
    }

    companion object {
        /**
         * Puts the isRoot flag in the fragment arguments under "EXTRA_IS_ROOT_FRAGMENT", with
         * false as the default.
         */
        fun newInstance(isRoot: Boolean = false): PaymentMethodsFragment {
            return PaymentMethodsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRoot)
                }
            }
        }
    }

    /**
     * Runs on every resume, including coming back from the add-card flow. Each time it sends a
     * screen_view event with the screen name and class plus the Firebase user id, and a
     * payment-cards-viewed event to AppsFlyer and Amplitude.
     */
    override fun onResume() {
        super.onResume()

        val params = Bundle().apply {
            putString("screen_name", "paymentCards")
            putString("screen_class", PaymentMethodsFragment::class.java.name)
        }

        oxxolytics
            .setEventDetails("screen_view", params)
            .sendFirebaseUserId()

        oxxolytics
            .setEvent(AnalyticsEvents.EventNames.paymentCardsViewed())
            .sendToProviders(appsflyer = true, amplitude = true)
    }
}
