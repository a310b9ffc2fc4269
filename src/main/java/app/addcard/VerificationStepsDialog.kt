/*
 * Shows a non-cancelable pager of verification slides with dot tabs and reports through an
 * optional callback whether the user confirmed. onViewCreated registers the dialog as the pager's
 * page listener and builds the pager. onPageSelected toggles the continue button's enabled state,
 * confirmContinue reads that state before setting confirmed and dismissing, and onDismiss forwards
 * the flag. The callback must be set through setOnVerificationStepsDialogClosed before the dialog
 * closes, or the result is lost.
 */
package app.addcard

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.analytics3.AnalyticsEvents
import app.analytics3.EventTracker
import app.payment.amount.PaymentsPagerAdapter
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.google.android.material.tabs.TabLayout
import com.lannenia.mioxxo.R
import javax.inject.Inject

class VerificationStepsDialog : DialogFragment(), ScreenTrackable, ViewPager.OnPageChangeListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_verification_instructions, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Passes true only after confirmContinue. Any other dismissal reports false, except a
        // teardown during a configuration change, which reports nothing. If no
        // callback has been set, the outcome is dropped.
        if (activity?.isChangingConfigurations == true) return
        onVerificationStepsDialogClosed?.invoke(confirmed)
    }

    override fun onPageScrollStateChanged(state: Int) {
        //NA
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        //NA
    }

    // The continue button is only enabled on the last slide
    override fun onPageSelected(position: Int) {
        // Index 2 is the third page, matching the three dot tabs added in setupViewPager; any
        // other index disables the button and switches it to the dimmed colour.
        if(position == 2) {
            requireView().findViewById<TextView>(ViewIds.btnContinuar).isEnabled = true
            requireView().findViewById<TextView>(ViewIds.btnContinuar)
                .setTextColor(ContextCompat.getColor(this.context!!,  R.color.unitednationsblue))
        } else {
            requireView().findViewById<TextView>(ViewIds.btnContinuar).isEnabled = false
            requireView().findViewById<TextView>(ViewIds.btnContinuar)
                .setTextColor(ContextCompat.getColor(this.context!!,  R.color.unitednationsblue_50))
        }
    }

    /**
     * Runs on every resume, so the analytics event is sent again each time the dialog comes back
     * to the foreground.
     */
    override fun onResume() {
        val window = dialog?.window
        val size = Point()

        window?.windowManager?.defaultDisplay?.getSize(size)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With cancel disabled, back presses and outside taps do nothing, so the dialog closes
        // through a dismiss call such as the one in confirmContinue.
        isCancelable = false

        oxxolytics.setEvent(AnalyticsEvents.verificationStepsEvent())
            .sendToProviders(providerAppsFlyer = true, providerFacebookSdk = true)

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is added before the adapter is attached in setupViewPager.
        requireView().findViewById<ViewPager>(ViewIds.vpSlides).addOnPageChangeListener(this)
        setupViewPager()
    }

    /**
     * Must be injected before onResume runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var oxxolytics: EventTracker

    /**
     * Starts false and becomes true only in confirmContinue, just before dismiss.
     */
    private var confirmed = false
    private var onVerificationStepsDialogClosed: ((Boolean) -> Unit)? = null

    /**
     * Uses requireView throughout, so it must run only after the view exists, as it does from
     * onViewCreated. The adapter uses childFragmentManager, so the slide fragments belong to this
     * dialog.
     */
    fun setupViewPager() {
        val slidesAdapter =
            PaymentsPagerAdapter(
                childFragmentManager
            )

        with(slidesAdapter) {
            requireView().findViewById<TabLayout>(ViewIds.tabDots).addTab(requireView().findViewById<TabLayout>(ViewIds.tabDots).newTab().setText(""))
            requireView().findViewById<TabLayout>(ViewIds.tabDots).addTab(requireView().findViewById<TabLayout>(ViewIds.tabDots).newTab().setText(""))
            requireView().findViewById<TabLayout>(ViewIds.tabDots).addTab(requireView().findViewById<TabLayout>(ViewIds.tabDots).newTab().setText(""))

            requireView().findViewById<ViewPager>(ViewIds.vpSlides).adapter = slidesAdapter
            requireView().findViewById<TabLayout>(ViewIds.tabDots).setupWithViewPager(requireView().findViewById<ViewPager>(ViewIds.vpSlides))
        }

        // The click target is buttonConfirmAmount, but confirmContinue checks btnContinuar's
        // enabled flag.
        requireView().findViewById<FrameLayout>(ViewIds.buttonConfirmAmount).setOnClickListener {confirmContinue(this, it)}
    }

    /**
     * Replaces any earlier callback; only the last one set receives the result.
     */
    fun setOnVerificationStepsDialogClosed(onVerificationStepsDialogClosed: ((Boolean) -> Unit)) {
        this.onVerificationStepsDialogClosed = onVerificationStepsDialogClosed
    }

    companion object {
        const val TAG = "VSD"

        fun getTag() = TAG

        /**
         * Clicks made while btnContinuar is disabled leave confirmed false and keep the dialog
         * open.
         */
        private fun confirmContinue(dialog: VerificationStepsDialog, view: View) {
            if(dialog.requireView().findViewById<TextView>(ViewIds.btnContinuar).isEnabled) {
                dialog.confirmed = true
                dialog.dismiss()
            }
        }
    }
}
