/*
 * Lets the user choose a replacement payment method for an existing order, either a saved card or
 * cash with an amount, and then either sends the change to the server or returns the choice to the
 * caller as an activity result. onCreate reads the order from the intent and builds a small
 * summary from it. It then wires the views and the adapter, starts loading payment methods and
 * checks a locally stored "disallowed" record for the order. One view model supplies the list of
 * methods and the other reports how the change request went. The disallowed record is inserted
 * when a card is rejected and deleted when a change goes through, so reopening the screen for that
 * order marks the used cards as rejected.
 */
package com.lannenia.mioxxo.ui.delivery.change_payment_method

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.carrier.PaymentMethodsViewModel
import app.checkout2.CustomAmountDialogFragment
import app.dao.ChangePaymentMethodDao
import app.resources.BottomNavigationVariant
import tracking.ScreenTrackable
import changepayment.ui.ChangePaymentMethodViewModel
import changepayment.ui.CustomAmountDialogLauncher
import changepayment.ui.PaymentMethodAdapter
import com.eldevex.oxxo_core.core.database.ChangePaymentMethodDisallowed
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailData
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailMinimun
import com.eldevex.oxxo_core.payments.model.PaymentMethod
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payment_options.PaymentOptionsActivityFlow
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.showErrorToast
import com.lannenia.mioxxo.utils.showSuccessToast
import com.lannenia.mioxxo.utils.visible
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.text.DecimalFormat
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_change_payment_method.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.intentFor
import payment.options.ServiceType

/**
 * Implements AmountSelectedListener so the cash dialog opened through navigator reports the chosen
 * amount back to onAmountSelected.
 */
class ChangePaymentMethodActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector,
    CustomAmountDialogFragment.AmountSelectedListener {

  @Inject
  lateinit var androidInjector: DispatchingAndroidInjector<Any>

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  @Inject
  lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

  /**
   * Stores one disallowed flag per order id. onCreate reads it, and insertDisallowed and
   * deleteDisallowed write it.
   */
  @Inject
  lateinit var paymentMethodDisallowedListDaoDao: ChangePaymentMethodDao

  /**
   * show(amount, this) opens the cash amount dialog with this activity as its listener.
   */
  @Inject
  lateinit var navigator: CustomAmountDialogLauncher

  /**
   * Both view models are lazy and share viewModelFactory, so they are only resolved on first use,
   * after injection has filled the factory.
   */
  private val paymentMethodsViewModel: PaymentMethodsViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(PaymentMethodsViewModel::class.java)
  }

  private val changePaymentMethodViewModel by lazy {
    ViewModelProviders.of(this, viewModelFactory).get(ChangePaymentMethodViewModel::class.java)
  }

  private lateinit var adapter: PaymentMethodAdapter

  private var orderSummary: OrderDetailMinimun? = null

  private var orderDetail: OrderDetailData? = null

  private var selectedPaymentMethod: PaymentMethod? = null

  /**
   * Holds either "CARD" or "CASH". Card selection and onAmountSelected switch it, and it is sent
   * with the change request or returned as PAYMENT_TYPE_RESULT_SET.
   */
  private var paymentType = "CARD"

  /**
   * Stays empty until the user taps a card. It is sent as cardId and added to the rejected list by
   * buildCardIdsUsed.
   */
  private var selectedCardId = ""

  /**
   * Holds the cash amount from the dialog as text and is sent as the request's reference. Picking
   * a card clears it again.
   */
  private var customAmount = ""

  /**
   * Selects what the next button does: only KEY_DELIVERY_STATUS_FLOW calls the server. A missing
   * extra leaves this null and falls into the return-result path.
   */
  private var flow: String? = null

  private var hasRejectedCard = false

  /**
   * Runs the DAO call on the IO dispatcher inside GlobalScope. It is not cancelled with the
   * activity, so the write can still complete after finish() is called right after it.
   */
  private fun deleteDisallowed(disallowed: ChangePaymentMethodDisallowed) = GlobalScope.launch {
    withContext(Dispatchers.IO){
      paymentMethodDisallowedListDaoDao.deleteChangePaymentMethod(disallowed)
    }
  }

  private fun insertDisallowed(disallowed: ChangePaymentMethodDisallowed) = GlobalScope.launch {
    withContext(Dispatchers.IO){
      paymentMethodDisallowedListDaoDao.insertChangePaymentMethod(disallowed)
    }
  }

  /**
   * Lists the card ids to mark as rejected: the order's original card, plus the card picked in
   * this session if there is one. For example, original "c1" and selected "c2" give ["c1", "c2"],
   * and with no selection the result is ["c1"]. orderSummary must already be set by onCreate.
   */
  fun buildCardIdsUsed(): ArrayList<String> {
    val result = mutableListOf(orderSummary!!.card_id)
    if (selectedCardId.isNotEmpty()) result.add(selectedCardId)
    return ArrayList(result)
  }

  private fun observeViewModels() {
    paymentMethodsViewModel.observePaymentMethods().observe(this) { uiModel ->
      uiModel ?: return@observe
      // Progress only turns the refresh spinner on. setEmptyState or showErrorState turns it off
      // again.
      if (uiModel.showProgress) {
        changePaymentMethodSwipeRefresh.isRefreshing = true
      }
      val success = uiModel.showSuccess
      // Each event is consumed once, so a redelivered ui model does not reapply the same list or
      // error.
      if (success != null && !success.consumed) {
        success.consume()?.let {
          setEmptyState(it.paymentMethods.isEmpty())
          adapter.setPaymentMethods(it.paymentMethods)
        }
      }
      val serverError = uiModel.showServerError
      if (serverError != null && !serverError.consumed) {
        serverError.consume()
        val errorTitle = getString(R.string.location_searchaddress_errorconection_title)
        val errorText = getString(R.string.location_searchaddress_error_text)
        // Server and client errors differ only in their message text and image, and both show the
        // retryable error view.
        showErrorState(errorTitle, errorText, R.drawable.ic_error)
      }
      val clientError = uiModel.showClientError
      if (clientError != null && !clientError.consumed) {
        clientError.consume()
        val errorTitle = getString(R.string.location_searchaddress_errorconection_title)
        val errorText = getString(R.string.location_searchaddress_errorconection_text)
        showErrorState(errorTitle, errorText, R.drawable.pt_error_connection)
      }
    }
    changePaymentMethodViewModel.uiState.observe(this) { uiModel ->
      uiModel ?: return@observe
      // While a change request is in flight the button is disabled and its text is blanked so the
      // progress bar shows in its place, which prevents double submissions.
      if (uiModel.showProgress) {
        progressBarChangePaymentMethod.visible()
        changePaymentMethodNextButton.isEnabled = false
        changePaymentMethodNextButton.text = ""

      } else {
        progressBarChangePaymentMethod.gone()
        changePaymentMethodNextButton.isEnabled = true
        changePaymentMethodNextButton.text = getString(R.string.paymentoptions_modal1_button)
      }
      val success = uiModel.showSuccess
      if (success != null && !success.consumed && success.consume() != null) {
        // A successful change clears the order's disallowed record before returning RESULT_OK, so
        // the next visit shows no rejected cards.
        deleteDisallowed(ChangePaymentMethodDisallowed(orderId = orderSummary!!.order_id, paymentMethodDisallowed = true))
        setResult(Activity.RESULT_OK)
        val message = getString(R.string.payment_updated_toast)
        showSuccessToast(message, BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding)
        finish()
      }
      val serverError = uiModel.showServerError
      if (serverError != null && !serverError.consumed) {
        serverError.consume()?.let {
          val errorMessage: String
          // The listed codes count as a rejected card. The flag is persisted, the adapter shows
          // the error and marks the used cards, and the button is disabled. This branch runs after
          // the progress branch of the same update, so it overrides the re-enable there. Other
          // codes only show a generic toast and keep the selection usable.
          when (it.code) {
            "ERROR_INVALID_PAYMENT_METHOD",
            "suspected_fraud",
            "card_declined",
            "invalid_card",
            "restricted_card",
            "insufficient_funds" -> {
              insertDisallowed(ChangePaymentMethodDisallowed(orderId = orderSummary!!.order_id, paymentMethodDisallowed = true))
              errorMessage = getString(R.string.paymentfail_invalidtransaction_error)
              adapter.setErrorMessage(errorMessage)
              hasRejectedCard = true
              adapter.setRejectedCards(buildCardIdsUsed())
              // The button stays disabled until the user picks another card or a cash amount, both
              // of which enable it again.
              changePaymentMethodNextButton.isEnabled = false
            }
            else -> {
              errorMessage = getString(R.string.serverError_general_default)
              showErrorToast(errorMessage, false)
            }
          }
        }
      }
      val clientError = uiModel.showClientError
      if (clientError != null && !clientError.consumed) {
        clientError.consume()
        val errorMessage = getString(R.string.serverError_general_noConnection)
        showErrorToast(errorMessage, false)
      }
    }
  }

  /**
   * Also hides the error view and stops refreshing, so a successful reload after a retry restores
   * the list screen.
   */
  private fun setEmptyState(isEmpty: Boolean) {
    changePaymentMethodsEmptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
    changePaymentMethodCardList.visibility = if (isEmpty) View.GONE else View.VISIBLE
    changePaymentMethodSwipeRefresh.isRefreshing = false
    changePaymentMethodErrorView.visibility = View.GONE
    changePaymentMethodNextButtonContainer.visibility = View.VISIBLE
  }

  /**
   * The retry button reloads payment methods, and the success branch of the list observer then
   * brings back the list through setEmptyState.
   */
  private fun showErrorState(title: String, errorMessage: String, image: Int) {
    changePaymentMethodSwipeRefresh.isRefreshing = false
    changePaymentMethodCardList.visibility = View.GONE
    changePaymentMethodNextButtonContainer.visibility = View.GONE
    changePaymentMethodErrorView.visibility = View.VISIBLE
    changePaymentMethodErrorView.findViewById<TextView>(R.id.errorMessage).text = errorMessage
    changePaymentMethodErrorView.findViewById<ImageView>(R.id.errorImage).imageResource = image
    changePaymentMethodErrorView.findViewById<TextView>(R.id.errorTitle).text = title
    changePaymentMethodErrorView.findViewById<TextView>(R.id.errorRetryButton)
      .setOnClickListener {
        paymentMethodsViewModel.loadPaymentMethods()
      }
  }

  override fun androidInjector(): AndroidInjector<Any> {
    return androidInjector
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // After a card is added in the payment options screen (request code 13), the list is reloaded.
    // Cancelled results are ignored.
    if (requestCode == PAYMENT_OPTIONS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      paymentMethodsViewModel.loadPaymentMethods()
    }
  }

  private fun initViews() {
    changePaymentMethodSelectionToolbar.navigationIcon =
      ContextCompat.getDrawable(this, R.drawable.ic_close_icon)
    changePaymentMethodSelectionToolbar.setNavigationOnClickListener {
      setResult(Activity.RESULT_CANCELED)
      finish()
    }
    changePaymentMethodSelectionToolbar.title = getString(R.string.payment_options_header)
    changePaymentMethodSwipeRefresh.setOnRefreshListener {
      paymentMethodsViewModel.loadPaymentMethods()
    }
    // In the delivery-status flow the change goes to the server, and the outcome arrives through
    // the uiState observer. In every other flow the disallowed record is deleted and the selected
    // method and type are returned in the result intent without any server call.
    changePaymentMethodNextButton.setOnClickListener {
      when {
        flow == KEY_DELIVERY_STATUS_FLOW -> {
          // Returns silently when no summary exists instead of sending a request.
          val order = orderSummary ?: return@setOnClickListener
          changePaymentMethodViewModel.changePaymentMethod(
            orderId = order.order_id,
            cardId = selectedCardId,
            paymentType = paymentType,
            reference = customAmount
          )
        }
        else -> {
          deleteDisallowed(ChangePaymentMethodDisallowed(orderId = orderSummary!!.order_id, paymentMethodDisallowed = true))
          val result = Intent()
          result.putExtra(PAYMENT_ID_RESULT_SET, selectedPaymentMethod)
          result.putExtra(PAYMENT_TYPE_RESULT_SET, paymentType)
          setResult(Activity.RESULT_OK, result)
          val message = getString(R.string.payment_updated_toast)
          showSuccessToast(message, BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding)
          finish()
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_change_payment_method)

    flow = intent.getStringExtra(KEY_FLOW)
    // The order detail extra must be present, because orderSummary (total, original card id, order
    // id) is derived from it and used throughout.
    orderDetail =
      intent.getSerializableExtra(ORDER_DETAIL) as OrderDetailData
    orderSummary = with(orderDetail!!){
      OrderDetailMinimun(
        grand_total = attributes.grand_total,
        card_id = orderDetail!!.attributes.card.id,
        order_id = orderDetail!!.id)
    }

    initViews()
    observeViewModels()
    // The title template depends on the flow and is filled with the total, which is in cents. For
    // example, 1234567 divided by 100 gives "$12,345.67", and the "$" in the pattern is literal
    // text.
    val toolbarTitle = if (flow == KEY_CHECKOUT_ERROR_FLOW) {
      getString(R.string.payment_paymentoptions_title)
    } else {
      getString(R.string.paymentfail_paymentoptions_title)
    }.format(DecimalFormat("$#,##0.00").format(orderSummary!!.grand_total.toDouble() / 100.0f))
    // The adapter receives the title and a list holding the order's current card id. Its click
    // callback dispatches on the id of the clicked view.
    adapter = PaymentMethodAdapter(toolbarTitle, arrayListOf(orderSummary!!.card_id)) { paymentMethodHeader, layoutId ->
      when (layoutId) {
        R.id.paymentMethodAddCardButton -> {
          // Opens the add-card screen for the delivery service, and onActivityResult reloads the
          // list when it returns OK.
          startActivityForResult(
            intentFor<PaymentOptionsActivityFlow>("flow" to ServiceType.DELIVERY),
            PAYMENT_OPTIONS_REQUEST_CODE
          )
        }
        R.id.selectPaymentMethodCashItemContainer -> {
          // Formats the total the same way as the title, so 5000 cents becomes "$50.00", and
          // passes it to the cash dialog.
          val amount = DecimalFormat("$#,##0.00").format(orderSummary!!.grand_total.toFloat().div(100))
          navigator.show(amount, this)
        }
        R.id.selectPaymentMethodItemContainer -> {
          // Picking a card resets the cash amount, switches the type to CARD, records the card id
          // and enables the button.
          selectedPaymentMethod = paymentMethodHeader!!.paymentMethod
          changePaymentMethodNextButton.isEnabled = true
          customAmount = ""
          adapter.selectPaymentMethod(paymentMethodHeader)
          paymentType = "CARD"
          selectedCardId = paymentMethodHeader.paymentMethod.id
        }
      }
    }
    changePaymentMethodCardList.layoutManager =
      LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    changePaymentMethodCardList.adapter = adapter
    paymentMethodsViewModel.loadPaymentMethods()

    // Reads the persisted flag on the IO dispatcher. When it is set, the cards are marked rejected
    // on the main thread, because the adapter updates views. At this point the result is usually
    // just the original card.
    GlobalScope.launch {
      withContext(Dispatchers.IO){
        val changePaymentMethodDisallowed =
          paymentMethodDisallowedListDaoDao.getChangePaymentMethodByOrderId(orderSummary!!.order_id)
        if (changePaymentMethodDisallowed != null && changePaymentMethodDisallowed.paymentMethodDisallowed) {
          withContext(Dispatchers.Main) { adapter.setRejectedCards(buildCardIdsUsed()) }
        }
      }
    }

  }

  /**
   * Switches to cash and stores the amount as the reference. selectedCardId is not cleared, so an
   * earlier card id is still sent alongside.
   */
  override fun onAmountSelected(amount: Int) {
    adapter.setCustomAmount(amount)
    changePaymentMethodNextButton.isEnabled = true
    paymentType = "CASH"
    customAmount = amount.toString()
    hideKeyboard()
  }

  companion object {
    /**
     * The intent extra keys, result keys and request code shared with the callers of this activity
     * and with onActivityResult.
     */
    const val KEY_FLOW = "KEY_FLOW"
    const val ORDER_DETAIL = "ORDER_DETAIL"
    const val KEY_DELIVERY_STATUS_FLOW = "KEY_DELIVERY_STATUS_FLOW"
    const val KEY_CHECKOUT_ERROR_FLOW = "KEY_CHECKOUT_ERROR_FLOW"
    const val PAYMENT_ID_RESULT_SET = "PAYMENT_ID_RESULT_SET"
    const val PAYMENT_TYPE_RESULT_SET = "PAYMENT_TYPE_RESULT_SET"
    const val PAYMENT_OPTIONS_REQUEST_CODE = 13
  }

}
