/*
 * Shows a bottom sheet listing the products of a promotion passed in the fragment arguments, and
 * lets the user change their cart quantities. Once the activity is created, the sheet reads the
 * promotion, builds the adapter and list, then observes two streams from the view model: the
 * stored product list and per-product update results. Each product-list emission converts up to
 * six promotion products into cart products, copies stored quantities onto them by sku for
 * signed-in users, and hands them to the adapter. Picker changes pass sign-in and age checks
 * before updateCart saves them through the view model and sends analytics. The update result then
 * pushes the new quantity into the matching row.
 */
package evvarix.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.Oxxolytics
import app.analytics3.OrderCreationEvents
import app.resources.SharedPrefsHelper
import app.session.AppPreferences
import adapters2.CartProductAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.delivery.product_detail.Promotion
import com.eldevex.oxxo_core.delivery.products.model.LoyaltyProgram
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import favorites.ProductsViewModel
import intents.IntentFactory
import tracking.ScreenTrackable
import javax.inject.Inject

class EmergingBpoProductsSheet : BottomSheetDialogFragment(), ScreenTrackable, HorizontalNumberPicker.HorizontalNumberPickerListener,
    CustomDialogFragment.CustomDialogListener {

    /**
     * Set in initViews from the arguments. It must be assigned before updateProducts runs, because
     * that method reads its product list.
     */
    private lateinit var promotion: Promotion
    private lateinit var cartListAdapter: CartProductAdapter
    @Inject lateinit var session: AppPreferences
    @Inject lateinit var oxxolytics: Oxxolytics
    @Inject lateinit var productsDbViewModel: ProductsViewModel
    @Inject lateinit var configCatManager: ConfigCatManager
    private lateinit var prefs: SharedPreferences

    /**
     * Nothing in this class reassigns it, so every cart update sends -1 as the category index.
     */
    private var selectedCategoryIndex = -1
    /**
     * Latest list emitted by the view model, and empty until the first emission. It is the source
     * for quantity merging and for the maximum-amount check in the adapter callback.
     */
    private var products: List<Product> = emptyList<Product>()

    companion object {
        // The promotion is stored as a Serializable under the same key that initViews reads back
        // and onSeeAllClick forwards to the categories screen.
        fun newInstance(promotion: Promotion): EmergingBpoProductsSheet =
            EmergingBpoProductsSheet().apply {
                arguments = Bundle().apply {
                    putSerializable("BPOS_PRODUCTS_LIST_PARAM", promotion)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.emerging_bpo_products_list_layout, container, false)

    /**
     * The order matters. prefs must exist before updateCart reads it. initViews must assign
     * promotion and cartListAdapter before observeViewModel, because an emission reaching
     * updateProducts earlier would hit uninitialized lateinit properties.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prefs = SharedPrefsHelper.getSharedPreferences(
            requireContext()
        )
        initViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Both observers are tied to viewLifecycleOwner, so they stop when the sheet's view is
        // destroyed.
        productsDbViewModel.products.observe(viewLifecycleOwner) {
            updateProducts(it)
        }

        productsDbViewModel.productUiStateLive.observe(viewLifecycleOwner) {
            handleUiModel(it)
        }
    }

    private fun updateProducts(productsList: List<Product>?) {
        // A null emission keeps the previous list, but the rows are still rebuilt from the
        // promotion.
        if (productsList != null) {
            products = productsList
        }
        val productsPromo = ArrayList<Product>()
        // Only the first six promotion products are shown, and the see-all button stays visible
        // only when there are more. For example, 9 products give 6 rows with the button shown,
        // while exactly 6 give 6 rows with the button hidden.
        if (promotion.products.size > 6) {
            for (i in 0 until 6)
                productsPromo.add(promotion.products[i].toCartProduct())
        } else {
            requireView().findViewById<TextView>(R.id.btnSeeBPOProductsCompleteList)
                .visibility = View.GONE
            for (product in promotion.products)
                productsPromo.add(product.toCartProduct())
        }
        // mergeQuantities changes the quantities of productsPromo in place. The adapter receives a
        // fresh ArrayList holding those same product objects.
        mergeQuantities(productsPromo, products).apply {
            cartListAdapter.updateProducts(products = ArrayList(this))
        }

    }

    private fun handleUiModel(uiModel: UiModel<ApiError, ProductsViewModel.UpdatedProduct>) {
        // consume() lets each success be applied only once, so a re-delivered state does not
        // reapply it. The productIndex carried in the update is used as the adapter position.
        uiModel.showSuccess?.consume()?.let { updatedCartProduct ->
            cartListAdapter.updateQuantity(
                updatedCartProduct.product.quantity,
                updatedCartProduct.productIndex
            )
        }
        // A server error is only marked as consumed; no message is shown to the user here.
        if (uiModel.showServerError != null) {
            if (!uiModel.showServerError.consumed) {
                uiModel.showServerError.consume()
            }
        }
    }

    private fun onSeeAllClick(view: View) {
        // Pops the activity's back stack, then opens the categories screen with a flag and the
        // full promotion, so the complete list is shown there.
        activity?.supportFragmentManager?.popBackStack()
        activity?.startActivity(
            IntentFactory.createIntent(
                requireActivity(),
                ProductCategoriesActivity::class.java,
                arrayOf<Pair<String, Any?>>(
                    "GO_TO_PRODUCTS_BPOS_LIST" to true,
                    "BPOS_PRODUCTS_LIST_PARAM" to promotion
                )
            )
        )
    }

    private fun initViews() {
        // Casting to the non-null Promotion throws if the argument is missing, so the sheet must
        // be created through newInstance.
        promotion = arguments?.getSerializable("BPOS_PRODUCTS_LIST_PARAM") as Promotion
        // The sheet itself is passed as the picker listener, so quantity changes arrive in
        // onProductQuantityUpdated. The maximum-amount check compares against the stored products
        // list, not the rows shown.
        cartListAdapter = CartProductAdapter(requireActivity(), this, true, { product: Product ->
            // Stops the click handling when the product already reached its maximum amount
            if (BehaviorProductsList.getIfProductIsMaxAmount(
                    product,
                    products,
                    requireContext(),
                    requireActivity().supportFragmentManager
                )
            ) {
                throw BreakOnClickListenerException()
            }
        }, isMixMatchEnabled())
        requireView().findViewById<RecyclerView>(R.id.rvEmergingBPOProductsList).apply {
            layoutManager = LinearLayoutManager(this@EmergingBpoProductsSheet.context, LinearLayoutManager.VERTICAL, false)
            adapter = cartListAdapter
        }
        requireView().findViewById<TextView>(R.id.txtBPOProductsListTitle).text =
            promotion.subtitle
        requireView().findViewById<TextView>(R.id.txtBPOProductsListSubTitle).text =
            promotion.description
        requireView().findViewById<TextView>(R.id.btnSeeBPOProductsCompleteList).setOnClickListener {
            onSeeAllClick(it)
        }
    }

    /**
     * Read from the "mix_match" flag. It is called only once, when the adapter is built, so a
     * later flag change does not affect an open sheet.
     */
    private fun isMixMatchEnabled(): Boolean =
        configCatManager.getFlagValue("mix_match")

    /**
     * Signed-out users get the promotion quantities unchanged. Otherwise, each row takes the
     * quantity of the first stored product with the same sku. For example, promo sku A at 0 with
     * stored A at 3 shows 3, and a sku missing from storage keeps its own quantity.
     */
    private fun mergeQuantities(backendProducts: List<Product>, prods: List<Product>): List<Product> {
        if (!session.hasBearerToken())
            return backendProducts

        backendProducts.forEach { product ->
            val matchingProduct = prods.firstOrNull { it.sku == product.sku }
            if (matchingProduct != null) {
                product.quantity = matchingProduct.quantity
            }
        }
        return backendProducts
    }

    /**
     * Converts the promotion's product type into the cart Product model. Loyalty is set inactive,
     * a null badge title becomes an empty string, and the fixed "BUY" value is passed in its
     * position.
     */
    private fun com.eldevex.oxxo_core.delivery.product_detail.Product.toCartProduct() =
        Product(
            sku,
            name,
            id,
            price_list,
            short_description,
            image,
            images,
            age_restriction,
            restricted,
            in_stock,
            price_offer,
            discount,
            false,
            quantity,
            max_per_order,
            image_cart,
            variant,
            LoyaltyProgram(false),
            badgeTitle ?: "",
            htmlName,
            lowStock,
            car_selected,
            "BUY",
            stockAmount
        )

    fun showCustomDialog(
        title: String,
        message: String,
        positiveButtonTitle: String = "",
        negativeButtonTitle: String = "",
        listener: CustomDialogFragment.CustomDialogListener
    ) {
        // Button titles default to empty strings. The last argument is passed as true to the
        // dialog factory.
        CustomDialogFragment.newInstance(
            title,
            message,
            positiveButtonTitle,
            negativeButtonTitle,
            true
        ).apply {
            setListener(listener)
        }.also {
            // If fragmentManager is null, no dialog is shown. commitAllowingStateLoss lets the add
            // go through even after state is saved, but the dialog may then be missing after the
            // state is restored.
            fragmentManager?.beginTransaction()?.apply {
                add(it, "CUSTOM_DIALOG")
                commitAllowingStateLoss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The sheet's internal view exists only once the dialog is shown, so it is expanded from
        // the show listener instead of right here.
        dialog.setOnShowListener { dialogInterface ->
            expandBottomSheet(dialogInterface)
        }

        return dialog
    }

    private fun expandBottomSheet(dialog: DialogInterface) {
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(
            R.id.design_bottom_sheet
        )
        // The non-null assertion throws if the dialog has no design_bottom_sheet view.
        val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet!!)
        // Opens the sheet at half height rather than the default peek height.
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }


    private fun updateCart(
        product: Product, categoryIndex: Int, productIndex: Int,
        isAddition: Boolean
    ) {
        // Only the exact value "SUPER" picks the super cart. Any other value, including a missing
        // key, tags the product as DELIVERY.
        val cartType = prefs.getString("ACTIVE_CART_TYPE", null)

        if (cartType == "SUPER")
            product.car_selected = "SUPER"
        else
            product.car_selected = "DELIVERY"

        // A quantity of zero is a removal. The remove-SKU event fires only when the change was a
        // decrement, and the product then goes through updateProduct rather than insertProduct.
        if (product.quantity == 0) {
            if (!isAddition) {
                val params = Bundle()
                params.putString(
                    AnalyticsKeys.order_creation_sku,
                    product.sku
                )
                val typeAnalitic = prefs.getString("TYPE_ANALITIC", null)
                params.putString("type", typeAnalitic)

                oxxolytics.setContext(requireContext())
                oxxolytics.createEvent(
                    OrderCreationEvents.orderRemoveSku,
                    params,
                    appsFlyerEventName = "delivery -order creation - Remove SKU af"
                ).apply {
                    sendToProviders(
                        firebase = true,
                        adjust = true,
                        adobe = true
                    )
                }
            }
            productsDbViewModel.updateProduct(ProductsViewModel.UpdatedProduct(product, categoryIndex, productIndex))

        } else {
            // A quantity of one reached by an increment marks the first unit added, which triggers
            // the snackbar and the add-to-cart events. Any other positive quantity skips them and
            // only saves and tracks screens.
            if (product.quantity == 1) {
                if (isAddition) {
                    // If the dialog has no window, the snackbar is skipped, but the analytics
                    // still run.
                    requireDialog().window?.let {
                        Snackbar.make(
                            it.decorView,
                            R.string.addedProduct_snackbar,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    val params = Bundle()
                    params.putString(
                        AnalyticsKeys.order_creation_sku,
                        product.sku
                    )
                    // Prices are treated as stored in hundredths, so 2550 is sent as 25.5.
                    params.putDouble(
                        AnalyticsKeys.order_creation_price,
                        product.price.toDouble() / 100
                    )
                    params.putString(
                        AnalyticsKeys.order_creation_user_authenticated,
                        AnalyticsKeys.authenticated
                    )
                    params.putBoolean(
                        AnalyticsKeys.order_creation_bpo,
                        product.loyaltyProgram?.isActive ?: false
                    )
                    params.putString(
                        "fb_content_id",
                        product.sku
                    )
                    params.putDouble(
                        "_valueToSum",
                        product.price.toDouble() / 100
                    )
                    params.putString(
                        "fb_currency",
                        "MXN"
                    )
                    val typeAnalitic = prefs.getString("TYPE_ANALITIC", null)
                    params.putString("type", typeAnalitic)

                    oxxolytics.setContext(requireContext())
                    oxxolytics.createProviderEvent(
                        OrderCreationEvents.orderAddToCart,
                        params,
                        "fb_mobile_add_to_cart",
                        "add_to_cart", "add_to_cart_sku af"
                    ).apply {
                        sendToProviders(
                            facebook = true,
                            firebase = true,
                            adjust = true,
                            appsFlyer = true,
                            adobe = true
                        )
                    }
                }
            }
            // Every positive quantity is saved through insertProduct. The resulting update state
            // later refreshes the row through handleUiModel.
            productsDbViewModel.insertProduct(ProductsViewModel.UpdatedProduct(product, categoryIndex, productIndex))

            // Three screen events are tracked on every positive update: a plain one, one with the
            // type, and one with full product detail.
            oxxolytics.setEvent(AnalyticsScreens.ORDER_CREATION_EVENT)
                .trackAppEvent(
                    requireActivity(),
                    AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                )
            // If TYPE_ANALITIC is missing, the event ends in "|type:" with nothing after it.
            oxxolytics.setEvent(AnalyticsScreens.ORDER_CREATION_EVENT + "|type:${prefs.getString("TYPE_ANALITIC", null) ?: ""}")
                .trackAppEvent(
                    requireActivity(),
                    AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                )
            // Fields are joined with "|" as key:value pairs. For example, price 2550 adds
            // "|price:25.5" and "|_valueToSum:25.5".
            oxxolytics.setEvent(
                AnalyticsScreens.ORDER_CREATION_EVENT +
                        "|type:${prefs.getString(
                            "TYPE_ANALITIC",
                            null
                        ) ?: ""}" +
                        "|sku:${product.sku}" +
                        "|price:${product.price.toDouble() / 100}" +
                        "|is_bpo:${product.loyaltyProgram?.isActive ?: false}" +
                        "|_valueToSum:${product.price.toDouble() / 100}" +
                        "|fb_currency:MXN|" +
                        AnalyticsKeys.order_creation_user_authenticated + ":" + AnalyticsKeys.authenticated +
                        "|fb_content_id:${product.sku}"
            ).trackAppEvent(
                requireActivity(),
                AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the products LiveData emits again and updateProducts
        // rebuilds the rows with current quantities.
        productsDbViewModel.loadProducts()
    }

    /**
     * The dialog buttons trigger no action here, so the age dialog only informs the user and
     * leaves the cart unchanged.
     */
    override fun negativeButtonClickListener() {
    }

    override fun positiveButtonClickListener() {
    }

    /**
     * Signed-out users get no change at all. Age-restricted products need the drinking-age flag,
     * or a dialog is shown instead. The categoryPosition argument is not forwarded;
     * selectedCategoryIndex is used in its place.
     */
    override fun onProductQuantityUpdated(
        product: Product,
        categoryPosition: Int,
        productIndex: Int,
        performShakeAnimation: Boolean,
        isAddition: Boolean
    ) {
        if (session.hasBearerToken()) {
            if (product.age_restriction) {
                if (session.hasDrinkingAge()) {
                    updateCart(product, selectedCategoryIndex, productIndex, isAddition)
                } else {
                    val title =
                        getString(R.string.restrictedage_product_title)
                    val text = getString(R.string.restrictedage_product_text)
                    val ok = getString(R.string.restrictedage_product_button)
                    showCustomDialog(
                        title = title,
                        message = text,
                        positiveButtonTitle = ok,
                        listener = this
                    )
                }
            } else {
                updateCart(product, selectedCategoryIndex, productIndex, isAddition)
            }
        }
    }
}
