package app.dashboard3

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.content.SharedPreferences
import android.view.View
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.eldevex.oxxo_core.delivery.featured_products.delivery_hours.DeliveryHoursResponse
import com.eldevex.oxxo_core.delivery.featured_products.delivery_hours.Schedule
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.FeatureProductsItem
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.eldevex.oxxo_core.delivery.products.model.ProductCategoriesResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.safeIsNotEmpty
import com.lannenia.mioxxo.utils.visible
import app.ui.dialog.EvaluateOrderDialogFragment
import favorites.FeaturedProductsViewModel
import tracking.ScreenTrackable
import app.di.members.FeaturedProductsNavigator
import app.di.members.DeliveryHoursDialogFragment
import adapters2.ProductCategoryAdapter
import adapters2.FeaturedProductsAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.intentFor

class DeliveryHomeFragment2 : Fragment(), HorizontalNumberPicker.HorizontalNumberPickerListener, ScreenTrackable, CustomDialogFragment.CustomDialogListener, EvaluateOrderDialogFragment.DialogActionListener {

    private lateinit var prefs: SharedPreferences

    private lateinit var deliveryDialogs: FeaturedProductsNavigator

    private lateinit var featuredProductsAdapter: FeaturedProductsAdapter

    private lateinit var productCategoriesAdapter: ProductCategoryAdapter

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    private var arguments: Bundle? = null

    private val defaultLatitude: Double

    private var location: LatLng? = null

    private var isLoading: Boolean = false
    private var isLoaded: Boolean = false

    private var categoryId: String

    private var featuredItems: ArrayList<FeatureProductsItem>
    private var favoriteProducts = listOf<FavoriteProducts>()
    private var products: List<Product>

    private val onProductClick: (product: Product) -> Unit

