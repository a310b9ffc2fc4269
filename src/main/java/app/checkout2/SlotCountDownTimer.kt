/*
 * Counts down a fixed reservation window and does nothing on each tick. When the window ends, it
 * shows the fragment's slot-expired dialog. That dialog's positive button marks the order as
 * pending, refreshes the time estimate and dismisses the fragment's timeoutDialog.
 */
package app.checkout2

import android.os.CountDownTimer
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CustomDialogFragment

/**
 * The total is 15 × 60 × 1000 = 900,000 ms with a 60,000 ms interval, so onTick fires about once a
 * minute for fifteen minutes.
 */
class SlotCountDownTimer(val `fragment`: app.checkout2.DeliveryCheckoutFragment): CountDownTimer(15 * 60 * 1000.toLong(), 60 * 1000L) {
  override fun onTick(millisUntilFinished: Long) {
  }

  override fun onFinish() {
    fragment.showCustomDialog(fragment.requireContext().getString(R.string.slotTimeExpired_title), fragment.requireContext().getString(R.string.slotTimeExpired_text), fragment.requireContext().getString(R.string.payment_options_confirm_nativebutton), null, (object : CustomDialogFragment.CustomDialogListener {
      override fun positiveButtonClickListener() {
        fragment.pendingOrder = true;
        fragment.updateTimeEstimate();
        // Dismissal is skipped when timeoutDialog is null.
        fragment.timeoutDialog?.dismiss();
      }

      override fun negativeButtonClickListener() {
        TODO("Not yet implemented")
      }
    }), null, false);
  }
}
