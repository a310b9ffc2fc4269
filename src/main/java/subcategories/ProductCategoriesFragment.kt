/*
 * Shows a three-column grid of categories in one of two modes chosen by the constructor flag. In
 * rewards mode it loads reward categories and hands the tapped one back to the calling activity as
 * a result. Otherwise it loads product categories for the coverage id stored in preferences, opens
 * the tapped category's products, and can jump straight into a category whose name is stored under
 * ID_CATEGORY_INAPP. onViewCreated builds the adapter, wires the toolbar, refresh and observers,
 * then starts the first load. From then on the view model observers drive the refresh spinner, the
 * list and the shared error view.
 */
package subcategories

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics3.OrderCreationEvents
import app.analytics3.Oxxolytics
import app.productcategories.navigation.ProductCategoriesNavigator
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.session.AppPreferences
import app.viewmodel.DashboardViewModel
import app.viewmodel.RewardsViewModel

import adapters2.ProductCategoryAdapter

import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.eldevex.oxxo_core.delivery.products.model.ProductCategoriesResponse
import com.eldevex.oxxo_core.premia.zallavex.model.RewardsCategoriesResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError

import favorites.ProductCategoriesViewModel
import favorites.ProductsViewModel

import intents.IntentFactory

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_product_categories.*

import mixandmatch.MixAndMatchProvider

import tracking.ScreenTrackable

/**
 * categoriesRewardsEnabled selects rewards mode. It is a var so that onCreate can restore it from
 * saved state.
 */
class ProductCategoriesFragment(private var categoriesRewardsEnabled: Boolean = false): Fragment(), ScreenTrackable {

    /**
     * Created in onViewCreated before observeViewModels runs, because both category handlers call
     * setCategories on it.
     */
    private lateinit var productCategoriesAdapter: ProductCategoryAdapter

    /**
     * Assigned in onViewCreated; the load calls, onHiddenChanged and onResume read it afterwards.
     */
    private lateinit var prefs: SharedPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var productCategoriesNavigator: ProductCategoriesNavigator

    @Inject
    lateinit var oxxolytics: Oxxolytics

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var configCatManager: ConfigCatManager

