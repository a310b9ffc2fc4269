/*
 * Lets the user pick a validated card to pay a service and walks cards that are not yet validated
 * through validation. newInstance stores a ServicePayment as an argument, and onActivityCreated
 * reads it back and sets up the toolbar, card list, observers and buttons before the first load of
 * payment methods. Tapping a card branches on its status: "created" asks to start validation,
 * "pending" opens the amount dialog, and "validated" selects the card and enables Next. Next
 * copies the chosen card into servicePayment and passes it to the navigator for checkout. Both
 * view models drive one shared SwipeRefreshLayout spinner, and refresh, retry, dialog dismissal
 * and the add-card result all reload the list.
 */
package app.checkout5

import tracking.ScreenTrackable
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import app.navigation.ServicesNavigator
import app.payment.amount.PaymentMethodAdapter
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import com.eldevex.oxxo_core.payments.model.PaymentMethod
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payment_options.PaymentOptionsActivityFlow
import com.lannenia.mioxxo.ui.payments.model.PaymentMethodInfo
import com.lannenia.mioxxo.ui.payments.model.ServicePayment
import com.lannenia.mioxxo.utils.showErrorToast
import intents.IntentFactory
import javax.inject.Inject
import payment.options.ServiceType
import kotlin.reflect.KClass

class PaymentMethodSelectionFragment2 : Fragment(), ScreenTrackable {
    companion object {
        /**
         * The payment is stored under "SERVICE_PAYMENT". onActivityCreated reads it back with !!,
         * so a fragment created without these arguments throws there.
         */
        fun newInstance(
            servicePayment: ServicePayment
        ): PaymentMethodSelectionFragment2 {
            return PaymentMethodSelectionFragment2().apply {
                arguments = Bundle().apply { putParcelable("SERVICE_PAYMENT", servicePayment) }
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is scoped to this fragment. It is lazy so that viewModelFactory is read only
     * on first use. The factory must be injected before then, or the lateinit access throws.
     */
    val paymentMethodsViewModel: PaymentMethodsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            PaymentMethodsViewModel::class.java
        )
    }

    val cardVerificationViewModel: CardVerificationViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
            CardVerificationViewModel2::class.java
        )
    }

    @Inject
    lateinit var servicesNavigator: ServicesNavigator
    /**
     * Set only when a "validated" card is tapped. While it is null, the Next button does nothing.
     */
    private var selectedPaymentMethod: PaymentMethod? = null

    private lateinit var adapter: PaymentMethodAdapter
    private lateinit var servicePayment: ServicePayment
    private lateinit var prefs: SharedPreferences
    /**
     * Body text of the success dialog. It is chosen in onActivityCreated from BILL_PAYMENT_ENABLED
     * and stays empty until then.
     */
    private var successMessage: String = ""

    /**
     * One listener is shared by every place that opens the amount dialog: a pending card tap, a
     * validation request that succeeds, and the add-card result.
     */
    private val validationCallback: CardVerifyAmountDialog.VerificationListener by lazy {
        object : CardVerifyAmountDialog.VerificationListener {
            /**
             * Shows the success confirmation with successMessage. Its button lambda is empty, so
             * closing that dialog runs no code here.
             */
            override fun onVerified() {
                servicesNavigator.showConfirmDialog(
                    getString(R.string.successful_validation_title),
                    successMessage,
                    getString(R.string.successful_validation_button)
                ) {}
            }

            /**
             * Reloads the list so that a status change made during verification, such as pending
             * to validated, shows in the adapter.
             */
            override fun onDismiss() {
                paymentMethodsViewModel.loadPaymentMethods()
            }

            /**
             * Runs when the card has used up its verification attempts. It shows the declined
             * message and does not reload the list.
             */
            override fun onLimitExceeded() {
                servicesNavigator.showMessageDialog(
                    getString(R.string.declined_validation_title),
                    getString(R.string.declined_validation_text),
                    getString(R.string.declined_validation_button)
                )
            }

            override fun onError(message: String) {
                showErrorToast(message)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.payment_method_selection_fragment, container, false)
    }

    /**
     * Does all the setup. It runs after onCreateView, so requireView() returns the inflated layout
     * here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prefs = SharedPrefsHelper.getSharedPreferences(requireContext())
        // prefType is fixed to Boolean::class, so only the getBoolean branch runs, and a missing
        // key gives false.
        val prefType: KClass<*> = Boolean::class
        val billPaymentEnabled: Boolean? = when (prefType) {
            String::class -> prefs.getString("BILL_PAYMENT_ENABLED", null) as Boolean?
            Int::class -> prefs.getInt("BILL_PAYMENT_ENABLED", -1) as Boolean?
            Boolean::class -> prefs.getBoolean("BILL_PAYMENT_ENABLED", false)
            Float::class -> prefs.getFloat("BILL_PAYMENT_ENABLED", -1.0f) as Boolean?
            Long::class -> prefs.getLong("BILL_PAYMENT_ENABLED", -1L) as Boolean?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
        // For example, a stored true picks successful_validation_text, while false or a missing
        // key picks successful_validation_textOnly.
        if (billPaymentEnabled ?: false) {
            successMessage = getString(R.string.successful_validation_text)
        } else {
            successMessage = getString(R.string.successful_validation_textOnly)
        }

        // The host activity is cast to AppCompatActivity. It supplies the close icon and is
        // finished with RESULT_CANCELED when the navigation icon is tapped.
        val context = activity as AppCompatActivity
        servicePayment = arguments?.getParcelable<ServicePayment>("SERVICE_PAYMENT")!!
        requireView().findViewById<Toolbar>(ViewIds.paymentMethodSelectionToolbar).apply {
            setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.ic_close_icon))
            setNavigationOnClickListener { view ->
                context.setResult(Activity.RESULT_CANCELED)
                context.finish()
            }
            title = servicePayment.providerName
        }

        // The adapter reports the tapped item and view id. The add-card button starts the add-card
        // flow with request code 13, the same as the empty-state link, and onActivityResult
        // handles the result.
        adapter = PaymentMethodAdapter({ item, viewId ->
            when (viewId) {
                R.id.paymentMethodAddCardButton -> {
                    startActivityForResult(
                        IntentFactory.createIntent(
                            requireActivity(),
                            PaymentOptionsActivityFlow::class.java,
                            arrayOf("flow" to ServiceType.SERVICES)
                        ), 13
                    )
                }
                R.id.paymentMethodItemContainer -> {
                    // item is taken as non-null for container taps. Statuses other than the three
                    // listed are ignored.
                    when (item!!.paymentMethod.status) {
                        "created" -> {
                            // Disables Next because this card cannot be used yet. Any earlier
                            // selectedPaymentMethod is kept, though.
                            requireView().findViewById<TextView>(ViewIds.paymentMethodNextButton).isEnabled = false
                            // The dialog's callback passes true to go ahead. Only then is
                            // validation requested, and its result arrives through the card
                            // verification observer below.
                            servicesNavigator.showVerificationStepsDialog {
                                if (it)
                                    cardVerificationViewModel.requestCardValidation(item.paymentMethod.id)
                            }
                        }
                        "pending" -> {
                            requireView().findViewById<TextView>(ViewIds.paymentMethodNextButton).isEnabled = false
                            // A pending card already has a charge to verify, so it goes straight
                            // to the amount dialog with the card's stored attempt count.
                            servicesNavigator.showCardVerificationAmountDialog(item.paymentMethod.id, item.paymentMethod.attempValidation, validationCallback)
                        }
                        "validated" -> {
                            // Stores the choice, enables Next and has the adapter mark this item
                            // as selected.
                            selectedPaymentMethod = item.paymentMethod
                            requireView().findViewById<TextView>(ViewIds.paymentMethodNextButton).isEnabled = true
                            adapter.selectPaymentMethod(item)
                        }
                    }
                }
            }
        })

        // Lays the list out vertically, top to bottom, and attaches the adapter built above.
        requireView().findViewById<RecyclerView>(ViewIds.paymentMethodCardList).apply {
            layoutManager = LinearLayoutManager(this@PaymentMethodSelectionFragment2.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@PaymentMethodSelectionFragment2.adapter
        }

        // Each event is taken only once: takeIf skips events already consumed, and consume()
        // yields the payload. Re-observing after a view rebuild therefore does not repeat dialogs
        // or toasts.
        cardVerificationViewModel.observeCardVerification().observe(viewLifecycleOwner, Observer { uiModel ->
            uiModel ?: return@Observer
            if (uiModel.showProgress) {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = true
            }

            // On success, stops the spinner and opens the amount dialog. It uses the view model's
            // cardId and the attempt count from the response.
            uiModel.showSuccess?.takeIf { !it.consumed }?.consume()?.let { result ->
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = false
                servicesNavigator.showCardVerificationAmountDialog(cardVerificationViewModel.cardId, result.info.attempt_validation, validationCallback)
            }

            // Known codes map to one of two toast messages. Unlisted codes show nothing, but the
            // spinner still stops below.
            uiModel.showServerError?.takeIf { !it.consumed }?.let { event ->
                event.consume()?.let { apiError ->
                    when (apiError.code) {
                        "card_not_validated" -> showErrorToast(getString(R.string.validate_cardnotvalidated))
                        "fail_update_card" -> showErrorToast(getString(R.string.validate_cardnotvalidated))
                        "card_not_found" -> {
                            showErrorToast(getString(R.string.validate_cardnotfound))
                        }
                        "bad_request" -> {
                            showErrorToast(getString(R.string.validate_cardnotfound))
                        }
                        "fail_got_transactions" -> {
                            showErrorToast(getString(R.string.validate_cardnotfound))
                        }
                        "invalid_validation_status" -> {
                            showErrorToast(getString(R.string.validate_cardnotfound))
                        }
                        "charge_not_applied" ->{
                            showErrorToast(getString(R.string.validate_cardnotfound))
                        }
                    }
                }
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = false
            }
            // A client error only stops the spinner. No message is shown.
            uiModel.showClientError?.takeIf { !it.consumed }?.let {
                it.consume()
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = false
            }
        })

        // On success, switches between the empty state and the list and fills the adapter. On
        // errors, replaces the list with the error view and its message.
        paymentMethodsViewModel.observePaymentMethods().observe(viewLifecycleOwner, Observer { uiModel ->
            uiModel ?: return@Observer
            if (uiModel.showProgress) {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = true
            }

            uiModel.showSuccess?.takeIf { !it.consumed }?.consume()?.let { result ->
                setEmptyStateVisible(result.paymentMethods.isEmpty())
                adapter.setPaymentMethods(result.paymentMethods)
            }

            uiModel.showServerError?.takeIf { !it.consumed }?.let {
                it.consume()
                // Show server error message
                showErrorState(getString(R.string.serverError_general_default))
            }

            uiModel.showClientError?.takeIf { !it.consumed }?.let {
                it.consume()
                // Show client error message
                showErrorState(getString(R.string.serverError_general_noConnection))
            }
        })

        // This is the first load. Pull-to-refresh, the retry button, dialog dismissal and the
        // add-card result call the same method again.
        paymentMethodsViewModel.loadPaymentMethods()

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).setOnRefreshListener {
            paymentMethodsViewModel.loadPaymentMethods()
        }

        requireView().findViewById<View>(ViewIds.paymentMethodErrorView).findViewById<TextView>(ViewIds.errorRetryButton)
            .setOnClickListener { paymentMethodsViewModel.loadPaymentMethods() }

        // Builds the card info with type "card" and expiry as month/year. For example, exp_month 7
        // and exp_year 26 give "7/26".
        requireView().findViewById<TextView>(ViewIds.paymentMethodNextButton).setOnClickListener {
            selectedPaymentMethod?.let {
                servicePayment.paymentMethod = (
                    PaymentMethodInfo(
                        selectedPaymentMethod!!.id,
                        "card",
                        selectedPaymentMethod!!.last_digits,
                        selectedPaymentMethod!!.brand,
                        "${selectedPaymentMethod!!.exp_month}/${selectedPaymentMethod!!.exp_year}"
                    )
                )
                servicesNavigator.showServiceCheckout(servicePayment)
            }
        }

        requireView().findViewById<TextView>(ViewIds.tvEmptyStateAddNewCard).setOnClickListener {
            startActivityForResult(
                IntentFactory.createIntent(
                    requireActivity(),
                    PaymentOptionsActivityFlow::class.java,
                    arrayOf("flow" to ServiceType.SERVICES)
                ), 13
            )
        }
    }

    /**
     * Shows the empty state and hides the list when isVisible is true, and the reverse when false.
     * Either way it stops the spinner, hides the error view and shows the Next container.
     */
    private fun setEmptyStateVisible(isVisible: Boolean) {
        requireView().findViewById<View>(ViewIds.paymentMethodsEmptyState).visibility =
            if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.paymentMethodCardList).visibility =
            if (isVisible) View.GONE else View.VISIBLE
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = false
        requireView().findViewById<View>(ViewIds.paymentMethodErrorView).visibility =
            View.GONE
        requireView().findViewById<View>(ViewIds.paymentMethodNextButtonContainer).visibility = View.VISIBLE
    }

    /**
     * Hides the list and Next container and shows the error view with the message. The empty
     * state's visibility is left as it was.
     */
    private fun showErrorState(errorMessage: String) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.paymentMethodSwipeRefresh).isRefreshing = false
        requireView().findViewById<View>(ViewIds.paymentMethodCardList).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.paymentMethodNextButtonContainer).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.paymentMethodErrorView).visibility =
            View.VISIBLE
        requireView().findViewById<View>(ViewIds.paymentMethodErrorView)
            .findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
    }

    private fun showErrorToast(errorMessage: String){
        // activity!! throws if the fragment is no longer attached when the toast is requested.
        activity!!.showErrorToast(errorMessage, false)
    }

    /**
     * Handles only request code 13 with RESULT_OK, so a cancelled add-card flow does nothing. If
     * both new-card extras are present, the user is asked whether to verify now: yes opens the
     * amount dialog and no reloads the list. Without those extras, the list is simply reloaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the add-card flow started with request code 13
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            if (data?.hasExtra("new_card_id") == true && data.hasExtra("new_card_verification_attemp")) {
                servicesNavigator.showVerificationStepsDialog {
                    if (it) {
                        data?.getStringExtra("new_card_id")?.let { cardId ->
                            data?.getStringExtra("new_card_verification_attemp")?.let { attempp ->
                                servicesNavigator.showCardVerificationAmountDialog(cardId, attempp, validationCallback)
                            }
                        }
                    } else {
                        paymentMethodsViewModel.loadPaymentMethods()
                    }
                }
            } else {
                paymentMethodsViewModel.loadPaymentMethods()
            }
        }
    }

    /**
     * Only calls super. The observers use viewLifecycleOwner, so they are removed along with the
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