    companion object {

        private fun DeliveryHomeFragment2.onDeliveryHoursChanged(deliveryHoursUiModel: UiModel<ApiError, DeliveryHoursResponse>?) {
            deliveryHoursUiModel?.showSuccess?.consume()?.let { response ->
                if (response.deliveryHours.hurryUp && !response.deliveryHours.close) {
                    val dialog = DeliveryHoursDialogFragment.newInstance(
                        getString(R.string.service_time_closesoon),
                        getString(R.string.Popular_servicetime_text),
                        getString(R.string.Popular_servicetime_secondarytext))
                    fragmentManager?.beginTransaction()?.apply {
                        add(dialog, "HURRY_UP")
                    }?.commitAllowingStateLoss()
                }
                if (response.deliveryHours.close && !response.deliveryHours.hurryUp) {
                    var hours = ""
                    response.deliveryHours.schedules.forEach { schedulesItem: Schedule ->
                        hours += schedulesItem.days + "\n"
                        schedulesItem.hours.forEach { hour ->
                            hours += "$hour - "
                        }
                        hours = hours.trim().trimEnd(*charArrayOf()).trim() + "\n"
                    }
                    val dialog = DeliveryHoursDialogFragment.newInstance(
                            null, null, hours.trimEnd(*charArrayOf()))
                    fragmentManager?.beginTransaction()?.apply {
                        add(dialog, "")
                    }?.commitAllowingStateLoss()
                }
            }
        }

        private fun DeliveryHomeFragment2.onFeaturedProductsState(state: FeaturedProductsViewModel.FeaturedProductsUiModel?) {
            state ?: return
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutFeaturedProducts)
                .isRefreshing = state.showProgress
            state.showSuccess?.takeIf { !it.consumed }?.consume()?.also { response ->
                if (response.response != null) {
                    featuredItems.clear()
                    if (response.response.categories != null) {
                        setContentVisibility(View.VISIBLE)
                        response.response.categories?.let { featuredItems.addAll(it) }

                        mergeCartQuantities(featuredItems, products)
                        featuredProductsAdapter.setFeaturedProducts(featuredItems)
                        requireView().findViewById<RecyclerView>(R.id.rvDashboard).setPadding(0, 0, 0, 150)

                        requireView().findViewById<RecyclerView>(R.id.rvDashboard).visibility = View.VISIBLE

                        getCouponsViewModel().loadBanners(prefs.getString("OXXO_COVERAGE_ID", "").orEmpty())
                        getLocationViewModel().loadCategories(prefs.getString("OXXO_COVERAGE_ID", "").orEmpty())

                        GlobalScope.launch {
                            isLoading = false
                        }

                        GlobalScope.launch {
                            isLoaded = response.response?.categories != null
                        }

                        response.response.cart?.let { cart ->
                            if (cart.not_exist.safeIsNotEmpty() || cart.stock_out.safeIsNotEmpty()) {
                                getNavigator()
                                    .showDialog(
                                        getString(R.string.notAvailableProduct_modal_title),
                                        getString(R.string.notAvailableProduct_modal_text),
                                        getString(R.string.notAvailableProduct_modal_button),
                                        listener = object: CustomDialogFragment.CustomDialogListener {
                                            override fun onActionClick() {
                                                cleanProductsCart(response)
                                            }
                                        },
                                        cancelable = false)
                            }
                        }

                        if (getSession().hasBearerToken()) {
                            getPromoViewModel().loadBoughtProducts(prefs.getString("OXXO_COVERAGE_ID", "").orEmpty())
                        }
                    } else {
                        setContentVisibility(View.GONE)
                        showErrorView(
                            View.VISIBLE,
                            getString(R.string.location_searchaddress_error_text),
                            getString(R.string.location_searchaddress_error_title),
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                        ) {
                        }
                        return
                    }
                }
            }
            state.showClientError?.takeIf { !it.consumed }?.let {
                it.consume()
                requireView().findViewById<View>(R.id.iSearchBox).gone()
                requireView().findViewById<RelativeLayout>(R.id.clHeader).gone()
                requireView().findViewById<RecyclerView>(R.id.rvDashboard).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvDeliveryBanners).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvSecondaryBanners).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.clHeader).visibility = View.GONE
                showErrorView(
                    View.VISIBLE,
                    getString(R.string.location_searchaddress_errorconection_text),
                    getString(R.string.location_searchaddress_errorconection_title),
                    ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
                ) {
                    showHeader()
                }
            }
            state.showServerError?.takeIf { !it.consumed }?.let {
                it.consume()
                requireView().findViewById<RecyclerView>(R.id.rvDashboard).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvDeliveryBanners).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvSecondaryBanners).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.clHeader).visibility = View.GONE
                showErrorView(
                    View.VISIBLE,
                    getString(R.string.location_searchaddress_error_text),
                    getString(R.string.location_searchaddress_error_title),
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                ) {
                }
            }
        }

        private fun DeliveryHomeFragment2.onFavoritesChanged(list: List<FavoriteProducts>?) {
            list ?: return
            favoriteProducts = list
        }

        private fun DeliveryHomeFragment2.onCategoriesChanged(categoriesUiModel: UiModel<ApiError, ProductCategoriesResponse>?) {
            categoriesUiModel ?: return

            // First entry of the list: the categories button
            val shoppingListCategory = ProductCategories(
                null,
                "0",
                null,
                getString(R.string.popular_home_categoriesbutton),
                null,
                null,
                null,
                null)
            categoriesUiModel.showSuccess?.let {
                requireView().findViewById<View>(R.id.iSearchBox).visible()
            }
            categoriesUiModel.showSuccess?.consume()?.let { response ->
                val categories = response.categories
                val productCategories = mutableListOf<ProductCategories>()
                productCategories.add(shoppingListCategory)
                for (category in categories) {
                    productCategories.add(category)
                    if (categoryId.isNotEmpty() && category.id == categoryId) {
                        categoryId = ""
                        startActivityForResult(
                            requireActivity().intentFor<ProductCategoriesActivity>(
                                "GO_TO_PRODUCT_BY_CATEGORIES" to true,
                                "PRODUCT_BY_CATEGORIES_PARAMS" to category),
                            20)
                    }
                }
                productCategoriesAdapter.setCategories(productCategories)
                showHeader()
            }
            categoriesUiModel.showServerError?.takeIf { !it.consumed }?.let {
                it.consume()
                if (requireView().findViewById<View>(R.id.clHeader).visibility == View.GONE) {
                    requireView().findViewById<View>(R.id.clHeader).visibility = View.VISIBLE
                }
                val productCategories = mutableListOf<ProductCategories>()
                productCategories.add(shoppingListCategory)
                productCategoriesAdapter.setCategories(productCategories)
                showHeader()
            }
            categoriesUiModel.showClientError?.takeIf { !it.consumed }?.let {
                it.consume()
                if (requireView().findViewById<View>(R.id.clHeader).visibility == View.GONE) {
                    requireView().findViewById<View>(R.id.clHeader).visibility = View.VISIBLE
                }
                showHeader()
            }
        }

    }

}
