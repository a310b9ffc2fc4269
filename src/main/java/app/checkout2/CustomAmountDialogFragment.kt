/*
 * Shows a dialog where the user types a cash amount in cents, checks it against the amount due and
 * a fixed ceiling, and hands an accepted value to an AmountSelectedListener. The caller builds it
 * with newInstance, passing the due amount as display text, and must call setActionListener before
 * confirm is tapped. onStart turns that text into cents and sets up the input field. Tapping
 * confirm runs onConfirmClicked, which validates through isAmountValid and dismisses only on
 * success.
 */
package app.checkout2

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import tracking.ScreenTrackable

import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.applyCurrencyFormat
import com.lannenia.mioxxo.utils.hideKeyboard

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.dialog_add_custom_change.*

class CustomAmountDialogFragment : DialogFragment(), ScreenTrackable {

  // Upper bound in cents; 999900 is shown to the user as $9,999.00.
  private val maxAmountCents: Int = 999900
  // Minimum acceptable amount, parsed from the argument in onStart; also used when nothing was
  // typed.
  private var amountDueCents: Int = 0
  private var amountDueText: String = "0"
  // Must be set through setActionListener before confirm is tapped; reading a lateinit before that
  // throws.
  private lateinit var actionListener: AmountSelectedListener
  // Keeps onStart from stacking another text watcher and currency formatter on the same view when
  // it runs again; onDestroyView resets it so a newly created view gets its own.
  private var inputWatchersAdded = false


  fun setActionListener(listener: AmountSelectedListener) {
    actionListener = listener
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Synthetic view lookups need the inflated view, which exists by this callback.
    buttonConfirmChange.setOnClickListener { onConfirmClicked(it) }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The no-title feature has to be requested before the dialog's content is set, so it is done
    // ahead of inflation.
    dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
    return inflater.inflate(R.layout.dialog_add_custom_change, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    inputWatchersAdded = false
  }

  override fun onDismiss(dialog: DialogInterface) {
    // The keyboard is hidden before the superclass tears the dialog down.
    hideKeyboard()
    super.onDismiss(dialog)
  }

  override fun onPause() {
    super.onPause()
    hideKeyboard()
  }

  override fun onStart() {
    super.onStart()
    // The dialog window exists by onStart, so it is widened here to fill the screen width.
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    amountDueText = arguments?.getString(ARG_AMOUNT_DUE, "0")!!
    // Strips $, commas and dots, so "$1,234.50" parses to 123450 cents; other non-numeric
    // characters make parseInt throw NumberFormatException.
    amountDueCents = Integer.parseInt(amountDueText.replace("$", "").replace(",", "").replace(".", ""))

    // Returning false from onCreateActionMode stops the text-selection action mode from starting,
    // so no copy/paste menu appears on this field.
    etCustomAmount.setCustomSelectionActionModeCallback(object : android.view.ActionMode.Callback {
      override fun onPrepareActionMode(mode: android.view.ActionMode?, menu: Menu?): Boolean {
        return false
      }

      override fun onActionItemClicked(mode: android.view.ActionMode?, item: MenuItem?): Boolean {
        return false
      }

      override fun onCreateActionMode(mode: android.view.ActionMode?, menu: Menu?): Boolean {
        return false
      }

      override fun onDestroyActionMode(mode: android.view.ActionMode?) {
      }
    })

    if (!inputWatchersAdded) {
      etCustomAmount.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {}
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        // Clearing the field writes "0.00" back, which fires this callback again and lands in the
        // else branch with the exact-amount label; any other non-empty text shows the confirm
        // label.
        override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
          sequence?.let {
            if (it.isNotEmpty() && it.toString() != "0.00") {
              tvConfirmAmount.text = getString(R.string.payment_exchangeButton_confirm)
            } else {
              if (it.isEmpty()) etCustomAmount.setText("0.00")
              tvConfirmAmount.text = getString(R.string.payment_exchangeButton_exact)
            }
          }
        }
      })
      etCustomAmount.applyCurrencyFormat(tvDialogError, R.color.dark_sky_blue)
      inputWatchersAdded = true
    }
    etCustomAmount.isFocusable = true
    etCustomAmount.requestFocus()
    // Inserts the raw due-amount text into the label string and renders the result as HTML.
    tvLabelAmountChangeText.text = HtmlCompat.fromHtml(
      String.format(getString(R.string.checout_resume_textcash), amountDueText)
      , HtmlCompat.FROM_HTML_MODE_COMPACT
    )
  }




  /**
   * returns true if valid amount
   */
  fun isAmountValid(amount: Int): Boolean {
    // Zero skips the minimum check and is accepted. For example, with 5000 due, 4000 fails the
    // minimum, 0 and 5000 pass, and 1000000 fails the maximum. Each failure turns the input red
    // and shows the error text.
    when {
      amount != 0 && amount < amountDueCents -> {
        etCustomAmount.setTextColor(ContextCompat.getColor(context!!, R.color.lipstick))
        tvDialogError.visibility = View.VISIBLE
        // Formats the due cents as dollars, e.g. 5000 becomes "$50.00".
        tvDialogError.text = String.format(getString(R.string.errorCustomAmount_minimum_label), DecimalFormat("$#,##0.00").format(amountDueCents.toDouble() / 100))
        return false
      }
      amount > maxAmountCents -> {
        etCustomAmount.setTextColor(ContextCompat.getColor(context!!, R.color.lipstick))
        tvDialogError.visibility = View.VISIBLE
        // Integer division gives 9999, which the pattern renders as "$9,999.00".
        tvDialogError.text = String.format(getString(R.string.errorCustomAmount_maximum_label), DecimalFormat("$#,##0.00").format(maxAmountCents / 100))
        return false
      }
      else -> {
        return true

      }
    }

  }

  private fun onConfirmClicked(view: View) {
    // Keeps only the digits from the field, so "$12.50" becomes 1250 cents. Empty text, or text
    // equal to the helper label, falls back to the amount due.
    var enteredAmount = if (etCustomAmount.text.toString().isNotEmpty() && etCustomAmount.text.toString() != getString(R.string.choosePaymentScreen_helperAmount_label)) {
      etCustomAmount.text.toString().replace("[^0-9]".toRegex(), "")
        .toInt()
    } else {
      amountDueCents
    }
    // On failure the dialog stays open with the error shown; the listener is called only for
    // accepted amounts.
    if (isAmountValid(enteredAmount)) {
      actionListener.onAmountSelected(enteredAmount)
      dismiss()
    }
  }

  interface AmountSelectedListener {
    fun onAmountSelected(amount: Int)
  }

  companion object {
    private val ARG_AMOUNT_DUE = "amountDue"

    fun getArgKeyName() = ARG_AMOUNT_DUE

    /**
     * Stores the due amount as text under ARG_AMOUNT_DUE; onStart reads it back and parses it into
     * cents.
     */
    fun newInstance(
      amountDue: String
    ): CustomAmountDialogFragment {
      val args = Bundle()
      args.putString(getArgKeyName(), amountDue)
      return CustomAmountDialogFragment().apply {
        arguments = args
      }
    }
  }
}
