package app.dashboard3

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.location.FusedLocationProviderClient
import com.eldevex.oxxo_core.delivery.products.model.FeatureProductsItem
import com.eldevex.oxxo_core.delivery.products.model.ParentCategory
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.DeliveryBottomNavigation
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.RecyclerViewDecoratorDotsIndicator
import adapters2.FeaturedProductsAdapter
import adapters2.ProductCategoryAdapter
import app.adapters3.DeliveryBannerAdapter
import app.analytics3.AnalyticsConstants
import app.analytics3.AnalyticsKeys
import app.analytics3.OrderCreationEvents
import app.home.nav.OnSnapPositionChangeListener
import app.home.nav.SnapScrollListener
import app.resources.ViewIds
import app.ui.dialog.EvaluateOrderDialogFragment
import favorites.ProductsViewModel
import tracking.ScreenTrackable

/*
 * Delivery home fragment. Sets up the views and listeners, updates the alias
 * label and product quantities, and builds instances with their arguments.
 */
class DeliveryHomeFragment2 : Fragment(),
    HorizontalNumberPicker.HorizontalNumberPickerListener,
    CustomDialogFragment.CustomDialogListener, ScreenTrackable,
    EvaluateOrderDialogFragment.DialogActionListener {

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    private var featuredItems: ArrayList<FeatureProductsItem?> = ArrayList()

    private lateinit var bannersAdapter: DeliveryBannerAdapter
    private lateinit var featuredProductsAdapter: FeaturedProductsAdapter
    private lateinit var recentlyBoughtProductsAdapter: FeaturedProductsAdapter
    private lateinit var productCategoriesAdapter: ProductCategoryAdapter
    private val productsViewModel: ProductsViewModel by activityViewModels()

    private val eventName: String = "addressconfirmationScreen_oneaddressoption"
    private val analyticsScreenName: String = AnalyticsConstants.deliveryScreen()

    private lateinit var prefs: SharedPreferences

    private val onProductClick: (Product) -> Unit = { }

    fun setupViews() {
        binding.headerLayout.shoppingListButton.setOnClickListener {
            onShoppingListClick(it)
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayoutFeaturedProducts)
            .setOnRefreshListener {
                refreshHomeContent()
            }

        // The callback runs only after a scroll settles, so each snap to a banner restarts
        // hurryUpTimer once rather than on every scroll frame.
        val snapScrollListener = SnapScrollListener(
            SnapScrollListener.ScrollNotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE,
            object : OnSnapPositionChangeListener {
                override fun onPositionChanged(position: Int) {
                    hurryUpTimer.cancel()
                    hurryUpTimer.start()

                    val layoutManager =
                        requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners).layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                    // Reaching the last banner marks delivery unavailable. It scrolls back to the
                    // first banner unless a search is pending. Any other position marks delivery
                    // available.
                    if (lastVisibleItemPosition == bannersAdapter.itemCount - 1) {
                        if (!isSearchPending)
                            requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners)
                                .smoothScrollToPosition(0)
                        setDeliveryAvailable(false)
                    } else {
                        setDeliveryAvailable(true)
                    }
                }
            })

        // Banners scroll horizontally and the product lists vertically. Each adapter must be
        // initialised before setupViews runs, because they are lateinit.
        requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners).adapter = bannersAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners)
            .addOnScrollListener(snapScrollListener)

        requireView().findViewById<RecyclerView>(ViewIds.rvDeliveryBanners)
            .addItemDecoration(
                RecyclerViewDecoratorDotsIndicator(
                    10.toFloat(), 10,
                    context!!.getColor(R.color.grey_view_background),
                    context!!.getColor(R.color.dark_sky_blue)
                )
            )

        // PagerSnapHelper throws IllegalStateException if the RecyclerView already has a fling
        // listener, so setupViews must run only once per view; the scroll listener and the item
        // decoration added above would also be added twice.
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById(ViewIds.rvDeliveryBanners))
        setupSecondaryBanners()

        requireView().findViewById<RecyclerView>(ViewIds.rvDashboard).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvDashboard).adapter =
            featuredProductsAdapter

        requireView().findViewById<RecyclerView>(ViewIds.rvRecentlyBoughtProducts).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvRecentlyBoughtProducts).adapter =
            recentlyBoughtProductsAdapter

        requireView().findViewById<RecyclerView>(ViewIds.rvProductCategories).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvProductCategories).adapter =
            productCategoriesAdapter

        requireView().findViewById<ImageView>(ViewIds.ivBackArrow).setOnClickListener {
            onBackClick(it)
        }

        requireView().findViewById<ImageView>(ViewIds.ivSearchButton).setOnClickListener {
            onSearchClick(it)
        }

        requireView().findViewById<View>(ViewIds.iSearchBox).setOnClickListener {
            onSearchBoxClick(it)
        }

        requireView().findViewById<DeliveryBottomNavigation>(ViewIds.deliveryBottomNavigation)
            .apply {
                setOnBottomNavigationClickListener { onCheckoutClick(it) }
            }

        // These lookups start from the window's root view, so they can find views outside this
        // fragment's own layout.
        val searchLayout =
            requireView().findViewById<NestedScrollView>(ViewIds.scrollFeaturedProducts).rootView.findViewById<ConstraintLayout>(
                ViewIds.clSearchProducts
            )
        val searchButton =
            requireView().findViewById<NestedScrollView>(ViewIds.scrollFeaturedProducts).rootView.findViewById<ImageView>(
                ViewIds.ivSearchButton
            )

        // A ViewTreeObserver scroll listener fires when anything in the view tree scrolls, not
        // only clSearchProducts. Button visibility is therefore rechecked on every scroll.
        requireView().findViewById<ConstraintLayout>(ViewIds.clSearchProducts).viewTreeObserver.addOnScrollChangedListener {
            updateSearchButtonVisibility(searchLayout, searchButton)
        }
        setContentVisibility()
        session.setSuggestionCouponClosed(true)
    }

    companion object {

        /**
         * Arguments set through a Bundle are kept by the framework when the fragment is recreated.
         * Each factory sets only its own keys, so the others read as absent.
         */
        fun newInstanceForProduct(productID: String): DeliveryHomeFragment2 {
            val fragment = DeliveryHomeFragment2()
            val args = Bundle()
            args.putString("EXTRA_GO_TO_PRODUCT_DETAIL", productID)
            fragment.arguments = args
            return fragment
        }

        fun newInstanceForCategory(deliveryCategoryID: String): DeliveryHomeFragment2 {
            val fragment = DeliveryHomeFragment2()
            val args = Bundle()
            args.putString("EXTRA_GO_TO_PRODUCTS_BY_CATEGORIES", deliveryCategoryID)
            fragment.arguments = args
            return fragment
        }

        /**
         * This is the only factory that sets the root flag; the other two leave it unset.
         */
        fun newInstanceForRoot(
            isRoot: Boolean,
            coverage_id: String,
            idCategory: String
        ): DeliveryHomeFragment2 {
            val fragment = DeliveryHomeFragment2()
            val args = Bundle()
            args.putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRoot)
            args.putString("COVERAGE_ID_ENVIROMENT", coverage_id)
            args.putString("ID_CATEGORY_GO", idCategory)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * All lookups use view?., so the call does nothing when the fragment has no view. The type
     * checks win over alias, and an empty alias with an unmatched type clears and hides the label.
     */
    fun updateAliasLabel(type: String, alias: String){
        if(type == eventName){
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.text = getString(R.string.addressconfirmationScreen_hometaginputfield)
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.visibility = View.VISIBLE
        }else if(type == analyticsScreenName){
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.text = getString(R.string.addressconfirmationScreen_officetaginputfield)
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.visibility = View.VISIBLE
        }else if(alias.isNotEmpty()){
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.text = alias
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.visibility = View.VISIBLE
        }else{
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.text =  ""
            view?.findViewById<TextView>(ViewIds.tvAliasLocation)?.visibility = View.GONE
        }
    }

    /*
        Use this function to change products quantity in products_list_view_model.
    * */
    private fun updateProductQuantity(
        product: Product, categoryIndex: Int, productIndex: Int, isAddition: Boolean
    ) {
        // Set before branching, so both the update path and the insert path carry the DELIVERY
        // value.
        product.car_selected = "DELIVERY"
        // A quantity of zero goes through updateProduct rather than insertProduct. The remove
        // event is sent only when the call is not an addition.
        if (product.quantity == 0) {
            if (!isAddition){
                //Hay que llamar este ev ento solo si no se esta anadiendo el producto
                val eventName = OrderCreationEvents.orderRemoveSku
                val parameters = Bundle()
                parameters.putString(AnalyticsKeys.skuKey(), product.sku)
                // A missing TYPE_ANALITIC preference is stored here as a null string. The
                // screen-name strings below use an empty string instead.
                parameters.putString("type", prefs.getString("TYPE_ANALITIC", null))
                oxxolytics.setContext(requireContext())
            	oxxolytics.setEventDetails(eventName, parameters, description = "delivery -order creation - Remove SKU af").sendToProviders(appsflyer = true,mParticle = true, branch = true)
            }
            productsViewModel.updateProduct(
                ProductsViewModel.UpdatedProduct(
                    product, categoryIndex, productIndex
                )
            )
        }
        else {
            // The add-to-cart events fire only when quantity is exactly 1 on an addition. Higher
            // quantities skip the analytics and go straight to insertProduct.
            if (product.quantity == 1 && isAddition ) {
                val eventName1 = OrderCreationEvents.orderAddToCart
                val  parameters = Bundle()
                parameters.putString(AnalyticsKeys.skuKey(), product.sku)
                // Price is reported divided by 100, for example 2550 becomes 25.5. The same value
                // is used for _valueToSum and in the screen-name string below.
                parameters.putDouble(AnalyticsKeys.priceKey(), product.price/100.0)
                // categoryIndex must be a valid index into featuredItems, and that entry must be a
                // non-null ParentCategory, or this line throws before any event is sent.
                parameters.putString(AnalyticsKeys.categoryKey(), "featured - ${(featuredItems[categoryIndex] as ParentCategory).name.toLowerCase()}")
                parameters.putBoolean(AnalyticsKeys.loyaltyKey(), product.loyaltyProgram?.isActive?:false)

                //fb fields
                parameters.putString("fb_content_id",product.sku)
                parameters.putDouble("_valueToSum",product.price/100.0)
                parameters.putString("fb_currency","MXN")

                parameters.putString("type", prefs.getString("TYPE_ANALITIC", null))
                oxxolytics.setContext(requireContext())
            	oxxolytics.setEventDetails(eventName1, parameters, "fb_mobile_add_to_cart", "add_to_cart", "add_to_cart_sku af").sendToProviders(firebase = true, appsflyer = true, mParticle = true, track = true, branch = true)

                // Three screen-name events are sent: the bare screen name, then with type, then
                // with the full product details joined by '|'.
                oxxolytics.setEvent(AnalyticsConstants.screenName()).trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)
                StringBuilder().append(AnalyticsConstants.screenName()).append("|type:")
                    .append(prefs.getString("TYPE_ANALITIC", null) ?: "")
                    .toString().let {
                        oxxolytics.setEvent(it).trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)
                    }
                StringBuilder().append(AnalyticsConstants.screenName()).append("|type:")
                    .append(prefs.getString("TYPE_ANALITIC", null) ?: "")
                    .append("|sku:").append(product.sku)
                    .append("|price:").append(product.price / 100.0)
                    .append("|is_bpo:").append(product.loyaltyProgram?.isActive?:false)
                    .append("|_valueToSum:").append(product.price / 100.0)
                    .append("|fb_currency:MXN|")
                    .append(AnalyticsKeys.categoryKey()).append(':')
                    .append(AnalyticsKeys.contentType()).append("|fb_content_id:")
                    .append(product.sku).toString()
                    .let {
                        oxxolytics.setEvent(it).trackAppEvent(requireActivity(), AnalyticsConstants.EventType.TRACKSCREENNAME)
                    }
            }

            productsViewModel.insertProduct(
                ProductsViewModel.UpdatedProduct(
                    product, categoryIndex, productIndex
                )
            )
        }
    }
}
