/*
 * Lets the user pick a saved card to pay a top-up, and runs card verification before a card can be
 * chosen. Setup happens in onActivityCreated. It reads the TOP_UP_PAYMENT argument set by
 * newInstance, wires the toolbar, list adapter and buttons, then subscribes to three streams:
 * card-list loading, validation of a newly added card, and amount verification. Each stream
 * carries one-shot events that are consumed before they are acted on, so a re-delivered state does
 * not repeat a dialog or a reload. Adding a card leaves through startActivityForResult and returns
 * through onActivityResult to validateCard, and a successful validation reloads the list.
 */
package app.checkout5

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cards.viewmodel.CardVerificationViewModel2
import app.carrier.PaymentMethodsViewModel
import intents.IntentFactory
import app.navigation.TopUpNavigator
import app.payment.amount.PaymentMethodAdapter
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.eldevex.oxxo_core.payments.model.PaymentMethod
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payment_options.PaymentOptionsActivityFlow
import com.lannenia.mioxxo.ui.payments.model.PaymentMethodInfo
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment
import com.lannenia.mioxxo.utils.showErrorToast
import javax.inject.Inject
import payment.options.ServiceType

/**
 * Must be built through newInstance, because onActivityCreated force-unwraps the TOP_UP_PAYMENT
 * argument and throws if it is absent.
 */
