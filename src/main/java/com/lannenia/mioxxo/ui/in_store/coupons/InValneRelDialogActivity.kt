/*
 * Shows one store coupon in a dialog fragment over a plain dialog layout, and finishes itself when
 * that dialog is dismissed. The coupon arrives serialized in the launch intent. The fragment is
 * first looked up by its tag, so that after recreation the restored dialog is reused and only gets
 * the listener re-attached, instead of a second copy being shown.
 */
package com.lannenia.mioxxo.ui.in_store.coupons

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.lannenia.mioxxo.R
import app.coupon.dialog.CouponDialogFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import tracking.ScreenTrackable

class InValneRelDialogActivity : AppCompatActivity(), ScreenTrackable,
                                     HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var supportFragmentInjector : DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * The same listener is used for new and restored dialogs. Its only job is to close the hosting
     * activity together with the dialog.
     */
    private var dismissListener = object: CouponDialogFragment.DismissListener {
        override fun onDismissed() {
            finish()
        }
    }

    lateinit var viewCache: Map<Int, View>

    init {
        viewCache = LinkedHashMap()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog)

        // Without the coupon extra no dialog is shown, and the activity stays open on the bare
        // layout.
        if (intent.hasExtra("SHOW_COUPON_PARAM")) {
            val coupon = intent.getSerializableExtra("SHOW_COUPON_PARAM") as StoreCoupon
            // The listener is attached before show, or to a restored dialog, so dismissing the
            // dialog always finishes the activity.
            val restored = supportFragmentManager.findFragmentByTag("COUPONDIAG") as? CouponDialogFragment
            if (restored != null) {
                restored.setDismissListener(dismissListener)
            } else {
                // A new dialog is built only when none was restored under the tag, so one coupon
                // never appears twice.
                CouponDialogFragment.newInstance(coupon)
                    .apply { setDismissListener(dismissListener) }
                    .show(supportFragmentManager, "COUPONDIAG")
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

}
