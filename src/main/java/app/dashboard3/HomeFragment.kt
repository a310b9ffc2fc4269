package app.dashboard3

import android.content.Context
import android.os.Bundle
import com.eldevex.oxxo_core.core.database.Address
import com.eldevex.oxxo_core.oxxo_services.model.HomeFeature
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.resources.SharedPrefsHelper
import app.analytics3.AnalyticsScreens
import app.analytics3.CouponEvents
import intents.IntentFactory

class OpenCouponsAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // The source is kept in prefs and also sent in the event bundle before coupons open.
        SharedPrefsHelper.putPreference(fragment.prefs, "coupon_source", "coupon_dashboard_button")
        val couponBundle = Bundle()
        couponBundle.putString("coupon_source", "coupon_dashboard_button")
        val couponStoredEvent = fragment.analytics.event(CouponEvents.getClickToValneRel(), couponBundle)
        couponStoredEvent.send(track = true)
        // Built as "<event>|coupon_source:mycoupons_button" and tracked under two screen names
        // below.
        val couponViewEvent = "${CouponEvents.getClickToValneRel()}|coupon_source:mycoupons_button"
        fragment.analytics.setEvent(couponViewEvent).trackAppEvent(fragment.requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
        fragment.analytics.setEvent(couponViewEvent).trackAppEvent(fragment.requireActivity(), AnalyticsScreens.AnalyticsScreenName.COUPONS)
        fragment.navigator.openCoupons()
    }
}

class OpenLanreLixAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        val context: Context = fragment.requireActivity()
        context.startActivity(IntentFactory.createIntent(fragment.requireActivity(), LanreLixActivity::class.java, arrayOf("GO_TO_QUICK_PAYMENTS" to true)))
    }
}

class ClosePanelAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.navigator.closePanel()
    }
}

class DismissBannerAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.navigator.showSurveyDialog()
    }
}

class AddressLoadLauncher(
    private val fragment: HomeFragment,
    private val homeFeature: HomeFeature
) : () -> Unit {
    override fun invoke() {
        var addresses = emptyList<Address>()
        // Loads the saved addresses, then routes the user depending on the delivery feature state
        GlobalScope.launch {
            async(Dispatchers.IO) {
                addresses = fragment.addressDao.getAllAddresses()
                // Set before branching, so the session flag follows the query even when the
                // feature is disabled.
                fragment.session.setHasAddresses(addresses.isNotEmpty())

                if (homeFeature.isEnable) {
                    // Branch order matters: with an empty list and both session flags set, the
                    // empty-addresses view wins over delivery onboarding.
                    when {
                        fragment.session.shouldShowEmptyAddresses() && addresses.isEmpty() -> {
                            fragment.setShowEmpty(true)
                            fragment.addressViewModel.reload()
                        }
                        fragment.session.shouldShowDeliveryOnboarding() && addresses.isEmpty() -> {
                            // Both result launches share request code 16, so the result handler
                            // cannot tell onboarding from location picking by code alone.
                            fragment.startActivityForResult(IntentFactory.createIntent(fragment.requireActivity(),
                                OnboardingActivity::class.java, arrayOf("GO_TO_DELIVERY_ARRIVED" to true)), 16)
                        }
                        addresses.isNotEmpty() -> fragment.refreshDashboard()
                        else -> {
                            fragment.startActivityForResult(IntentFactory.createIntent(fragment.requireActivity(),
                                DeliveryLocationActivity::class.java, emptyArray()), 16)
                        }
                    }
                } else {
                    // Feature disabled: onboarding opens with the not-arrived flag and no result
                    // is requested.
                    fragment.activity?.startActivity(IntentFactory.createIntent(fragment.requireActivity(),
                        OnboardingActivity::class.java, arrayOf("GO_TO_DELIVERY_NOT_ARRIVED" to true)))
                }
            }.await()
        }
    }
}