class PaymentMethodSelectionFragment : Fragment(), ScreenTrackable {
    /**
     * Must be injected before onActivityCreated runs. Both lazy view models read this factory on
     * first access, so touching them earlier throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var topUpFlowNavigator: TopUpNavigator

    /**
     * Scoped to this fragment and shared by the list, refresh, retry, dialog-dismiss and new-card
     * validation paths.
     */
    private val paymentMethodsViewModel: PaymentMethodsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PaymentMethodsViewModel::class.java]
    }

    /**
     * Assigned in onActivityCreated before the list is attached, so the click lambda can refer to
     * it when rows are tapped.
     */
    private lateinit var adapter: PaymentMethodAdapter
    /**
     * Set only when a card whose status is validated is tapped, and never cleared afterwards. The
     * next button therefore uses the last validated choice, even after a reload.
     */
    private var selectedPaymentMethod: PaymentMethod? = null
    private lateinit var preferences: SharedPreferences


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        with(requireView()) {
            preferences = SharedPrefsHelper.getSharedPreferences(requireContext())
            // The flag only changes which text onVerified later shows. When the key is missing,
            // the text-only string is used.
            if (preferences.getBoolean("BILL_PAYMENT_ENABLED", false))
                successMessage = getString(R.string.successful_validation_text)
            else
                successMessage = getString(R.string.successful_validation_textOnly)
            // Registers the new-card validation observer on viewLifecycleOwner, so it stops when
            // this view is destroyed.
            observeViewModels()
            val parentActivity = activity as AppCompatActivity
            // Force-unwrapped, so a missing argument crashes here. The object is captured by the
            // next-button handler and mutated there before it is passed on.
            val topUpPayment = arguments?.getParcelable<TopUpPayment>("TOP_UP_PAYMENT")!!
            val toolbar = findViewById<Toolbar>(ViewIds.paymentMethodSelectionToolbar)

            toolbar.navigationIcon = ContextCompat.getDrawable(parentActivity, R.drawable.ic_arrow_back)
            // Back navigation marks the host activity's result as cancelled, then pops this
            // fragment off the back stack instead of finishing the activity.
            toolbar.setNavigationOnClickListener {
                parentActivity.setResult(Activity.RESULT_CANCELED)
                fragmentManager!!.popBackStack()
            }
            toolbar.title = "Opciones de pago"

            // One callback handles two view ids, the add-card button and a row. For a row, the
            // card's status string decides the action: validated selects the card, pending opens
            // the amount dialog, created only disables next, and any other status does nothing.
            adapter = PaymentMethodAdapter(
                clickListener = { paymentMethodUiModel, viewId ->
                    when (viewId) {
                        R.id.paymentMethodAddCardButton -> {
                            // Request code 13 is the code that onActivityResult matches before
                            // reading new_card_id.
                            startActivityForResult(
                                IntentFactory.buildIntent(
                                    requireActivity(),
                                    PaymentOptionsActivityFlow::class.java,
                                    "flow" to ServiceType.SERVICES
                                ),
                                13
                            )
                        }
                        R.id.paymentMethodItemContainer -> {
                            // The UI model is nullable in the callback, so a row click carrying
                            // null throws here.
                            when (paymentMethodUiModel!!.paymentMethod.status) {
                                "validated" -> {
                                    this@PaymentMethodSelectionFragment.selectedPaymentMethod = paymentMethodUiModel.paymentMethod
                                    findViewById<TextView>(ViewIds.paymentMethodNextButton).isEnabled = true
                                    // The adapter marks the row as chosen, while the fragment
                                    // keeps its own copy of the card for the next button.
                                    adapter.selectPaymentMethod(paymentMethodUiModel)
                                }
                                "pending" -> {
                                    findViewById<TextView>(ViewIds.paymentMethodNextButton).isEnabled = false
                                    // Passes the card id and its attempt count. validationCallback
                                    // receives the outcome, and its onDismiss reloads the list.
                                    topUpFlowNavigator.showCardVerificationAmountDialog(
                                        paymentMethodUiModel.paymentMethod.id,
                                        paymentMethodUiModel.paymentMethod.attempValidation,
                                        validationCallback
                                    )
                                }
                                "created" -> {
                                    findViewById<TextView>(ViewIds.paymentMethodNextButton).isEnabled = false
                                }
                            }
                        }
                    }
                }
            )
            findViewById<RecyclerView>(ViewIds.paymentMethodCardList).also {
                it.layoutManager = LinearLayoutManager(this@PaymentMethodSelectionFragment.context, RecyclerView.VERTICAL, false)
                it.adapter = adapter
            }
            // Its progress flag drives the spinner both on and off. The other two observers only
            // switch the spinner on and leave clearing it to updateEmptyState or showErrorState.
            topUpViewModel.observeVerification().observe(this@PaymentMethodSelectionFragment.viewLifecycleOwner, Observer {
                if (it == null) return@Observer
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = it.showProgress

                // A success event opens the amount dialog with the card id held by topUpViewModel
                // and the attempt count from the response.
                it.showSuccess?.let { event ->
                    if (!event.consumed) {
                        event.consume()?.let { response ->
                            topUpFlowNavigator.showCardVerificationAmountDialog(
                                topUpViewModel.getCardId(),
                                response.info.attempt_validation,
                                validationCallback
                            )
                        }
                    }
                }

                // Server error codes map to two toast texts, and codes not listed are consumed
                // with no message. Toasts leave the list visible, unlike showErrorState.
                val serverError = it.showServerError
                if (serverError != null && !serverError.consumed) {
                    when (serverError.consume()?.errorCode) {
                        "bad_request",
                        "card_not_found",
                        "fail_got_transactions",
                        "charge_not_applied",
                        "invalid_validation_status" -> {
                            // Mostramos un error en Toast
                            showErrorToast(getString(R.string.validate_cardnotfound))
                        }
                        "card_not_validated",
                        "fail_update_card" -> {
                            // Mostramos un error en Toast
                            showErrorToast(getString(R.string.validate_cardnotvalidated))

                        }
                    }
                }
                // Client errors are only consumed, so no message is shown for them.
                it.showClientError?.let { event ->
                    if (!event.consumed) {
                        event.consume()
                    }
                }
            })

            paymentMethodsViewModel.observePaymentMethods().observe(this@PaymentMethodSelectionFragment.viewLifecycleOwner, Observer {
                if (it == null) return@Observer


                if (it.showProgress)
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = true

                // An empty list shows the empty state instead of the list. Either way,
                // updateEmptyState stops the spinner and hides the error view.
                it.showSuccess?.let { event ->
                    if (!event.consumed) {
                        event.consume()?.let { state ->
                            updateEmptyState(state.paymentMethods.isEmpty())
                            adapter.setPaymentMethods(state.paymentMethods)
                        }
                    }
                }

                // Server and client errors both replace the list with the error view and differ
                // only in message.
                it.showServerError?.let { event ->
                    if (!event.consumed) {
                        event.consume()
                        showErrorState(getString(R.string.serverError_general_default))
                    }
                }
                it.showClientError?.let { event ->
                    if (!event.consumed) {
                        event.consume()
                        showErrorState(getString(R.string.serverError_general_noConnection))
                    }
                }
            })

            // Initial load, whose result reaches the observer registered just above.
            paymentMethodsViewModel.loadPaymentMethods()

            // Pull-to-refresh and the error view's retry button both repeat the same load.
            findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).setOnRefreshListener {
                paymentMethodsViewModel.loadPaymentMethods()
            }
            findViewById<View>(ViewIds.paymentMethodErrorView).findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener {
                paymentMethodsViewModel.loadPaymentMethods()
            }

            // Does nothing until a validated card has been tapped. Example: exp_month 7 and
            // exp_year 27 produce the expiry text 7/27, and the type is always "card".
            findViewById<TextView>(ViewIds.paymentMethodNextButton).setOnClickListener {
                selectedPaymentMethod?.let {
                    topUpPayment.paymentMethod = PaymentMethodInfo(it.id, "card", it.last_digits, it.brand, "${it.exp_month}/${it.exp_year}")
                    topUpFlowNavigator.showTopUpCheckout(topUpPayment)
                }
            }
            // Empty-state shortcut into the same add-card flow, with the same request code as the
            // adapter's add button.
            findViewById<TextView>(ViewIds.tvEmptyStateAddNewCard).setOnClickListener {
                startActivityForResult(
                    IntentFactory.buildIntent(
                        requireActivity(),
                        PaymentOptionsActivityFlow::class.java,
                        "flow" to ServiceType.SERVICES
                    ),
                    13
                )

            }
        }

    }

    /**
     * Handles validation of a card returned by onActivityResult. The && short-circuits, so consume
     * runs only on an unconsumed event, and only a non-null payload reloads the list.
     */
    private fun observeViewModels() {
        paymentMethodsViewModel.observeValidateCard().observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer

            if (it.showProgress) {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = true
            }

            it.showSuccess?.let { event ->
                if (!event.consumed && event.consume() != null) {
                    paymentMethodsViewModel.loadPaymentMethods()
                }
            }

            it.showServerError?.let { event ->
                if (!event.consumed) {
                    event.consume()
                    showErrorState(getString(R.string.serverError_general_default))
                }
            }
            it.showClientError?.let { event ->
                if (!event.consumed) {
                    event.consume()
                    showErrorState(getString(R.string.serverError_general_noConnection))
                }
            }
        })
    }

    /**
     * Called only after a successful load. It shows the next-button container again, which
     * showErrorState hides.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        with (requireView()) {
            findViewById<View>(ViewIds.paymentMethodsEmptyState).visibility = if (isEmpty) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(ViewIds.paymentMethodCardList).visibility = if (isEmpty) View.GONE else View.VISIBLE
            findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = false
            findViewById<View>(ViewIds.paymentMethodErrorView).visibility = View.GONE
            findViewById<FrameLayout>(ViewIds.paymentMethodNextButtonContainer).visibility = View.VISIBLE
        }
    }

    /**
     * Hides both the list and the next-button container, so no card can be confirmed while the
     * error view is shown.
     */
    private fun showErrorState(errorMessage: String) {
        with (requireView()) {
            findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = false

            findViewById<RecyclerView>(ViewIds.paymentMethodCardList).visibility = View.GONE
            findViewById<FrameLayout>(ViewIds.paymentMethodNextButtonContainer).visibility = View.GONE
            findViewById<View>(ViewIds.paymentMethodErrorView).visibility = View.VISIBLE
            // The message text sits inside the error view, which is looked up first so the lookup
            // stays within that view.
            findViewById<View>(ViewIds.paymentMethodErrorView).findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
        }

    }

    /**
     * Inside this class, this member hides the imported extension of the same name. It forwards to
     * the host activity with false as the second argument, and activity!! throws if the fragment
     * is detached.
     */
    private fun showErrorToast(errorMessage: String) {
        activity!!.showErrorToast(errorMessage, false)
    }

    /**
     * Only request 13 with RESULT_OK and a new_card_id extra triggers validation. A cancelled
     * add-card flow changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 13 && resultCode == Activity.RESULT_OK && data?.hasExtra(
                "new_card_id") == true) {
            val idCard = data?.getStringExtra("new_card_id")
            if (idCard != null)
                paymentMethodsViewModel.validateCard(idCard)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
       // attachToRoot is false because the fragment manager attaches the returned view itself.
       return inflater.inflate(R.layout.payment_method_selection_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Assigned in onActivityCreated before any dialog can open, and read later by onVerified.
     */
    private var successMessage: String = ""

    /**
     * Lazy so the injected factory exists on first use. It is fragment-scoped like
     * paymentMethodsViewModel and uses the same factory.
     */
    private val topUpViewModel: CardVerificationViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CardVerificationViewModel2::class.java)

    }

    /**
     * One listener object is shared by both places that open the verification dialog: a
     * pending-row click and a verification success event.
     */
    private val validationCallback: CardVerifyAmountDialog.VerificationListener by lazy {
        object : CardVerifyAmountDialog.VerificationListener {
            /**
             * Shows the declined-validation dialog, and the list is not reloaded here.
             */
            override fun onLimitExceeded() {
                topUpFlowNavigator.showMessageDialog(
                    getString(R.string.declined_validation_title),
                    getString(R.string.declined_validation_text),
                    getString(R.string.declined_validation_button)
                )
            }

            override fun onVerified() {
                // The text chosen from the preference in onActivityCreated appears here, and the
                // confirm action is an empty lambda.
                topUpFlowNavigator.showConfirmDialog(
                    getString(R.string.successful_validation_title),
                    successMessage,
                    getString(R.string.successful_validation_button)
                ) {  }
            }

            override fun onDismiss() {
                // Reloads the list so that row statuses are fetched again after the dialog closes.
                paymentMethodsViewModel.loadPaymentMethods()

            }

            override fun onError(message: String) {
                // Uses the class's own showErrorToast, which goes through the host activity.
                showErrorToast(message)
            }
        }
    }

    companion object {
        /**
         * Stores the payment under the same key that onActivityCreated reads back.
         */
        fun newInstance(topUpPayment: TopUpPayment): PaymentMethodSelectionFragment {
            return PaymentMethodSelectionFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("TOP_UP_PAYMENT", topUpPayment)
                }
            }
        }
    }
}
