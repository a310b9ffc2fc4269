/*
 * Hosts CouponFragment as the single fragment in a generic container. The coupon filter type from
 * the intent selects which parcelable extra holds the PaymentObject: "utility" reads
 * SERVICE_PAYMENT, and "delivery" reads DELIVERY_PAYMENT. After the fragment transaction is
 * committed, the session flag isSuggestionCouponClosed is set to true.
 */
package com.lannenia.mioxxo.ui.payments

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.checkout5.CouponFragment
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.model.PaymentObject
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.session.AppPreferences
import tracking.ScreenTrackable

class AddCouponActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * The result is set to RESULT_CANCELED before the default back handling finishes the activity,
     * so the launching activity receives that code.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_fragment_activity)
        // A missing type becomes the empty string, which matches neither branch below.
        val couponType = intent.getStringExtra("CUPON_FILTER_TYPE_PARAM") ?: ""
        val payment: PaymentObject? = if (couponType == "utility") {
            intent.getParcelableExtra("SERVICE_PAYMENT")
        } else if (couponType == "delivery") {
            intent.getParcelableExtra("DELIVERY_PAYMENT")
        } else {
            null
        }
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of not restoring it if the activity is recreated.
        supportFragmentManager
                .navigateToSingleFragment(CouponFragment.newInstance(payment!!, couponType), "AddCoupon", false, R.id.fragmentContainer)
                .commitAllowingStateLoss()
        // This is set on every creation, whatever the coupon type.
        session.isSuggestionCouponClosed = true
    }

}
