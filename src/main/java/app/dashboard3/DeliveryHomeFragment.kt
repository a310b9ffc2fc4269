/*
 * Holds the callbacks, timers and extension functions that the delivery home fragment hands to
 * views, dialogs and LiveData. The action classes keep a reference to the fragment and call back
 * into it when invoked: they hide the error view and refresh, open a PelleTix link, sync the cart,
 * show a coupon dialog or forward shopping-list changes. Two self-restarting CountDownTimers drive
 * the banner carousels. The suspend extensions read from addressDao and must run inside a
 * coroutine.
 */
package app.dashboard3

import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout5.CustomCouponDialog
import app.resources.ViewIds
import app.shoppinglist2.ProductsInShoppingListUiModel
import app.pelletix.PelleTixDialogFragment
import com.eldevex.oxxo_core.coupons.model.Coupon
import com.eldevex.oxxo_core.delivery.products.model.FeaturedProductsResponse
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.PelletixHelper
import favorites.ProductsViewModel
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/** The delivery home stands under both names; the class is DeliveryHomeFragment2. */
typealias DeliveryHomeFragment = DeliveryHomeFragment2

/**
 * Hides the error view before refreshing; requireView throws IllegalStateException if this runs
 * after the fragment's view is destroyed.
 */
class HideDeliveryErrorAction(private val fragment: DeliveryHomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<View>(ViewIds.error_generic_delivery_view_super).visibility = View.GONE
        fragment.onRefresh()
    }
}

/**
 * A stateless singleton for callers that need a () -> Unit that does nothing.
 */
object NoOpAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}


/**
 * Each available cart product takes its quantity from productsViewModel's count for its SKU and is
 * tagged SUPER; a null cart or available list adds nothing.
 */
fun DeliveryHomeFragment.loadCartItems(data: FeaturedProductsResponse) {
    val updatedList = ArrayList<ProductsViewModel.UpdatedProduct>()

    data.response.cart?.available?.forEach { product ->
        val updated = ProductsViewModel.UpdatedProduct(product)
        updated.product.quantity = productsViewModel.countProductBySku(product.sku)
        updated.product.car_selected = "SUPER"
        updatedList.add(updated)
    }

    // With nothing collected, updateProducts is not called at all.
    if (updatedList.isNotEmpty()) {
        productsViewModel.updateProducts(updatedList)
    }
}

object NoOpProductCategoriesCallback : (ProductCategories) -> Unit {
    override fun invoke(p1: ProductCategories) { /* no-op */ }
}

object NoOpCouponCheckedCallback : (Coupon, Boolean) -> Unit {
    override fun invoke(p1: Coupon, p2: Boolean) { /* no-op */ }
}

class HideErrorAction(private val fragment: DeliveryHomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<View>(ViewIds.error_generic_delivery_view_super).visibility = View.GONE
        fragment.onRefresh()
    }
}

// Advances the banner carousel every five seconds, wrapping back to the first banner.
class PrimaryBannerAutoScrollTimer(private val fragment: DeliveryHomeFragment) : CountDownTimer(5000, 1000) {
    /**
     * Example with 4 banners: if position 3 is the first fully visible one, it equals itemCount -
     * 1, so the list scrolls back to 0; from 1 it scrolls to 2. If no banner is fully visible, the
     * position is -1 and the target becomes 0.
     */
    override fun onFinish() {
        val currentLayoutManager = fragment.requireView().findViewById<RecyclerView>(ViewIds.rvSuperDeliveryBanners).layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition: Int = currentLayoutManager.findFirstCompletelyVisibleItemPosition()

        if (firstCompletelyVisibleItemPosition == fragment.bannersAdapter.itemCount - 1) {
            fragment.requireView().findViewById<RecyclerView>(ViewIds.rvSuperDeliveryBanners)
                .smoothScrollToPosition(0)
        } else {
            fragment.requireView().findViewById<RecyclerView>(ViewIds.rvSuperDeliveryBanners)
                .smoothScrollToPosition(
                    currentLayoutManager.findFirstCompletelyVisibleItemPosition() + 1
                )
        }
        // Restarting makes the timer loop every five seconds until cancel() is called.
        this.start()
    }

