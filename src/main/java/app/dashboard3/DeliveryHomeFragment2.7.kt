package app.dashboard3

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.eldevex.oxxo_core.delivery.products.model.FeatureProductsItem
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import com.skydoves.balloon.Balloon
import app.analytics3.AnalyticsScreens
import app.analytics3.OrderCreationEvents
import app.adapters3.DeliveryBannerAdapter
import app.ui.dialog.EvaluateOrderDialogFragment
import adapters2.FeaturedProductsAdapter
import tracking.ScreenTrackable
import app.resources.R
import java.util.ArrayList

class DeliveryHomeFragment : Fragment(), ScreenTrackable, HorizontalNumberPicker.HorizontalNumberPickerListener,
    CustomDialogFragment.CustomDialogListener, EvaluateOrderDialogFragment.DialogActionListener {
    private lateinit var balloon: Balloon
    private lateinit var coverageAreaId: String
    private lateinit var featuredProductsAdapter: FeaturedProductsAdapter
    private lateinit var prefs: SharedPreferences

    // Holds the saved recycler view state restored on resume
    private var savedStateBundle: Bundle? = null
    private lateinit var deliveryBannerAdapter: DeliveryBannerAdapter

    private var needsRefresh: Boolean = false
    private var hasCoverage: Boolean = false
    private lateinit var configCatManager: ConfigCatManager

    private var recyclerStateKey = "recycler_state"

    private val defaultLatitude: Double
    private val defaultLongitude: Double
    private lateinit var products: List<Product>
    private lateinit var visibleProducts: List<Product>
    private lateinit var featureProductsItems: ArrayList<FeatureProductsItem>
    private val origin: String
    /**
     * Built on first use, from the default coordinates at that moment.
     */
    private val defaultLocation: LatLng by lazy { LatLng(defaultLatitude, defaultLongitude) }


    override fun onResume() {
        super.onResume()
        // Both timers are started on every resume and cancelled in onStop, so each start is paired
        // with a cancel.
        shortTimer.start()
        longTimer.start()
        cartViewModel.refreshCart()
        checkUserLocation()
        if (hasCoverage) {
            productViewModel.startLoadFavorites()
            shoppingListViewModel.loadProducts()
            categoriesViewModel.loadFeaturedProducts(
                coverageAreaId
            )
            if (session.hasBearerToken())
                // Falls back to an empty coverage id when none is stored.
                promoViewModel.loadBoughtProducts(prefs.getString("OXXO_COVERAGE_ID", null) ?: "")

            refreshCoverageArea()
        }
        // Set true on every resume whatever the check above found, so unless something resets it
        // beforehand, the coverage block runs on each later resume.
        hasCoverage = true
        needsRefresh = false
        // Scroll position is restored only when the saved bundle holds a Parcelable under
        // recyclerStateKey; with no bundle or no entry this is skipped.
        savedStateBundle?.getParcelable<Parcelable>(recyclerStateKey)?.let {
            (view?.findViewById<View>(R.id.rvDashboard) as RecyclerView).layoutManager?.onRestoreInstanceState(it)
        }

        // Analytics
        val bundle = Bundle()
        bundle.putString("screen_name", "deliveryFeaturedProducts")
        bundle.putString("screen_class", DeliveryHomeFragment::class.java.name)
        oxxolytics
            .setEventDetails("screen_view", bundle)
            .sendFirebaseUserId()

        oxxolytics.setContext(requireContext())

        val screenValues = Bundle()
        // Stores null when no type is saved, whereas the later events fall back to "".
        screenValues.putString("type", prefs.getString("TYPE_ANALITIC", null))

        oxxolytics.setEventDetailsWithLabels(
            OrderCreationEvents.orderFeaturedSections,
            screenValues,
            "Ver productos", "deliveryFeaturedProducts", "delivery - order creation - featured sections af")
            .sendToProviders(true, true, true, true, true)
        session.setCheckoutTooltipClosed(false)

        // Builds "<event name>|type:<value>"; with no stored type this ends in "type:" and nothing
        // after it.
        val featuredProductsEvent =
            "${AnalyticsScreens.FEATURED_PRODUCTS_BY_DELIVERY_LOADED}|type:${prefs.getString("TYPE_ANALITIC", null) ?: ""}"

        oxxolytics
            .setEvent(featuredProductsEvent)
            .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

        oxxolytics
            .setEvent(featuredProductsEvent)
            .trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.COUPONS)

        val analyticsType = prefs.getString("TYPE_ANALITIC", null) ?: ""

        val event = EventManager.customEvent(
            AnalyticsScreens.ADD_DELIVERY_FEATURED_PRODUCTS,
            mapOf("type" to analyticsType))
        SFMCSdk.track(event)
    }

    override fun onStop() {
        super.onStop()
        shortTimer.cancel()
        longTimer.cancel()
        // balloon is lateinit, so it must be set before the first onStop or this access throws.
        balloon.n()
    }

}
