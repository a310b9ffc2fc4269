/*
 * Shows promotion categories in a three-column grid and reacts to the loading, success and error
 * states published by a view model. onViewCreated creates the adapter, whose click handler
 * navigates and logs analytics. It then sets up the toolbar, listeners and layout manager,
 * subscribes to the UI state and finally requests the categories. handleUiModel turns each state
 * into view changes. A progress state shows shimmering placeholders, success swaps in the real
 * list, and server or connection errors replace the list with an error view that has a retry
 * action. Screen-view analytics are sent on resume and whenever the fragment is un-hidden.
 */
package app.coupon.dialog2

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
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.PromotionEvents
import app.promotions.CategoryAdapter
import app.promotions.navigation.PromotionNavigator
import app.promotions2.PromotionsCategoriesViewModel
import skeleton.ShimmerDirection
import skeleton.ShimmerLayoutType
import skeleton.ShimmerRepeatMode
import skeleton.Skeleton
import skeleton.SkeletonScreen
import tracking.ScreenTrackable
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionCategories
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionsCategoriesModel
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import javax.inject.Inject
import kotlinx.android.synthetic.main.promotions_categories_fragment.*

class PromotionCategoriesFragment : Fragment(), ScreenTrackable {

    // Created lazily on first access, which happens in onViewCreated, so the injected
    // viewModelFactory must already be set by then. It is scoped to this fragment.
    private val viewModel: PromotionsCategoriesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(PromotionsCategoriesViewModel::class.java)
    }
    // Stays null until the first progress state, which is why success and error handling hide it
    // through a null-safe call.
    private var skeletonScreen: SkeletonScreen? = null
    // Number of grid columns used by the layout manager in setupListeners.
    private val spanCount = 3

    @Inject
    lateinit var navigator: PromotionNavigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Not injected; it is assigned in onViewCreated and must exist before any UI state arrives,
    // because the skeleton binding and the success branch both use it.
    lateinit var promotionCategoriesAdapter: CategoryAdapter

    @Inject
    lateinit var oxxolytics: EventTracker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.promotions_categories_fragment, container, false)
    }

    // Runs only on show/hide transitions, not on resume, so re-showing a hidden fragment logs the
    // categories view that onResume would otherwise miss.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            oxxolytics.setEventDetails(
                PromotionEvents.viewAllPromotionsCategories, logSource = "instorePromos"
            ).sendToProviders(true, true, true)
        }
    }

    override fun onResume() {
        super.onResume()

        // Builds a screen-view event tagged with a fixed screen name and this class's name, then
        // sends the categories view event separately.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "promosCategories")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, PromotionCategoriesFragment::class.java.name)
        oxxolytics.setEventDetails(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            paramsBundle = bundle
        )
            .sendFirebaseUserId()
        oxxolytics.setEvent(PromotionEvents.viewAllPromotionsCategories)
            .sendToProviders(secondProvider = true, thirdProvider = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap opens the category's promotions, then logs the category name as an event
        // parameter and as a tracked screen.
        promotionCategoriesAdapter = CategoryAdapter(true) { category: PromotionCategories ->
            navigator.openPromotionsByCategory(category, true)
            val bundle = Bundle()
            bundle.putString(AnalyticsKeys.categoryName, category.name)
            oxxolytics
                .setEventDetails(PromotionEvents.viewCategory, bundle)
                .sendToProviders(
                    secondProvider = true,
                    thirdProvider = true
                )
            // The name joins the screen prefix, the key and the category name. A category "Snacks"
            // gives categoryScreenName + "|" + categoryName key + ":Snacks".
            val screenName = AnalyticsScreens.categoryScreenName + "|" + AnalyticsKeys.categoryName + ":" + category.name
            oxxolytics.setEvent(screenName).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
        }
        couponsCategoriesToolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.icon_back_arrow)
        couponsCategoriesToolbar.title = getString(R.string.categories_header)
        // Listeners and the layout manager are set before observing, and the load comes last, so
        // the first state finds the list ready.
        setupListeners()
        observeUiModel()
        viewModel.loadCategories()
    }

    private fun setupListeners() {
        couponsCategoriesToolbar.setNavigationOnClickListener(::onNavigateBack)
        swipeRefreshLayoutPromotionCategories.setOnRefreshListener(::onRefresh)
        rvCouponsCategories.layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
    }

    private fun onRefresh() {
        viewModel.loadCategories()
        // Hiding the error view lets the list reappear when the reload's progress state arrives.
        if (error_promotion_categories_view.visibility == View.VISIBLE) {
            error_promotion_categories_view.visibility = View.GONE
        }
    }

    private fun observeUiModel() {
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed. A
        // recreated view observes again and receives the latest state.
        viewModel.getUiState().observe(viewLifecycleOwner) {
            handleUiModel(it)
        }
    }

    private fun handleUiModel(uiModel: UiModel<ApiError, PromotionsCategoriesModel>?) {
        uiModel?.run {
            // Any state that is not progress ends the pull-to-refresh spinner.
            if (!showProgress) swipeRefreshLayoutPromotionCategories.isRefreshing = false
            // Each progress state binds a new skeleton, which shows 15 placeholder rows in place
            // of the adapter until hide() is called.
            if (showProgress) {
                error_promotion_categories_view.visibility = View.GONE
                rvCouponsCategories.visibility = View.VISIBLE
                // Shimmering placeholder rows while the categories load
                skeletonScreen = Skeleton.bind(rvCouponsCategories)
                    .adapter(promotionCategoriesAdapter)
                    .count(15)
                    .shimmer(true)
                    .angle(20)
                    .shimmerDirection(ShimmerDirection.LEFT_TO_RIGHT)
                    .duration(1200L)
                    .load(R.layout.product_category_item_skeleton)
                    .shimmerRepeatMode(ShimmerRepeatMode.RESTART)
                    .shimmerLayoutType(ShimmerLayoutType.LINEAR)
                    .build()
                    .show()
            }
            // Events already consumed are skipped, so a state redelivered to a new observer does
            // not reload the list. Hiding the skeleton restores the real adapter before the
            // categories are copied into it.
            showSuccess?.run {
                if (consumed) return@run
                consume()?.let {
                    skeletonScreen?.hide()
                    promotionCategoriesAdapter.setCategories(it.categories.toCollection(ArrayList()))
                }
            }
            // Server errors use the generic error text and image. Retry hides the error view and
            // reloads, which brings back the progress state.
            showServerError?.run {
                if (consumed) return@run
                consume()
                skeletonScreen?.hide()
                rvCouponsCategories.visibility = View.GONE
                val errorTitle = getString(R.string.location_searchaddress_error_title)
                val errorMessage = getString(R.string.location_searchaddress_error_text)
                val errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                showError(View.VISIBLE, errorMessage, errorTitle, errorImage) {
                    error_promotion_categories_view.visibility = View.GONE
                    viewModel.loadCategories()
                }
            }
            // Client errors get the connection-error text and image. Otherwise they follow the
            // same steps as server errors.
            showClientError?.run {
                if (consumed) return@run
                consume()
                skeletonScreen?.hide()
                rvCouponsCategories.visibility = View.GONE
                val errorTitle = getString(R.string.location_searchaddress_errorconection_title)
                val errorMessage = getString(R.string.location_searchaddress_errorconection_text)
                val errorImage = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
                showError(View.VISIBLE, errorMessage, errorTitle, errorImage) {
                    error_promotion_categories_view.visibility = View.GONE
                    viewModel.loadCategories()
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onNavigateBack(view: View) {
        // Delegates back navigation to the host activity; nothing happens if the fragment is
        // detached.
        activity?.onBackPressed()
    }

    // Fills the error view's title, message and image and replaces the retry button's click
    // handler. Both callers pass View.VISIBLE.
    private fun showError(visibility: Int, errorMessage: String, errorTitle: String, errorImage: Drawable?, listener: () -> Unit) {
        error_promotion_categories_view.visibility = visibility
        error_promotion_categories_view.findViewById<TextView>(R.id.errorMessage).text = errorMessage
        error_promotion_categories_view.findViewById<TextView>(R.id.errorTitle).text = errorTitle
        error_promotion_categories_view.findViewById<ImageView>(R.id.errorImage).setImageDrawable(errorImage)
        error_promotion_categories_view.findViewById<TextView>(R.id.errorRetryButton).setOnClickListener {
            listener.invoke()
        }
    }
}
