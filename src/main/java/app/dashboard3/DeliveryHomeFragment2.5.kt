package app.dashboard3

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.location.Location
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import app.analytics3.EventTracker
import app.adapters3.BannerAdapter2
import app.delivery.viewmodel.OrderActionsViewModel
import app.di.members.FeaturedProductsNavigator
import app.home.nav.OnSnapPositionChangeListener
import app.home.nav.SnapScrollListener
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.pelletix.DialogType
import app.pelletix.PelleTixDialogFragment
import app.ui.binding.FragmentFeaturedProductsBinding
import app.ui.dialog.EvaluateOrderDialogFragment
import app.viewmodel.BannersViewModel
import app.viewmodel.DashboardViewModel

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.coupons.CouponsActivity
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.ui.events.SpecialBrandroomActivity
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.applyMonthDayYearTimeFormat

import adapters2.FeaturedProductsAdapter

import favorites.DeliveryHoursViewModel
import favorites.FavoriteProductsViewModel
import favorites.FeaturedProductsViewModel
import favorites.ProductCategoriesViewModel
import favorites.ProductsViewModel

import javax.inject.Inject

import kotlin.reflect.KClass

import tracking.ScreenTrackable

import intents.IntentFactory

// This file shows one section of the class: shared preference redirects, coverage and
// product updates, location checks, the rating dialog and the secondary banners.
// Used here, declared in other parts:
//   selectedAddress: Address?
//   bannerTimer: CountDownTimer
//   fun showTooltip(tooltipText: String)
class DeliveryHomeFragment2 : Fragment(), ScreenTrackable, EvaluateOrderDialogFragment.DialogActionListener,
        CustomDialogFragment.CustomDialogListener, HorizontalNumberPicker.HorizontalNumberPickerListener {
    private var _binding: FragmentFeaturedProductsBinding? = null
    /**
     * Valid only while _binding is set; access outside that window throws NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var navigator: FeaturedProductsNavigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Activity-scoped, so fragments of the same activity share this instance.
     */
    private val sharedViewModel: DashboardViewModel by lazy {
        ViewModelProvider(requireActivity())[DashboardViewModel::class.java]
    }
    private val bannersViewModel: BannersViewModel by lazy {
        // Fragment-scoped and built with the injected factory, so viewModelFactory must be
        // injected before first access.
        ViewModelProvider(this, viewModelFactory)[BannersViewModel::class.java]
    }
    private val contestViewModel: DeliveryHoursViewModel by lazy {
        ViewModelProvider(requireActivity())[DeliveryHoursViewModel::class.java]
    }

    private val coverageViewModel: FeaturedProductsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[FeaturedProductsViewModel::class.java]
    }
    private val locationViewModel: ProductCategoriesViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ProductCategoriesViewModel::class.java]
    }
    private val productViewModel: FavoriteProductsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[FavoriteProductsViewModel::class.java]
    }
    private val deliveryViewModel: OrderActionsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[OrderActionsViewModel::class.java]
    }

    private lateinit var oxxolytics: EventTracker

    private lateinit var bannersSecondaryAdapter: BannerAdapter2

    @Inject
    lateinit var prefs: SharedPreferences

    private lateinit var coverageAreaId: String
    /**
     * Stays null until a location fix arrives.
     */
    private var location: LatLng? = null

    private var products: List<Product> = emptyList()

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    @Inject
    lateinit var configCatManager: ConfigCatManager
    private lateinit var configCat: ConfigCatManager

    /**
     * The positive button opens PostCheckoutActivity for this order, going straight to delivery
     * rating. The negative button only closes the dialog.
     */
    fun showRateOrderDialog(orderIdToEvaluate: String, dateClosedOrder: String) {
        val formattedDate = dateClosedOrder.applyMonthDayYearTimeFormat()
        navigator.showDialog(
            getString(R.string.homedelivery_rateModal_title),
            getString(R.string.homedelivery_rateModal_text),
            getString(R.string.homedelivery_rateModal_button),
            getString(R.string.validateCard_modal_buttonCancel),
            object : EvaluateOrderDialogFragment.DialogActionListener {
                override fun negativeButtonClickListener() {
                }

                override fun positiveButtonClickListener() {
                    startActivity(
                        IntentFactory.createIntent(
                            requireActivity(),
                            PostCheckoutActivity::class.java,
                            arrayOf(
                                "ORDER_ID" to orderIdToEvaluate,
                                "GO_TO_DELIVERY_RATING" to true
                            )
                        )
                    )
                }
            },
            date = formattedDate
        )
    }

    fun showPelleTixCouponDialog() {
        // configCat is lateinit, so it must be set before this is called. The dialog appears only
        // when the flag is on.
        if (configCat.getFlagValue("pelletix_coupon_dialog")) {
            val couponDialog = PelleTixDialogFragment.newInstance(DialogType.BRANDROOM)
            couponDialog.setListener { couponDialog.dismiss() }
            couponDialog.show(parentFragmentManager, "couponDialog")
        }
    }

    private fun openCategoriesIfSet() {
        // Typed read of the stored value, in the way the shared preferences helper does it
        val type: KClass<*> = String::class
        val fromNotification: String? = when (type) {
            String::class -> prefs.getString("ID_CATEGORY_INAPP", null)
            Int::class -> prefs.getInt("ID_CATEGORY_INAPP", -1) as String?
            Boolean::class -> prefs.getBoolean("ID_CATEGORY_INAPP", false) as String?
            Float::class -> prefs.getFloat("ID_CATEGORY_INAPP", -1.0f) as String?
            Long::class -> prefs.getLong("ID_CATEGORY_INAPP", -1L) as String?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }

        // Both a missing key (null) and a cleared key ("") mean there is no pending redirect.
        if ((fromNotification ?: "").isNotEmpty()) {
            activity?.startActivity(
                IntentFactory.createIntent(
                    requireActivity(),
                    ProductCategoriesActivity::class.java,
                    arrayOf(
                        "GO_TO_CATEGORIES_GRID" to true
                    )
                )
            )
        }

        // Cleared after every check, whether or not it redirected, so a stored category opens the
        // grid at most once. An empty string counts as unset because of the isNotEmpty check.
        SharedPrefsHelper.putPreference(prefs, "ID_CATEGORY_INAPP", "")
    }

    private fun openCoupons() {
        // Typed read of the stored value, in the way the shared preferences helper does it
        val type: KClass<*> = Boolean::class
        val fromNotification: Boolean? = when (type) {
            String::class -> prefs.getString("GO_TO_COUPONS_GO", null) as Boolean?
            Int::class -> prefs.getInt("GO_TO_COUPONS_GO", -1) as Boolean?
            Boolean::class -> prefs.getBoolean("GO_TO_COUPONS_GO", false)
            Float::class -> prefs.getFloat("GO_TO_COUPONS_GO", -1.0f) as Boolean?
            Long::class -> prefs.getLong("GO_TO_COUPONS_GO", -1L) as Boolean?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }

        // A missing key reads as false, so nothing opens.
        if (fromNotification ?: false) {
            IntentFactory.startActivity(
                requireActivity(),
                CouponsActivity::class.java,
                arrayOf()
            )
            // Reset only after the redirect, so the coupons screen opens once per stored true.
            SharedPrefsHelper.putPreference(prefs, "GO_TO_COUPONS_GO", false)
        }
    }

    private fun openContestEvent() {
        // Typed read of the stored value, in the way the shared preferences helper does it
        val type: KClass<*> = String::class
        // type is fixed to String, so only the String branch runs; a missing key becomes "".
        val fromNotification: String = when (type) {
            String::class -> prefs.getString("ID_CONTEST_EVENT_GO", null)
            Int::class -> prefs.getInt("ID_CONTEST_EVENT_GO", -1) as String?
            Boolean::class -> prefs.getBoolean("ID_CONTEST_EVENT_GO", false) as String?
            Float::class -> prefs.getFloat("ID_CONTEST_EVENT_GO", -1.0f) as String?
            Long::class -> prefs.getLong("ID_CONTEST_EVENT_GO", -1L) as String?
            else -> throw UnsupportedOperationException("Not yet implemented")
        } ?: ""

        if (fromNotification.isNotEmpty()) {
            startActivity(
                IntentFactory.createIntent(
                    requireActivity(),
                    SpecialBrandroomActivity::class.java,
                    arrayOf(
                        "came_from_push_notification" to false,
                        "BANNER_ID" to fromNotification,
                        "GO_TO_RANKING_PAGE" to true,
                        "GO_TO_QUICK_PAYMENTS" to false
                    )
                )
            )
        }

        // Cleared unconditionally, so the contest event opens at most once per stored id.
        SharedPrefsHelper.putPreference(prefs, "ID_CONTEST_EVENT_GO", "")
    }

    private fun loadCoverageArea() {
        // Typed read of the stored value, in the way the shared preferences helper does it
        val type: KClass<*> = String::class
        // A missing coverage id becomes "" and is still passed to loadFeaturedProducts.
        coverageAreaId = when (type) {
            String::class -> prefs.getString("OXXO_COVERAGE_ID", null)
            Int::class -> prefs.getInt("OXXO_COVERAGE_ID", -1) as String?
            Boolean::class -> prefs.getBoolean("OXXO_COVERAGE_ID", false) as String?
            Float::class -> prefs.getFloat("OXXO_COVERAGE_ID", -1.0f) as String?
            Long::class -> prefs.getLong("OXXO_COVERAGE_ID", -1L) as String?
            else -> throw UnsupportedOperationException("Not yet implemented")
        } ?: ""
        // SKUs are comma-joined with no spaces, so "A1" and "B2" give "A1,B2". An empty product
        // list gives "".
        val skus = products.map { it.sku }.joinToString(",")
        coverageViewModel.loadFeaturedProducts(
            coverageAreaId,
            skus
        )
    }

    private fun requestLocation() {
        fetchLastLocation(stayInScreen = true)
    }

    /**
     * Location permission is not checked here, so callers must already hold it.
     */
    @SuppressLint("MissingPermission")
    private fun fetchLastLocation(stayInScreen: Boolean) {
        // lastLocation yields null when the device has no recent fix, which takes the without-GPS
        // tooltip path.
        fusedLocationProviderClient.lastLocation
                .addOnSuccessListener { location: Location? ->
                    if (location != null) {
                        this.location = LatLng(location.latitude, location.longitude)

                        if (selectedAddress != null) {
                            // Location.distanceBetween writes into the array; with length 1 only
                            // index 0 is filled, with the distance in meters between the fix and
                            // the selected address.
                            val distancesInMeters = FloatArray(1)
                            Location.distanceBetween(this.location!!.latitude, this.location!!.longitude,
                                    selectedAddress!!.lat, selectedAddress!!.lng, distancesInMeters)

                            // The tooltip appears only when the device is at least 200 m from the
                            // selected address, for example 250 m. Without a selected address no
                            // tooltip is shown.
                            if (distancesInMeters[0] >= 200f) {
                                showTooltip(tooltipText = getString(R.string.locationchecker_withGPS_text))
                            }
                        }

                    } else if (isAdded) {
                        // Guarded by isAdded because getString needs an attached fragment, and the
                        // callback can arrive after detach.
                        showTooltip(tooltipText = getString(R.string.locationchecker_withoutGPS_text))
                    }

                }
    }

    private fun updateFeatureProduct(
            featureAdapterUpdate: FeaturedProductsAdapter,
            updatedProduct: ProductsViewModel.UpdatedProduct
    ) {
        // ?. skips the update when no section exists at categoryIndex.
        val section = featureAdapterUpdate.getSectionAt(updatedProduct.categoryIndex)

        section?.updateProduct(updatedProduct.product, updatedProduct.productIndex)
    }

    private fun showHeader() {
        // Shown and animated only while GONE, so repeated calls don't replay the slide-down.
        if (requireView().findViewById<RelativeLayout>(ViewIds.clHeader).visibility == View.GONE) {
            requireView().findViewById<RelativeLayout>(ViewIds.clHeader).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(ViewIds.clHeader).animation = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.slide_down
            )
            // The dashboard list gets its own slide so it moves along with the header.
            requireView().findViewById<RecyclerView>(ViewIds.rvDashboard).animation =
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.slide_down_featured_products
                )
        }
    }

    private fun setupSecondaryBanners() {
        val snapHelper = LinearSnapHelper()
        // NOTIFY_ON_SCROLL_STATE_IDLE reports a position only once scrolling stops, not during the
        // drag.
        val scrollListener = SnapScrollListener(
            SnapScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE,
            object : OnSnapPositionChangeListener {
                override fun onPositionChanged(position: Int) {
                    // Restart the auto-scroll countdown after the user settles on a banner
                    bannerTimer.cancel()
                    bannerTimer.start()
                }
            })

        // Horizontal and not reversed, so position 0 is the leftmost banner.
        requireView().findViewById<RecyclerView>(ViewIds.rvSecondaryBanners).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvSecondaryBanners).adapter = bannersSecondaryAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rvSecondaryBanners).addOnScrollListener(scrollListener)
        // A RecyclerView accepts only one snap helper. PagerSnapHelper settles on one banner per
        // fling, which makes the listener report one position per settle.
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(ViewIds.rvSecondaryBanners))
    }
}
