/*
 * Fills the payment beneficiary form with an already loaded beneficiary for editing, as an
 * extension on PaymentBeneficiaryDataFragment that reads its loaded, editMode and beneficiaryDatas
 * members. Six text fields are filled from beneficiaryDatas, and the continue button is
 * relabelled. The name, both surnames and the alias are then disabled and recoloured, while the
 * amount and commission fields stay editable.
 */
package app.briviza

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.textfield.TextInputEditText
import app.lanrelix.alias.PaymentBeneficiaryDataFragment
import extensions.applyTextColor

fun PaymentBeneficiaryDataFragment.fillReadOnlyForm() {
    // Both flags must be true. With any other combination the form is left exactly as it was,
    // including the progress bar.
    if (!loaded || !editMode)
        return
    // view!! throws if the fragment has no view yet, so this must run after the view exists.
    view!!.findViewById<View>(app.resources.ViewIds.progressBarCircles).visibility = View.GONE
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditNameBeneficiarySenderData).apply { setText(beneficiaryDatas.recipient_name) }
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditLastNameSenderData).apply { setText(beneficiaryDatas.paternal_surname) }
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditSecondLastNameSenderData).apply { setText(beneficiaryDatas.maternal_surname) }
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditShippingAlias).apply { setText(beneficiaryDatas.alias) }
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditAmountSendSenderData).apply { setText(beneficiaryDatas.transactionAmount) }
    // The safe call skips this field when the lookup gives null, so a layout without it does not
    // stop the fill.
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditCommissionSenderData)?.apply { setText(beneficiaryDatas.commission) }
    view!!.findViewById<AppCompatButton>(app.resources.ViewIds.continueNextButtonBeneficiary).apply { text = "Guardar" }
    // Locking comes after setText, so these fields show the stored values but cannot be changed.
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditNameBeneficiarySenderData).isEnabled = false
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditLastNameSenderData).isEnabled = false
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditSecondLastNameSenderData).isEnabled = false
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditShippingAlias).isEnabled = false
    // Parsed once and applied to the same four disabled fields.
    val blackColor = Color.parseColor("#777878")
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditNameBeneficiarySenderData).applyTextColor(blackColor)
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditLastNameSenderData).applyTextColor(blackColor)
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditSecondLastNameSenderData).applyTextColor(blackColor)
    view!!.findViewById<TextInputEditText>(app.resources.ViewIds.txtEditShippingAlias).applyTextColor(blackColor)
}
