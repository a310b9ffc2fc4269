/*
 * Shows a service provider's reference-number screen: it loads the service details, lets the user
 * type or scan a reference number, validates it through the view model and then opens online or
 * batch amount selection. onActivityCreated reads the provider arguments, wires the listeners,
 * observes serviceUiState and amountUiState, and then requests the service. handleUiState stores
 * typeOperation and serviceFee from the service result, and handleValidationState needs them to
 * build a ServicePayment; if a query result arrives first, the service is requested again.
 * Scanning goes through requestCameraPermission and navigateToScanner, and the barcode comes back
 * in onActivityResult. showLoading, showContent and showError each choose which of the progress
 * bar, content and error view is visible.
 */
package app.checkout5

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.eldevex.oxxo_core.payments.model.ServiceUtility
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.ServicesFlowActivity
import com.lannenia.mioxxo.ui.payments.model.ServicePayment
import com.lannenia.mioxxo.utils.getDate
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.onRightDrawableClicked
import com.lannenia.mioxxo.utils.openUrl

import app.carrier.ServiceReferenceNumberViewModel
import app.navigation.ServicesNavigator
import tracking.ScreenTrackable
import ui.ViewUtils

import java.text.ParseException
import javax.inject.Inject

import kotlinx.android.synthetic.main.service_reference_number_fragment.*

internal class ReferenceNumberFragment : Fragment(), ScreenTrackable {

  // Only an exact match with onlineOperation selects the online label and the online amount
  // screen; any other operation value takes the batch path.
  private val onlineOperation = "online"
  private val batchOperation = "batch"

  @Inject
  internal lateinit var viewModelFactory: ViewModelProvider.Factory
  @Inject
  internal lateinit var navigator: ServicesNavigator
  // Set only when a service success event is consumed; handleValidationState checks isInitialized
  // before reading it.
  private lateinit var typeOperation: String
  // Set in bindService from the first input; it stays null when the service lists no inputs.
  private var typeReferenceNumber: String? = null
  // Stays 0 until the service loads, and it is copied into each ServicePayment.
  private var serviceFee: Long = 0

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.service_reference_number_fragment, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val providerName = arguments?.getString(SERVICE_PROVIDER_NAME)
    // The !! throws if the arguments lack the id or image; newInstance always puts all three keys.
    val providerId = arguments?.getString(SERVICE_PROVIDER_ID)!!
    val providerImage= arguments?.getString(SERVICE_PROVIDER_IMAGE)!!
    val appCompatActivity = activity as AppCompatActivity

    referenceNumberToolbar.navigationIcon =
      ContextCompat.getDrawable(appCompatActivity, R.drawable.ic_close_icon)
    // Closes the whole host activity, hiding the keyboard first.
    referenceNumberToolbar.setNavigationOnClickListener { closeActivity(appCompatActivity) }

    referenceNumberEditText.onRightDrawableClicked {
      launchScanner(appCompatActivity)
    }
    referenceNumberOnlyScannerView.setOnClickListener { onScannerOnlyClicked(appCompatActivity) }

    referenceNumberToolbar.title = providerName

    referenceNumberEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        val input = s?.length ?: 0
        // Next is enabled only for 1 to 34 characters: empty text gives 0 and 35 characters fall
        // outside the range, so both disable it.
        referenceNumberNextButton.isEnabled = input in 1..34
      }

      override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any edit clears an error left on the input by an earlier validation.
        referenceNumberInput.isErrorEnabled = false
      }
    })
    val referenceNumberViewModel = ViewModelProviders.of(this, viewModelFactory)
      .get(ServiceReferenceNumberViewModel::class.java)

    // Observing with viewLifecycleOwner removes these observers when the view is destroyed.
    referenceNumberViewModel.serviceUiState.observe(viewLifecycleOwner) {
      uiModel ->
      handleUiState(uiModel)
    }

    referenceNumberViewModel.amountUiState.observe(viewLifecycleOwner) { uiModel ->
      handleValidationState(providerId, providerName, providerImage, referenceNumberViewModel, uiModel)
    }

    guaranteedPaymentButton.paintFlags = guaranteedPaymentButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    guaranteedPaymentButton.setOnClickListener(::openPaymentGuide)

    // The first service load; the result arrives through serviceUiState and handleUiState.
    referenceNumberViewModel.requestService(providerId)
    referenceNumberErrorView
      .findViewById<TextView>(R.id.errorRetryButton)
      .setOnClickListener { onRetryClicked(referenceNumberViewModel, providerId) }
    // mutate() keeps the color filter from changing other users of the same drawable.
    val drawable = ContextCompat.getDrawable(activity!!, R.drawable.pt_scanner)?.mutate()
    drawable?.setColorFilter(
      ContextCompat.getColor(activity!!, R.color.unitednationsblue),
      PorterDuff.Mode.SRC_ATOP
    )
    referenceNumberOnlyScannerIcon.setImageDrawable(drawable)
    referenceNumberNextButton.setOnClickListener { onNextClicked(appCompatActivity, referenceNumberViewModel, providerId) }
  }

  private fun closeActivity(activity: AppCompatActivity) {
    activity.hideKeyboard()
    activity.finish()
  }

  private fun onScannerOnlyClicked(activity: AppCompatActivity) {
    launchScanner(activity)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only a successful result with request code 123 is applied; it swaps the scanner-only view
    // for the text input so the scanned value shows there.
    if (resultCode == Activity.RESULT_OK && requestCode == 123) {
      if (referenceNumberOnlyScannerView.visibility == View.VISIBLE) referenceNumberOnlyScannerView.visibility = View.GONE
      referenceNumberLabel.visibility = View.VISIBLE
      referenceNumberInput.visibility = View.VISIBLE
      val barcode = data?.getStringExtra("barcode")
      referenceNumberEditText.setText(barcode)
    }
  }

  // Each event is handled only while unconsumed, so a re-delivered state does not repeat it. The
  // checks run in order (progress, success, server error, client error), and each calls a display
  // method, so the last one wins: progress plus a server error ends on the error screen.
  private fun handleUiState(
    uiModel: ServiceReferenceNumberViewModel.ServiceReferenceNumberScreenUiModel?
  ) {
    if (uiModel == null) return
    if (uiModel.showProgress) {
      showLoading()
    }
    if (uiModel.showSuccess?.consumed == false) {
      uiModel.showSuccess?.consume()?.let { resultUiModel ->
        typeOperation = resultUiModel.service.operation
        serviceFee = resultUiModel.service.serviceFee
        bindService(resultUiModel.service)
      }
    }
    if (uiModel.showServerError?.consumed == false) {
      uiModel.showServerError?.consume()
      showError(getString(R.string.serverError_general_default))
    }
    if (uiModel.showClientError?.consumed == false) {
      uiModel.showClientError?.consume()
      showError(getString(R.string.serverError_general_noConnection))
    }
  }

  // Handles the reference-number query. A success builds the ServicePayment and navigates by
  // typeOperation; a server error marks the number invalid on the input. In both cases the content
  // view is shown again.
  private fun handleValidationState(providerId: String, providerName: String?, providerImage: String,
    referenceNumberViewModel: ServiceReferenceNumberViewModel,
    uiModel: ServiceReferenceNumberViewModel.AmountSelectionScreenUiModel?
  ) {
    if (uiModel == null) return
    if (uiModel.showProgress) {
      showLoading()
    }
    if (uiModel.showSuccess?.consumed == false) {
      uiModel.showSuccess?.consume()?.let { resultUiModel ->
        referenceNumberInput.isErrorEnabled =false
        try {
          // If the service result has not been consumed yet, typeOperation is unset. This query
          // result is already consumed, so navigation waits for another Next press after the
          // service reloads.
          if (::typeOperation.isInitialized) {
            val name = providerName!!
            val data = resultUiModel.query
            val servicePayment = ServicePayment(providerId,
              name, providerImage, data,
              data.expiration.getDate(),
              typeOperation,
              data.client_id, data.code, typeReferenceNumber, serviceFee)
            if (typeOperation == onlineOperation) {
              navigator.showOnlineAmountSelection(servicePayment)
            } else {
              navigator.showBatchAmountSelection(servicePayment)
            }
          } else {
            // The service details are not loaded yet, so request them again
            referenceNumberViewModel.requestService(providerId)
          }
        } catch (e: ParseException) {
          referenceNumberInput.isErrorEnabled =true
          referenceNumberInput.error = getString(R.string.referenceNumberScreen_error_invaliddate)
        }
        // Runs after both navigation and a date error, so the input and its error stay visible.
        showContent()
      }
    }
    if (uiModel.showServerError?.consumed == false) {
      uiModel.showServerError?.consume()
      referenceNumberInput.isErrorEnabled =true
      referenceNumberInput.error = getString(R.string.referenceNumberScreen_error_invalidNumber)
      showContent()
    }
  }

  private fun openPaymentGuide(view: View) {
    context?.openUrl("https://www.payments.example/docs/24015.pdf")
  }

  private fun onRetryClicked(referenceNumberViewModel: ServiceReferenceNumberViewModel, providerId: String) {
    referenceNumberViewModel.requestService(providerId)
  }

  private fun onNextClicked(activity: AppCompatActivity, referenceNumberViewModel: ServiceReferenceNumberViewModel, providerId: String) {
    activity.hideKeyboard()
    // Sends the raw text; the result comes back through amountUiState to handleValidationState.
    referenceNumberViewModel.requestQuery(providerId, referenceNumberEditText.text.toString())
  }

  private fun showContent() {
    referenceNumberProgressBar.visibility = View.GONE
    referenceNumberErrorView.visibility = View.GONE
    referenceNumberContent.visibility = View.VISIBLE
    referenceNumberNextButton.visibility = View.VISIBLE
  }

  private fun showHelpOverlay(helpImage: String) {
    // Uses the host activity's navigator, so the fragment must be hosted by ServicesFlowActivity
    // or the cast throws.
    val activity = activity as ServicesFlowActivity
    val navigator = activity.servicesNavigator
    navigator.showServiceHelpDialog(helpImage,
      getString(R.string.referenceNumberScreen_overlay_text))
  }

  // The error view's retry button calls requestService again through onRetryClicked.
  private fun showError(errorMessage: String) {
    referenceNumberProgressBar.visibility = View.GONE
    referenceNumberContent.visibility = View.GONE
    referenceNumberNextButton.visibility = View.GONE
    referenceNumberErrorView.visibility = View.VISIBLE
    referenceNumberErrorView.findViewById<TextView>(R.id.errorMessage).text = errorMessage
  }

  private fun showLoading() {
    referenceNumberProgressBar.visibility = View.VISIBLE
    referenceNumberContent.visibility = View.GONE
    referenceNumberNextButton.visibility = View.GONE
    referenceNumberErrorView.visibility = View.GONE
  }

  // Only the first entry in inputs configures the field; with no inputs the label and input keep
  // their layout state and typeReferenceNumber stays null.
  private fun bindService(service: ServiceUtility) {
    showContent()
    referenceNumberOperationLabel.text =
      if (service.operation == onlineOperation) getString(R.string.referenceNumberScreen_onlinePayment_text)
      else getString(R.string.referenceNumberScreen_batchPayment_text)
    // A null scannable counts as false.
    val scannable = if (service.scannable == true) service.scannable!! else false
    service.inputs?.firstOrNull()?.let { input ->
      referenceNumberLabel.text = input.fieldMessage
      referenceNumberLabel.visibility = View.VISIBLE
      typeReferenceNumber = input.typoOfInput
      input.helpImage?.let { image ->
        referenceNumberLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info, 0)
        referenceNumberLabel.setOnClickListener {
          showHelpOverlay(image)
        }
      }
      // Only the drawable depends on scannable; the right-drawable click listener was registered
      // in onActivityCreated either way.
      if (scannable) referenceNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
        0, 0,
        R.drawable.pt_scanner, 0
      )
      // A non-editable input hides the text field and shows the scanner-only view; the edit text
      // also becomes non-focusable, with the disabled text color and no cursor.
      if (input.editable) {
        referenceNumberInput.visibility = View.VISIBLE
      } else {
        referenceNumberOnlyScannerView.visibility = View.VISIBLE
        referenceNumberInput.visibility = View.GONE
        referenceNumberEditText.isFocusable = false
        ViewUtils.applyTextColor(
          referenceNumberEditText,
          ContextCompat.getColor(
            context!!,
            R.color.edittext_state_disabled
          )
        )
        referenceNumberEditText.isClickable = true
        referenceNumberEditText.isCursorVisible = false
      }
    }
  }

  // Hides the keyboard, then lets requestCameraPermission either open the scanner or ask for the
  // camera permission.
  private fun launchScanner(activity: Activity) {
    activity.hideKeyboard()
    requestCameraPermission()
  }

  // Called by the camera-permission functions once the permission is held or granted.
  fun navigateToScanner() {
    navigator.showReferenceNumberHelp(this)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults)
      // The camera handler ignores request codes that are not its own, so forwarding every result
      // here is harmless.
      onCameraPermissionResult(requestCode, grantResults)
  }

  companion object {
    const val SERVICE_PROVIDER_ID = "SERVICE_PROVIDER_ID"
    const val SERVICE_PROVIDER_NAME = "SERVICE_PROVIDER_NAME"
    const val SERVICE_PROVIDER_IMAGE = "SERVICE_PROVIDER_IMAGE"
    /**
     * The keys written here are read back in onActivityCreated, where the id and image are
     * required.
     */
    fun newInstance(providerId: String, providerName: String, providerImage: String): ReferenceNumberFragment {
      val fragment = ReferenceNumberFragment()
      val bundle = Bundle()
      bundle.putString(SERVICE_PROVIDER_ID, providerId)
      bundle.putString(SERVICE_PROVIDER_NAME, providerName)
      bundle.putString(SERVICE_PROVIDER_IMAGE, providerImage)
      fragment.arguments = bundle
      return fragment
    }
  }
}
