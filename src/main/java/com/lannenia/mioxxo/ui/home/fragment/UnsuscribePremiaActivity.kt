/*
 * Shows a screen whose toolbar arrow goes back and whose call-center icon and number both open the
 * same confirmation dialog. The dialog's positive button passes the call-center phone string from
 * resources to callToCallSerice, and the negative one only dismisses it. Once the dialog is shown,
 * both of its buttons are tinted dark sky blue.
 */
package com.lannenia.mioxxo.ui.home.fragment

import android.app.AlertDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.callToCallSerice
import org.jetbrains.anko.alert
import kotlinx.android.synthetic.main.activity_unsuscribe_premia.*
import ui.ViewUtils

class UnsuscribePremiaActivity : AppCompatActivity() {

    fun showCallCenterDialog() {
        val message = getString(R.string.faqScreen_callCenter_text)
        val alertDialog =
            alert(message, getString(R.string.faqScreen_callCenter_Title))
        val callLabel = getString(R.string.faqScreen_callCenter_call_label)
        alertDialog.positiveButton(callLabel) {
            val phone = getString(R.string.faqScreen_callCenter_phoneNumber)
            callToCallSerice(this@UnsuscribePremiaActivity,phone)
        }
        val cancelLabel = getString(R.string.core_cancel_button)
        alertDialog.negativeButton(cancelLabel) { it.dismiss() }
        // The result is cast to the platform AlertDialog, and the cast throws if alert's
        // builder returns any other dialog type.
        val commonAlertDialog = alertDialog.show()
        // Buttons are read only after show(), because the dialog creates its button views when it
        // is shown; before that getButton would return null and ?.let would skip the tint.
        commonAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let {
            ViewUtils.setButtonColor(
                it,
                ContextCompat.getColor(commonAlertDialog.context,R.color.dark_sky_blue)
            )
        }
        commonAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
            ViewUtils.setButtonColor(
                it,
                ContextCompat.getColor(commonAlertDialog.context,R.color.dark_sky_blue)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must come before the synthetic view properties below, which find their views in
        // this content view.
        setContentView(R.layout.activity_unsuscribe_premia)

        this.unsuscribeToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back_arrow))
        // Sends the toolbar arrow through onBackPressed, so it acts like the system back key.
        this.unsuscribeToolbar.setNavigationOnClickListener({
            onBackPressed()
        })

        this.ivCallCenter.setOnClickListener { showCallCenterDialog() }
        this.tvCallCenterNumber.setOnClickListener { showCallCenterDialog() }
    }


}
