/*
 * Shows a bottom sheet where the user picks 3, 6 or 9 monthly installments for a purchase value,
 * with the per-month amount shown for each option. The choice comes back through a callback when
 * the sheet closes. Tapping a row runs its select method, which highlights that row, hides the
 * other two check marks, enables the confirm button and stores the choice in pendingInstallments.
 * Confirm copies that into selectedInstallments and dismisses. The listener fires on dismiss with
 * selectedInstallments, so closing without confirming reports the value the sheet opened with.
 */
package app.checkout2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.resources.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.applyMoneyFormat
import com.lannenia.mioxxo.utils.invisible
import com.lannenia.mioxxo.utils.visible

/**
 * purchaseValue is split into the three installment amounts. index is passed back to the listener
 * unchanged. selectedInstallments is the starting choice: 3, 6 or 9 preselects a row, while any
 * other value, such as the default 0, highlights nothing and leaves confirm disabled.
 */
class MonthlyInstallmentsBottomSheet(
    private val purchaseValue: Int = 0,
    private val index: Int = 0,
    private var selectedInstallments: Int = 0,

    private val installmentSelectedListener: ((Int, Int) -> Unit) = { _, _ -> }
) : BottomSheetDialogFragment() {

    // Installments highlighted in the sheet; committed to selectedInstallments on confirm
    var pendingInstallments = 0

    // Forces the sheet fully open so all three rows and the button show without dragging. The cast
    // and the !! on design_bottom_sheet throw if the dialog is not the BottomSheetDialog built in
    // onCreateDialog.
    private fun expandSheet(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheetInternal = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheetInternal!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    // Each row handler skips the select call when its option is already pending, so a second tap
    // changes nothing.
    private fun onThreeInstallmentsClicked(view: View) {
        if (pendingInstallments != 3) {
            selectThreeInstallments()
        }
    }

    private fun onSixInstallmentsClicked(view: View) {
        if (pendingInstallments != 6) {
            selectSixInstallments()
        }
    }

    private fun onNineInstallmentsClicked(view: View) {
        if (pendingInstallments != 9) {
            selectNineInstallments()
        }
    }

    // The button is enabled only by a select method, so pendingInstallments is 3, 6 or 9 here.
    // dismiss() then leads to onDismiss, which delivers the committed value.
    private fun onConfirmClicked(view: View) {
        selectedInstallments = pendingInstallments
        dismiss()
    }

    // Rows installment1, installment2 and installment3 map to 3, 6 and 9. Each select method sets
    // one row blue with a visible mark and resets the other two, so only one row looks chosen. All
    // of them call requireView(), so they work only after the view exists.
    private fun selectThreeInstallments() {
        requireView().findViewById<LinearLayout>(ViewIds.installment1)
            .setBackground(requireActivity().getDrawable(R.drawable.bg_blue_thick_round_border))
        requireView().findViewById<ImageView>(ViewIds.imgVwSelectedInstallment1).visible()

        requireView().findViewById<LinearLayout>(ViewIds.installment2)
            .setBackground(requireActivity().getDrawable(R.drawable.bg_gray_medium_round_border))
        requireView().findViewById<LinearLayout>(ViewIds.installment3)
            .setBackground(requireActivity().getDrawable(R.drawable.bg_gray_medium_round_border))

        requireView().findViewById<ImageView>(ViewIds.imgVwSelectedInstallment2).invisible()
        requireView().findViewById<ImageView>(ViewIds.imgVwSelectedInstallment3).invisible()

        requireView().findViewById<AppCompatButton>(ViewIds.btnOkParcelHelpDialog).isEnabled = true

        pendingInstallments = 3
    }

    private fun selectSixInstallments() {
        requireView().findViewById<LinearLayout>(ViewIds.installment2)
            .setBackground(requireActivity().getDrawable(R.drawable.bg_blue_thick_round_border))
        requireView().findViewById<ImageView>(ViewIds.imgVwSelectedInstallment2).visible()

        requireView().findViewById<LinearLayout>(ViewIds.installment1)
            .setBackground(requireActivity().getDrawable(R.drawable.bg_gray_medium_round_border))
        requireView().findViewById<LinearLayout>(ViewIds.installment3)
            .setBackground(requireActivity().getDrawable(R.drawable.bg_gray_medium_round_border))

        requireView().findViewById<ImageView>(ViewIds.imgVwSelectedInstallment1).invisible()
        requireView().findViewById<ImageView>(ViewIds.imgVwSelectedInstallment3).invisible()

        requireView().findViewById<AppCompatButton>(ViewIds.btnOkParcelHelpDialog).isEnabled = true

        pendingInstallments = 6
    }

    private fun selectNineInstallments() {
        requireView().findViewById<LinearLayout>(ViewIds.installment3)
            .setBackground(requireActivity().getDrawable(R.drawable.bg_blue_thick_round_border))
        requireView().findViewById<ImageView>(ViewIds.imgVwSelectedInstallment3).visible()

        requireView().findViewById<LinearLayout>(ViewIds.installment1)
            .setBackground(requireActivity().getDrawable(R.drawable.bg_gray_medium_round_border))
        requireView().findViewById<LinearLayout>(ViewIds.installment2)
            .setBackground(requireActivity().getDrawable(R.drawable.bg_gray_medium_round_border))

        requireView().findViewById<ImageView>(ViewIds.imgVwSelectedInstallment1).invisible()
        requireView().findViewById<ImageView>(ViewIds.imgVwSelectedInstallment2).invisible()

        requireView().findViewById<AppCompatButton>(ViewIds.btnOkParcelHelpDialog).isEnabled = true

        pendingInstallments = 9
    }

    /**
     * The system recreates the sheet with the defaults above, without the checkout's values and
     * listener, so a recreated sheet closes at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The listener waits for the show event because expandSheet looks up the sheet container
        // inside the shown dialog.
        dialog.setOnShowListener { expandSheet(it) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
    : View? = inflater.inflate(R.layout.fragment_monthly_installments_bottom_sheet, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal, including swipe and back, with selectedInstallments. That value
        // changes only in onConfirmClicked.
        installmentSelectedListener(selectedInstallments, index)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Integer division drops the remainder. For example, 1000 gives 333, 166 and 111, so 3 ×
        // 333 shows 999.
        requireView().findViewById<TextView>(ViewIds.txtVwMonthlyInstallmentValue1)
            .text = "3 x ${applyMoneyFormat(purchaseValue/3)}"

        requireView().findViewById<TextView>(ViewIds.txtVwMonthlyInstallmentValue2)
            .text = "6 x ${applyMoneyFormat(purchaseValue/6)}"

        requireView().findViewById<TextView>(ViewIds.txtVwMonthlyInstallmentValue3)
            .text = "9 x ${applyMoneyFormat(purchaseValue/9)}"

        // Confirm starts disabled. The preselection below enables it again when
        // selectedInstallments is 3, 6 or 9.
        requireView().findViewById<AppCompatButton>(ViewIds.btnOkParcelHelpDialog).isEnabled = false

        // With no else branch, any other value leaves every row gray and pendingInstallments at 0.
        when (selectedInstallments) {
            3 -> selectThreeInstallments()
            6 -> selectSixInstallments()
            9 -> selectNineInstallments()
        }

        // Click listeners are attached after the preselection, so the starting state is drawn
        // without going through the click handlers.
        requireView().findViewById<LinearLayout>(ViewIds.installment1)
            .setOnClickListener { onThreeInstallmentsClicked(it) }

        requireView().findViewById<LinearLayout>(ViewIds.installment2)
            .setOnClickListener { onSixInstallmentsClicked(it) }

        requireView().findViewById<LinearLayout>(ViewIds.installment3)
            .setOnClickListener { onNineInstallmentsClicked(it) }

        requireView().findViewById<AppCompatButton>(ViewIds.btnOkParcelHelpDialog)
            .setOnClickListener { onConfirmClicked(it) }
    }

}
