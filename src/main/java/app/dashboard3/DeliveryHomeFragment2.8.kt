package app.dashboard3

import adapters2.FeaturedProductsAdapter
import adapters2.ProductCategoryAdapter
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters3.BannerAdapter2
import app.adapters3.DeliveryBannerAdapter
import app.di.members.FeaturedProductsNavigator
import app.promotions.model.PromotionType
import app.resources.SharedPrefsHelper
import app.shoppinglist2.ItemSpacingDecoration
import app.shoppinglist2.ShoppingListAdapter
import app.ui.dialog.EvaluateOrderDialogFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.ParentCategory
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.skydoves.balloon.Balloon
import tracking.ScreenTrackable
import intents.IntentFactory

/**
 * Delivery home screen. It also receives callbacks from the number picker, the custom dialog and
 * the evaluate-order dialog, which is why it implements those listeners.
 */
class DeliveryHomeFragment2 :
    Fragment(),
    ScreenTrackable,
    HorizontalNumberPicker.HorizontalNumberPickerListener,
    CustomDialogFragment.CustomDialogListener,
    EvaluateOrderDialogFragment.DialogActionListener {

    private lateinit var deliveryDialogs: FeaturedProductsNavigator
    private lateinit var configCatManager: ConfigCatManager

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var prefs: SharedPreferences
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var coverageAreaId: String
    private var bundle: Bundle? = null

    private lateinit var bannersAdapter: DeliveryBannerAdapter
    private lateinit var bannersSecondaryAdapter: BannerAdapter2

    private var isDelivery: Boolean = false
    private lateinit var featuredProductsAdapter: FeaturedProductsAdapter
    private lateinit var recentlyBoughtProductsAdapter: FeaturedProductsAdapter
    private lateinit var productCategoriesAdapter: ProductCategoryAdapter
    private val cartViewModel2: Lazy<ViewModel>
    private val cartViewModel3: Lazy<ViewModel>
    private val couponViewModel: Lazy<ViewModel>

    private val sectionAdapter: ShoppingListAdapter
    private var favoriteProducts = listOf<FavoriteProducts>()

    private val latitude = 0.0
    private val longitude = 0.0
    private lateinit var categoryId: String
    private var couponCode: String = ""
    private lateinit var selectedCategory: String

    private lateinit var balloon: Balloon

    private lateinit var products: List<Product>
    private lateinit var featuredProducts: List<Product>

    private val onProductClick: (Product) -> Unit = { }

    override fun positiveButtonClickListener() { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-empty brandroom argument opens product detail right away with request code 23. The
        // rest of the setup below still runs.
        selectedCategory = arguments?.getString("SPECIAL_BRANDROOM", "").orEmpty()
        if (selectedCategory.isNotEmpty()) {
            startActivityForResult(
                IntentFactory.create(
                    requireActivity(),
                    ProductDetailActivity::class.java,
                    "SPECIAL_BRANDROOM" to true,
                    "SPECIAL_BRANDROOM_ID" to selectedCategory,
                    "PRODUCT_DETAIL_CAME_FROM_SECTION" to "dashboard - banner",
                    ),
                23
            )
        }

        categoryId = arguments?.getString("EXTRA_GO_TO_PRODUCTS_BY_CATEGORIES", "").orEmpty()

        couponCode = arguments?.getString("EXTRA_GO_TO_PRODUCT_DETAIL", "").orEmpty()
        if (couponCode.isNotEmpty()) {
            startActivityForResult(
                IntentFactory.create(
                    requireActivity(),
                    ProductDetailActivity::class.java,
                    "GO_TO_BANNER_DETAIL" to true,
                    "BANNER_ID" to couponCode,
                    "PRODUCT_DETAIL_CAME_FROM_SECTION" to "dashboard - banner",
                    ),
                23
            )
            // Cleared once the banner detail is started, so the field no longer holds the code
            // after this launch.
            couponCode = ""
        }

        val prefs = SharedPrefsHelper
        this.prefs =
            prefs.getSharedPreferences(requireActivity())

        // Written on every view creation, together with ACTIVE_CART_TYPE below, which marks the
        // active cart for this screen.
        prefs.putPreference(
            this.prefs,
            "TYPE_ANALITIC",
            "ACME_EXPRESS"
        )

        val coverageId = arguments?.getString("COVERAGE_ID_ENVIROMENT", "")
        val idCategory = arguments?.getString("ID_CATEGORY", "")

        // Only a non-empty coverage id replaces the stored OXXO_COVERAGE_ID. A null or empty
        // argument keeps the previous value.
        coverageId?.takeIf { it.isNotEmpty() }?.let { id ->
            prefs.putPreference(this.prefs, "OXXO_COVERAGE_ID", id)
        }

        prefs.putPreference(this.prefs, "ACTIVE_CART_TYPE", "GO")

        // This is written on every call, even when the coverage id above was skipped. A missing
        // argument stores an empty string here.
        prefs.putPreference(this.prefs, "OXXO_PARENT_COVERAGE_ID", coverageId ?: "")

        // This is read back after the write above, so it holds the argument when one was given.
        // Otherwise it holds the earlier stored value, or an empty string if nothing was ever
        // stored.
        coverageAreaId = this.prefs.getString("OXXO_COVERAGE_ID", null).orEmpty()

        // Reset on every view creation, so the checkout tooltip counts as not closed each time
        // this screen is built.
        cartViewModel.setCheckoutTooltipClosed(false)
        shoppingListViewModel.setStoreType(isDelivery, "DELIVERY")

        // W is the builder's own lifecycle owner, not the fragment's
        balloon = Balloon.Builder(requireContext()).apply {
            e(10)
            p(0.93f)
            d(0.2f)
            c(ud.b_2.TOP)
            h(4f)
            b(1f)
            m(R.layout.tooltip_text)
            o(true)
            f(R.color.black)
            g(ud.d_2.OVERSHOOT)
            n(W)
            j(false)
            i(true)
        }.build()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())

        // The order detail is requested only when a bearer token exists.
        if (cartViewModel.hasBearerToken()) {
            deliveryViewModel.loadOrderDetail("")
        }
        // A banner whose app is set to anything other than ALL or MIOXXO does not open. It
        // triggers retryRefresh instead. A null app opens normally.
        bannersAdapter = DeliveryBannerAdapter { banner, position ->

            if (banner.app != null && banner.app != PromotionType.ALL && banner.app != PromotionType.MIOXXO) {
                retryRefresh()
            } else
                onBannerClicked(banner, position, true)
        }
        bannersSecondaryAdapter = BannerAdapter2 { banner, position ->
            onBannerClicked(banner, position, false)
        }

        featuredProductsAdapter =
            FeaturedProductsAdapter(
                requireActivity(),
                cartViewModel.hasBearerToken(),
                cartViewModel.hasDrinkingAge(),
                { product, _, categoryId, productId ->
                    // Avoid double taps

                    if (!isLoading) {
                        // Any failure gives an empty section name instead of aborting the tap.
                        // That covers a categoryId with no entry, or an entry that is not a
                        // ParentCategory.
                        val nameLocation: String = try {
                            val featureItem = featureItems[categoryId]
                            "featured - " + (featureItem as ParentCategory).name
                        } catch (_: Exception) {
                            ""
                        }

                        // Request code 18 is used for every product detail opened from a product
                        // list. Banner and brandroom detail use 23, and category lists use 20.
                        startActivityForResult(
                            IntentFactory.create(
                                requireActivity(),
                                ProductDetailActivity::class.java,
                                "GO_TO_PRODUCT_DETAIL" to product,
                                "GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX" to categoryId,
                                "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to productId,
                                "PRODUCT_DETAIL_CAME_FROM_SECTION" to nameLocation,
                                ),
                            18
                        )
                        // Set only after the detail screen is started, so later taps are ignored
                        // while isLoading stays true.
                        isLoading = true
                    }
                },

                { item ->
                    startActivityForResult(
                        IntentFactory.create(
                            requireActivity(),
                            ProductCategoriesActivity::class.java,
                            "GO_TO_PRODUCT_BY_CATEGORIES" to true,
                            "PRODUCT_BY_CATEGORIES_PARAMS" to item,
                            ),
                        20
                    )
                },
                this,
                {
                    if (BehaviorProductsList.getIfProductIsMaxAmount(
                            it,
                            products,
                            requireContext(),
                            requireActivity().supportFragmentManager
                        )
                    )
                        // Throwing here ends the click callback at the point where the product is
                        // already at its maximum amount, so no more of the adapter's click
                        // handling runs.
                        throw BreakOnClickListenerException()
                },
                isShoppingListEnabled,
                onProductClick
            )

        recentlyBoughtProductsAdapter =
            FeaturedProductsAdapter(
                requireActivity(),
                cartViewModel.hasBearerToken(),
                cartViewModel.hasDrinkingAge(),
                { product, imageProduct, categoryId, productId ->
                    // Avoid double taps
                    if (!isLoading) {

                        // Any failure gives an empty section name instead of aborting the tap.
                        // That covers a categoryId with no entry, or an entry that is not a
                        // ParentCategory.
                        val nameLocation: String = try {
                            val featureItem = featureItems[categoryId]
                            "featured - " + (featureItem as ParentCategory).name
                        } catch (_: Exception) {
                            ""
                        }

                        startActivityForResult(
                            IntentFactory.create(
                                requireActivity(),
                                ProductDetailActivity::class.java,
                                "GO_TO_PRODUCT_DETAIL" to product,
                                "GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX" to categoryId,
                                "GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX" to productId,
                                "PRODUCT_DETAIL_CAME_FROM_SECTION" to nameLocation,
                                ),
                            18
                        )
                        // Set only after the detail screen is started, so later taps are ignored
                        // while isLoading stays true.
                        isLoading = true
                    }
                },
                CategorySelectionLambda@{ _ ->
                },
                this,
                {
                    if (BehaviorProductsList.getIfProductIsMaxAmount(
                            it,
                            products,
                            requireContext(),
                            requireActivity().supportFragmentManager
                        )
                    )
                        // Throwing here ends the click callback at the point where the product is
                        // already at its maximum amount, so no more of the adapter's click
                        // handling runs.
                        throw BreakOnClickListenerException()
                },
                isShoppingListEnabled,
                onProductClick
            )

        productCategoriesAdapter = ProductCategoryAdapter(
            onlyBigSize = false,
        ) {
            // The ids "0" and "fav" are reserved entries and are started without a result. Every
            // other category goes through request code 20.
            if (it.id == "0") { // Código para ir a la galería de categorías
                activity?.startActivity(
                    IntentFactory.create(
                        requireActivity(),
                        ProductCategoriesActivity::class.java,
                        "GO_TO_CATEGORIES_GRID" to true,
                    )
                )
            } else if (it.id == "fav") { // Código para ir a los productos favoritos
                activity?.startActivity(
                    IntentFactory.create(
                        requireActivity(),
                        ProductCategoriesActivity::class.java,
                        "GO_TO_FAV_PRODUCTS" to true,
                    )
                )
            } else {
                startActivityForResult(
                    IntentFactory.create(
                        requireActivity(),
                        ProductCategoriesActivity::class.java,
                        "GO_TO_PRODUCT_BY_CATEGORIES" to true,
                        "PRODUCT_BY_CATEGORIES_PARAMS" to it,
                        ),
                    20
                )
            }
        }

        binding.shoppingListSection.recyclerView.run {

            adapter = sectionAdapter


            // A horizontal row with 8 passed as the spacing between items.
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )

            addItemDecoration(
                ItemSpacingDecoration(8)
            )
        }

        // These calls run only after every adapter above has been assigned.
        setupViews()
        observeViewModels()
        productViewModel.startLoadFavorites()
        shoppingListViewModel.loadProducts()
        refreshCoverageArea()

        openCategoriesIfSet()
        openContestEvent()
        openCoupons()
    }

}
