/*
 * Shows promotions in a share dialog, either one promotion given by id or a list of promotions
 * opened at an index, and closes itself when the dialog is dismissed. onCreate first looks for a
 * dialog restored under the PROMODIAG tag and only re-attaches the dismiss callback to it.
 * Otherwise it builds a new dialog from the intent extras. Each time the activity resumes, it logs
 * a screen_view event to Firebase Analytics.
 */
package com.lannenia.mioxxo.ui.in_store.promotions

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.in_store.Promotion
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.coupon.dialog2.CouponShareDialog
import tracking.ScreenTrackable

class InStorePromotionDialogActivity : AppCompatActivity(), ScreenTrackable,
                                     HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var supportFragmentInjector : DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    private var dismissListener = object: CouponShareDialog.DismissCallback {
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

        val restoredDialog = supportFragmentManager.findFragmentByTag("PROMODIAG") as? CouponShareDialog
        if (restoredDialog != null) {
            // Returning here keeps a second dialog from being stacked on the one the fragment
            // manager recreated.
            restoredDialog.dismissCallback = dismissListener
            return
        }

        val promoId = intent.getStringExtra("SHOW_PROMO_ID")
        val dialogFragment =
            if (intent.hasExtra("SHOW_PROMO_ID") && promoId != null) {
                CouponShareDialog.newInstanceForPromo(promoId)
            }
            else {
                val promoList = intent.getSerializableExtra("SHOW_PROMO_LIST") as ArrayList<Promotion>
                // The start index falls back to 0 both when the intent has no extras and when the
                // key is missing, since getInt also returns 0 for a missing key.
                CouponShareDialog.newInstanceForCoupons(promoList, intent?.extras?.getInt("SHOW_PROMO_LIST_AT_INDEX") ?: 0)
            }

        // The callback is set before show, so a dismissal from the very first display already
        // finishes the activity.
        dialogFragment.dismissCallback = dismissListener
        dialogFragment.show(supportFragmentManager, "PROMODIAG")

    }

    override fun onResume() {
        super.onResume()

        // The event is logged on every resume, so coming back to this screen counts as another
        // view.
        val bundle = Bundle()
        bundle.putString("screen_name", "promoDetail")
        bundle.putString("screen_class", InStorePromotionDialogActivity::class.java.name)
        firebaseAnalytics.logEvent("screen_view", bundle)
    }

}