    /**
     * The lazy view models need viewModelFactory to be injected before their first access; this
     * one and the products and rewards models are scoped to this fragment.
     */
    private val categoriesViewModel: ProductCategoriesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProductCategoriesViewModel::class.java)
    }
    private val productsViewModel: ProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java)
    }
    private val dashboardViewModel: DashboardViewModel by lazy {
        // Scoped to the activity rather than the fragment, so any other fragment of the same
        // activity gets the same login state instance.
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(DashboardViewModel::class.java)
    }
    private val rewardsViewModel: RewardsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(RewardsViewModel::class.java)
    }

    /**
     * Number of columns in the vertical grid built by setupRecyclerView.
     */
    private val spanCount = 3

    /**
     * Fills the title, message and image of the shared error view and sets its visibility. Each
     * call installs a new retry click listener that replaces the one before.
     */
    private fun showErrorView(visibility : Int,
                              errorMessage : String,
                              errorTitle : String,
                              errorImage : Drawable?,
                              listener: () -> Unit) {
        error_generic_delivery_view.apply {
            this.visibility = visibility
            error_generic_delivery_view.findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
            error_generic_delivery_view.findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
            error_generic_delivery_view.findViewById<ImageView>(ViewIds.errorImage).apply {
                setImageDrawable(errorImage)
            }
            error_generic_delivery_view.findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener {
                listener.invoke()
            }
        }
    }


    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
     * and registered again on the next onViewCreated.
     */
    private fun observeViewModels() {
        categoriesViewModel.categoriesLiveData.observe(viewLifecycleOwner, this::onCategoriesLoaded)
        productsViewModel.products.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            var products = it
            // With the "mix_match" flag on, products marked mixAndMatch are dropped one by one and
            // the result of groupProducts for the full list is appended. For example, [A, B(mix),
            // C(mix)] becomes [A] followed by groupProducts([A, B, C]).
            if(configCatManager.getFlagValue("mix_match")){
                products = products.filter { product -> !product.mixAndMatch } + MixAndMatchProvider.groupProducts(products)
            }
            bottomNavigation.updateNavigationBottom(products)

        }
        // Login state changes go to onNavigateHome, which may leave this screen entirely.
        dashboardViewModel.getLoginState().observe(viewLifecycleOwner, this::onNavigateHome)
        rewardsViewModel.categoriesLiveData.observe(viewLifecycleOwner){ onCategoriesChanged(it) }
    }

    /**
     * Handles rewards-mode results and returns early when the model is null.
     */
    private fun onCategoriesChanged(model: UiModel<ApiError, RewardsCategoriesResponse>?) {
        val loading = model?.showProgress ?: return
        // Placeholder category with id "0" and the popular label. After a failed load it becomes
        // the only item in the grid.
        val allItem = ProductCategories(null, "0", null, getString(R.string.popular_home_categoriesbutton), null, null, null, null)
        swipeRefreshLayoutProductCategories.isRefreshing = loading
        // The success payload is used only if it is not yet consumed, and it is consumed here. A
        // redelivered model therefore does not reset the adapter a second time.
        model.showSuccess
            ?.takeUnless { it.consumed }
            ?.consume()?.run {
                val mutableListCategory = arrayListOf<ProductCategories>().apply {
                    data.categories.forEach { add(it) }
                }
                productCategoriesAdapter.setCategories(mutableListCategory)
            }
        // Client error: the grid is reduced to the placeholder and the connection-error texts and
        // image are shown, with a retry that reloads reward categories.
        if (model.showClientError != null && !model.showClientError.consumed) {
            val errorList = arrayListOf<ProductCategories>().apply {
                add(allItem)
            }
            productCategoriesAdapter.setCategories(errorList)
            val errorTitule = getString(R.string.location_searchaddress_errorconection_title)
            val errorMessage = getString(R.string.location_searchaddress_errorconection_text)
            val errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
            showErrorView(View.VISIBLE,
                errorMessage,
                errorTitule,
                errorImage
            ) {
                flRewardCatalogErrors.visibility = View.GONE
                rewardsViewModel.loadRewardCategories()
            }
        }
        // Server error: handled like the client error, but with the internal-problem texts and
        // image.
        if (model.showServerError != null && !model.showServerError.consumed) {
            val errorList = arrayListOf<ProductCategories>().apply {
                add(allItem)
            }
            productCategoriesAdapter.setCategories(errorList)
            val errorTitule = getString(R.string.location_searchaddress_error_title)
            val errorMessage = getString(R.string.location_searchaddress_error_text)
            val errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_punchcard_internal_problem)
            showErrorView(View.VISIBLE,
                errorMessage,
                errorTitule,
                errorImage
            ) {
                flRewardCatalogErrors.visibility = View.GONE
                rewardsViewModel.loadRewardCategories()
            }
        }
    }

    /**
     * Handles delivery-mode results. The spinner follows showProgress, and each success or error
     * payload is consumed so it acts only once.
     */
    private fun onCategoriesLoaded(model: UiModel<ApiError, ProductCategoriesResponse>?) {
        if (model == null) return
        swipeRefreshLayoutProductCategories.isRefreshing = model.showProgress
        model.showSuccess?.consume()?.run {
            val mutableListCategory = arrayListOf<ProductCategories>()
            error_generic_delivery_view.visibility = View.GONE
            rvCategories.visibility = View.VISIBLE
            // The stored category name is compared with each loaded category's name to pick a
            // category to open automatically.
            var selectedCategory = prefs.getString("ID_CATEGORY_INAPP", null) ?: ""
            // The stored value "bebes" is mapped to the accented category name before comparison;
            // any other value is compared unchanged.
            when (selectedCategory) {
                "bebes" -> {
                    selectedCategory = "Bebés"
                }
            }
            // All categories are copied into the list. If several share the stored name, the last
            // one wins because each match overwrites the field.
            categories.forEach {
                mutableListCategory.add(it)
                if (selectedCategory == it.name)
                    this@ProductCategoriesFragment.selectedCategory = it
            }
            productCategoriesAdapter.setCategories(mutableListCategory)
            // Runs after the adapter is filled; it opens the matched category, if there is one.
            saveSelectedCategory()
        }
        // Server error: the grid is hidden and the error view is shown. Retry hides the error view
        // and reloads categories for the stored coverage id.
        if (model.showServerError != null && !model.showServerError.consumed) {
            model.showServerError.consume()
            rvCategories.visibility = View.GONE
            val errorTitule = getString(R.string.location_searchaddress_error_title)
            val errorMessage = getString(R.string.location_searchaddress_error_text)
            val errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
            showErrorView(
                View.VISIBLE,
                errorMessage,
                errorTitule,
                errorImage
            ) {
                error_generic_delivery_view.visibility = View.GONE
                categoriesViewModel.loadCategories(prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
            }
        }
        // Client error: follows the same path as the server error, with the connection-error texts
        // and image.
        if (model.showClientError != null && !model.showClientError.consumed) {
            model.showClientError.consume()
            rvCategories.visibility = View.GONE
            val errorTitule = getString(R.string.location_searchaddress_errorconection_title)
            val errorMessage = getString(R.string.location_searchaddress_errorconection_text)
            val errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
            showErrorView(
                View.VISIBLE,
                errorMessage,
                errorTitule,
                errorImage
            ) {
                error_generic_delivery_view.visibility = View.GONE
                categoriesViewModel.loadCategories(prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
            }
        }
    }

    /**
     * Acts only when an unconsumed success value is true. It then starts HomeActivity and calls
     * finishAffinity, which closes this activity and those below it in the same task.
     */
    private fun onNavigateHome(model: DashboardViewModel.LoginStateUiModel) {
        model.getShowSuccess()
            ?.consume()
            ?.takeIf { it }
            ?.run {
                startActivity(
                    IntentFactory.createIntent(
                        requireActivity(),
                        HomeActivity::class.java
                    )
                )
                activity?.finishAffinity()
            }
    }

    /**
     * Besides the grid, this wires the toolbar back button and pull-to-refresh, so it must run
     * after the view is inflated.
     */
    private fun setupRecyclerView() {
        productCategoriesToolbar.setNavigationOnClickListener(this::onToolbarBackClick)
        swipeRefreshLayoutProductCategories.setOnRefreshListener(this::onRefresh)
        rvCategories.layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        rvCategories.adapter = productCategoriesAdapter
    }

    /**
     * Set only by onCategoriesLoaded when the stored name matches a loaded category.
     */
    private var selectedCategory: ProductCategories? = null
    /**
     * Opens the preselected category's products, blanks the stored key and clears the field.
     */
    fun saveSelectedCategory() {
        selectedCategory?.let {
            productCategoriesNavigator.openProductsByCategory(
                it, true
            )
            // Blanking the key keeps later loads from reopening the same category.
            SharedPrefsHelper.putPreference(prefs, "ID_CATEGORY_INAPP", "")
            selectedCategory = null
        }
    }

    /**
     * A session with a bearer token goes to checkout with a slide-up animation; otherwise the
     * login dialog is shown.
     */
    private fun onBottomNavigationClick(view : View) {
        if(session.hasBearerToken()) {
            val intent = Intent(activity, CheckoutFlowActivity::class.java)
            this.activity?.startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
        }else {
            productCategoriesNavigator.showLoginDialog()
        }
    }
    private fun setupBottomNavigation() {
        // In rewards mode the bar is hidden, but the click listener below is still attached.
        if (categoriesRewardsEnabled) {
            bottomNavigation.visibility = View.GONE
        }
        bottomNavigation.apply {
            setOnBottomNavigationClickListener { view ->
                onBottomNavigationClick(view)
            }
        }

    }

    /**
     * The system recreates the fragment with the default above, so the mode is kept in the saved
     * state and read back here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getBoolean returns false when the key is missing.
        savedInstanceState?.let { categoriesRewardsEnabled = it.getBoolean("categoriesRewardsEnabled") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("categoriesRewardsEnabled", categoriesRewardsEnabled)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product_categories, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Showing and hiding through a fragment transaction does not run onResume, so the
     * category-view event is sent here whenever the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            oxxolytics.setContext(requireContext())
            val bundle = Bundle().apply {
                // A missing TYPE_ANALITIC value is stored in the bundle as null.
                putString("type", prefs.getString("TYPE_ANALITIC", null))
            }
            oxxolytics.setEventDetails(
                OrderCreationEvents.orderViewAllCategories,
                bundle,
                null,
                null,
                "delivery -order creation - view all categories af"
            )
                .sendToProviders(airship = true, appsflyer = true, growSurf = true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Products are reloaded only in delivery mode; their observer updates the bottom
        // navigation bar, which rewards mode hides.
        if (!categoriesRewardsEnabled) {
            productsViewModel.loadProducts()
        }
        // Sends a Firebase screen_view with a fixed screen name and this class's name, then sends
        // the Firebase user id.
        val customParams = Bundle()
        customParams.putString(FirebaseAnalytics.Param.SCREEN_NAME, "deliveryCategories")
        customParams.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.javaClass.name)
        oxxolytics.setEventDetails(
            FirebaseAnalytics.Event.SCREEN_VIEW, customParams
        )
            .sendFirebaseUserId()
        // The context is set before the category-view event is built and sent to Airship,
        // AppsFlyer and GrowSurf.
        oxxolytics.setContext(requireContext())
        val bundle = Bundle().apply {
            putString("type", prefs.getString("TYPE_ANALITIC", null))
        }
        oxxolytics.setEventDetails(
            OrderCreationEvents.orderViewAllCategories,
            bundle,
            null,
            null,
            "delivery -order creation - view all categories af"
        )
            .sendToProviders(airship = true, appsflyer = true, growSurf = true)


    }
    /**
     * Order matters here: prefs is needed by the first load, and the adapter must exist before
     * observers deliver results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = SharedPrefsHelper.getSharedPreferences(requireActivity())
        // In rewards mode a tap returns the category under CATEGORIES_REWARDS_SELECTED with
        // RESULT_OK and finishes the activity. Otherwise it opens the category's products.
        productCategoriesAdapter = ProductCategoryAdapter(true) {
            if (categoriesRewardsEnabled) {
                val intent = Intent().apply {
                    putExtra("CATEGORIES_REWARDS_SELECTED", it)
                }
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            } else {
                productCategoriesNavigator.openProductsByCategory(it, true)
            }
        }
        productCategoriesToolbar.run {
            this.navigationIcon = ContextCompat.getDrawable(requireContext(),R.drawable.icon_back_arrow)
            this.title = getString(R.string.categories_header)
        }
        setupRecyclerView()
        observeViewModels()
        // The first load depends on the mode; in delivery mode it uses the coverage id stored in
        // prefs.
        if (categoriesRewardsEnabled) {
            rewardsViewModel.loadRewardCategories()
        } else {
            categoriesViewModel.loadCategories(prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
        }
        setupBottomNavigation()
    }


    /**
     * Leaves through the activity's own back handling.
     */
    private fun onToolbarBackClick(view: View) {
        this.activity?.onBackPressed()
    }

    /**
     * Repeats the mode-specific load and hides the error view, if it is visible, while the new
     * request runs.
     */
    private fun onRefresh() {
        if (categoriesRewardsEnabled) {
            rewardsViewModel.loadRewardCategories()
        } else {
            categoriesViewModel.loadCategories(prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
        }
        if (error_generic_delivery_view.visibility == View.VISIBLE)
        error_generic_delivery_view.visibility = View.GONE
    }

}