    override fun onTick(p0: Long) {
    }
}

suspend fun DeliveryHomeFragment.fetchAddress() {
    selectedAddress = addressDao.getAddress()
}

/**
 * Uses the first stored address and falls back to the fragment's latitude and longitude when none
 * is stored.
 */
suspend fun DeliveryHomeFragment.geocodeAddress() {
    val addresses = addressDao.getAllAddresses()
    val preferredAddress = addresses.firstOrNull()
    contestViewModel.fetchDeliveryHours(
        preferredAddress?.lat ?: latitude,
        preferredAddress?.lng ?: longitude,
        "SUPER")
}

// Advances the secondary banner carousel every five seconds, wrapping back to the first banner.
class SecondaryBannerAutoScrollTimer(private val fragment: DeliveryHomeFragment) : CountDownTimer(5000, 1000) {
    /**
     * Uses the same wrap-around rule as the primary timer, applied to bannersSecondaryAdapter's
     * item count.
     */
    override fun onFinish() {
        val currentLayoutManager = fragment.requireView().findViewById<RecyclerView>(ViewIds.rvSuperSecondaryBanners).layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition: Int = currentLayoutManager.findFirstCompletelyVisibleItemPosition()

        if (firstCompletelyVisibleItemPosition == fragment.bannersSecondaryAdapter.itemCount - 1) {
            fragment.requireView().findViewById<RecyclerView>(ViewIds.rvSuperSecondaryBanners)
                .smoothScrollToPosition(0)
        } else {
            fragment.requireView().findViewById<RecyclerView>(ViewIds.rvSuperSecondaryBanners)
                .smoothScrollToPosition(
                    currentLayoutManager.findFirstCompletelyVisibleItemPosition() + 1
                )
        }
        this.start()
    }

    override fun onTick(p0: Long) {
    }
}

class PelleTixLinkAction(
    private val pelleTixDialog: PelleTixDialogFragment,
    private val fragment: DeliveryHomeFragment
) : () -> Unit {
    override fun invoke() {
        // The dismiss call is skipped when the dialog fragment currently has no dialog.
        pelleTixDialog.dialog?.dismiss()
        // A missing preference becomes an empty string, so SUPER mode is passed only for an exact
        // SUPER value.
        val activeCartType = fragment.prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
        PelletixHelper.openPelleTixLink(pelleTixDialog.requireActivity(), activeCartType == "SUPER")
    }
}

class CartDialogListener(
    private val fragment: DeliveryHomeFragment,
    private val response: FeaturedProductsResponse
) : CustomDialogFragment.CustomDialogListener {
    override fun negativeButtonClickListener() {
    }

    /**
     * The order is fixed: the cart is synced from the response first, then the featured cart, and
     * a null featuredProducts is passed as an empty list.
     */
    override fun positiveButtonClickListener() {
        fragment.syncCart(response)
        fragment.syncFeaturedCart(fragment.featuredProducts.orEmpty())
    }
}

class CustomDialogShower(private val fragment: DeliveryHomeFragment) : (String?, String) -> Unit {
    override fun invoke(title: String?, code: String) {
        val modal = CustomCouponDialog.newInstance(title ?: "", code)
        val ft = fragment.requireActivity().supportFragmentManager.beginTransaction()
        ft.add(modal, "CUSTOM_DIALOG")
        // commitAllowingStateLoss does not throw after the activity has saved its state, but the
        // dialog may then be lost when that state is restored.
        ft.commitAllowingStateLoss()
    }
}

class LiveDataObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) { function(value) }
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Equality and hashCode both follow the wrapped function, so two adapters around the same
     * function count as one observer when LiveData looks it up.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    override fun hashCode(): Int = functionDelegate.hashCode()
}

class ProductsInShoppingListFunction(private val fragment: DeliveryHomeFragment) : (ProductsInShoppingListUiModel) -> Unit {
    override fun invoke(p1: ProductsInShoppingListUiModel) {
        fragment.onProductsInShoppingListChanged(p1)
    }
}
