/*
 * Hosts the in-store coupon detail. On creation it reads a coupon, a coupon id and an optional
 * list position from the launching intent and passes them to the injected navigator. If the detail
 * flag is not set, it finishes at once.
 */
package com.lannenia.mioxxo.ui.in_store.coupons

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.lannenia.mioxxo.R
import instore.coupons.nav.InValneRelNavigator
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import tracking.ScreenTrackable

class InValneRelActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    /**
     * Returns the injected dispatcher so that Dagger's Android injection can reach objects hosted
     * by this activity.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var navigator: InValneRelNavigator

    lateinit var viewCache: Map<Int, View>

    init {
        viewCache = LinkedHashMap()
    }

    /**
     * The navigator must already be injected when onCreate reaches the detail branch, because
     * reading an unset lateinit property throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_store_coupons)
        val goToCouponDetail = intent.getBooleanExtra("GO_TO_IN_STORE_COUPONS_DETAIL", false)
        if (goToCouponDetail) {
            val hasCoupon = intent.hasExtra("IN_STORE_COUPONS_PARAM")
            // When the coupon extra is absent, null is passed in place of a coupon.
            val storeCoupon = if (hasCoupon) intent.getSerializableExtra("IN_STORE_COUPONS_PARAM") as StoreCoupon else null
            val couponId = intent.getStringExtra("COUPON_ID")
            // This is null when the extra is absent, so a missing position is never passed as 0 or
            // -1.
            val inValneRelListPosition = if (intent.hasExtra("IN_STORE_COUPONS_LIST_POSITION_PARAM")) intent.getIntExtra("IN_STORE_COUPONS_LIST_POSITION_PARAM", -1) else null
            navigator.showCouponDetail(storeCoupon, couponId, inValneRelListPosition)
        }
        else {
            // Without the flag there is no detail to show, so the activity closes right after
            // creation.
            finish()
        }

    }

}
