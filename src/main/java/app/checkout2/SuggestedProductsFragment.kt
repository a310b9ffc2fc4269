/*
 * Shows the products passed in through the arguments as a two-column grid, lets the user change
 * quantities and toggle favorites, and then opens payment method selection. onActivityCreated runs
 * setupViews and then observeViewModels. The first non-empty list of stored products starts the
 * favorites load. The favorites result runs mergeProducts, which copies stored quantities and
 * favorite flags into suggestedProducts and resets both quantity arrays through refreshQuantities.
 * Quantity changes are checked against that baseline to pick the continue button text, and
 * selectedProducts feeds the exit analytics event.
 */
package app.checkout2

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsKeys
import app.analytics3.CheckoutEvents
import app.analytics3.EventTracker
import app.analytics3.OrderCreationEvents
import app.checkout.FeaturedProductsAdapter
import app.checkout.navigation.CheckoutNavigator
import app.checkout3.SuggestedProductsViewModel
import app.coroutines2.CoroutineContextProvider
import favorites.AddFavoriteViewModel
import favorites.FavoriteProductsViewModel
import favorites.ProductsViewModel
import app.resources.SharedPrefsHelper
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.BehaviorProductsList
import com.lannenia.mioxxo.utils.BreakOnClickListenerException
import com.lannenia.mioxxo.utils.playBeepSound
import javax.inject.Inject

class SuggestedProductsFragment : Fragment(), ScreenTrackable {
    /**
     * Every injected field is lateinit, so injection must finish before onActivityCreated; reading
     * one earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var navigator: CheckoutNavigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var productsDbViewModel: ProductsViewModel

    @Inject
    lateinit var favoriteProductsDbViewModel: FavoriteProductsViewModel

    @Inject
    lateinit var favoriteProductsViewModel: AddFavoriteViewModel

    @Inject
    lateinit var config: CoroutineContextProvider

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Assigned in setupViews; onFavoriteToggle reads the coverage id from it, so favorites can
     * only be toggled after setup.
     */
    lateinit var prefs: SharedPreferences

    lateinit var adapter: FeaturedProductsAdapter

    /**
     * Current quantity for each position, indexed in the same order as suggestedProducts and sized
     * from it in setupViews.
     */
    lateinit var productsQuantity: IntArray
    /**
     * Baseline quantities written by refreshQuantities; the continue button text changes whenever
     * productsQuantity differs from this array.
     */
    lateinit var initialProductsQuantity: IntArray

    /**
     * Holds the last non-empty list from productsDbViewModel, and mergeProducts and the max-amount
     * check both read it. Reading it before the first such emission throws.
     */
    lateinit var storedProducts: List<Product>
    /**
     * Makes the favorites load start only once; later product emissions just redraw the adapter.
     */
    var storedProductsLoaded = false

    /**
     * Gets one entry every time a product's quantity goes up, so a product raised twice appears
     * twice.
     */
    val selectedProducts = ArrayList<Product>()

    private val suggestedProductsViewModel: SuggestedProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(
                SuggestedProductsViewModel::class.java)
    }

    /**
     * Created lazily, so the dialog object only exists if the not-yet-notified branch in
     * setupViews uses it.
     */
    private val notifyDialog: NotifyDialog by lazy {
        NotifyDialog()
    }

    private val spanCount = 2

    /**
     * setupViews replaces this list from the arguments, and mergeProducts changes its items in
     * place.
     */
    var suggestedProducts = listOf<Product>()

    companion object {
        // The "products" key must match the key setupViews reads back with getSerializable.
        fun newInstance(products: ArrayList<Product>) = SuggestedProductsFragment().apply {
            arguments = bundleOf("products" to products)
        }
    }

    /**
     * setupViews must run first because the observers use adapter, prefs and the quantity arrays
     * it creates. The view exists at this point, so requireView succeeds.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        observeViewModels()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_suggested_products, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each resume sends a screen-view event with a fixed screen name and class, plus the
     * suggested-products view event to both providers.
     */
    override fun onResume() {
        super.onResume()
        val screeBundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "deliverySuggestedProducts")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, SuggestedProductsFragment::class.java.name)
        }

        oxxolytics.setEventDetails(FirebaseAnalytics.Event.SCREEN_VIEW, screeBundle).sendFirebaseUserId()
        oxxolytics.setEvent(CheckoutEvents.viewSuggestedProducts).sendToProviders(includeAmplitude = true, includeFirebase = true)
    }

    /**
     * Reads isFavorite as the state being requested. True sends a click event with the sku and an
     * add request; false sends a remove request. A missing coverage id is sent as an empty string,
     * and the result comes back through addState or removeState.
     */
    private val onFavoriteToggle = { product: Product ->
        if (product.isFavorite) {
            Bundle().apply {
                putString(AnalyticsKeys.KeyNames.sku, product.sku)
            }.also { bundle ->
                oxxolytics.setEventDetails(OrderCreationEvents.orderClicksFav, bundle)
                    .sendToProviders(includeAmplitude = true, includeFirebase = true)
            }
            favoriteProductsViewModel.addFavorite(product.sku, prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
        } else {
            favoriteProductsViewModel.removeFavorite(product.sku, prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
        }
    }

    /**
     * Copies each product's quantity into both arrays, so the baseline matches the current state
     * again and the continue text condition resets. Both arrays were sized from suggestedProducts,
     * so the indexes line up.
     */
    fun refreshQuantities() {
        suggestedProducts.forEachIndexed { index, product ->
            initialProductsQuantity[index] = product.quantity
            productsQuantity[index] = product.quantity
        }
        adapter.updateItems(ArrayList(suggestedProducts))
    }

    fun observeViewModels() {
        // Null or empty emissions are ignored, so storedProducts keeps its last non-empty value.
        // The first one starts the favorites load, which leads to mergeProducts. Later ones only
        // redraw and do not merge quantities again.
        productsDbViewModel.products.observe(viewLifecycleOwner, Observer { products ->
            products.let { list ->
                if (!list.isNullOrEmpty()) {
                    storedProducts = list

                    if (!storedProductsLoaded) {
                        storedProductsLoaded = true
                        favoriteProductsDbViewModel.startLoadFavorites()
                    } else {
                        adapter.updateItems(ArrayList(suggestedProducts))
                    }
                }
            }
        })
        // Each event is handled only if not yet consumed, so an event that LiveData delivers again
        // is not acted on twice. A success whose status is "OK" saves the favorite locally and
        // marks it in the adapter; any other success does nothing. Server and client errors show a
        // snackbar and set the flag back to false.
        favoriteProductsViewModel.addState.observe(viewLifecycleOwner, Observer {
            it?.let { viewState ->
                viewState.showSuccess?.let {
                    if (!it.consumed) {
                        val response = it.consume()
                        if (response?.response?.status == "OK") {

                            favoriteProductsDbViewModel.startAddFavorite(response.response.productId)
                            adapter.updateFavorite(response.response.productId, true)
                        }
                    }
                }

                viewState.showServerError?.let {
                    if (!it.consumed) {
                        it.consume().also {
                            if (it != null) {
                                Snackbar.make(requireView().findViewById(ViewIds.rvSuggestedProducts), getString(R.string.addfavorite_error_toast), Snackbar.LENGTH_SHORT).show()
                                adapter.updateFavorite(it.productId, false)

                            }
                        }
                    }
                }

                viewState.showClientError?.let {
                    if (!it.consumed) {
                        it.consume().also {
                            if (it != null) {
                                Snackbar.make(requireView().findViewById(ViewIds.rvSuggestedProducts), getString(R.string.addfavorite_error_toast), Snackbar.LENGTH_SHORT).show()
                                adapter.updateFavorite(it.productId, false)

                            }
                        }
                    }
                }
            }
        })
        // Works like addState in reverse: a success with status "OK" updates the local favorite
        // and clears the flag, and errors show a snackbar and set the flag back to true.
        favoriteProductsViewModel.removeState.observe(viewLifecycleOwner, Observer {
            it?.let { viewState ->
                viewState.showSuccess?.let {
                    if (!it.consumed) {
                        val response = it.consume()
                        if (response?.response?.status == "OK") {
                            favoriteProductsDbViewModel.startUpdateFavorite(response.response.productId)
                            adapter.updateFavorite(response.response.productId, false)
                        }
                    }
                }

                viewState.showServerError?.let {
                    if (!it.consumed) {
                        it.consume().also {
                            if (it != null) {
                                Snackbar.make(requireView().findViewById(ViewIds.rvSuggestedProducts), getString(R.string.addfavorite_error_toast), Snackbar.LENGTH_SHORT).show()
                                adapter.updateFavorite(it.productId, true)

                            }
                        }
                    }

                }

                viewState.showClientError?.let {
                    if (!it.consumed) {
                        it.consume().also {
                            if (it != null) {
                                Snackbar.make(requireView().findViewById(ViewIds.rvSuggestedProducts), getString(R.string.addfavorite_error_toast), Snackbar.LENGTH_SHORT).show()
                                adapter.updateFavorite(it.productId, true)

                            }
                        }
                    }
                }
            }
        })

        // The favorites load only starts after storedProducts has been assigned, so the merge
        // always has stored products to read.
        favoriteProductsDbViewModel.favoriteProductsLiveData.observe(viewLifecycleOwner, Observer { favo ->
            mergeProducts(storedProducts, suggestedProducts, favo)
        })
    }

    private fun setupViews() {
        val appCompatActivity = activity as AppCompatActivity
        prefs = SharedPrefsHelper.instance.getSharedPreferences(requireActivity().applicationContext)
        // The dialog keeps appearing until it is dismissed once. Its listener then stores the
        // flag, so later visits skip it.
        val hasBeenNotified = prefs.getBoolean("HAD_BEEN_NOFTIFIED_SUGGESTED_PRODUCTS", false)
        if (!hasBeenNotified) {
            notifyDialog.setListener(object : NotifyDialog.Listener {
                override fun onDismiss() {
                    SharedPrefsHelper.instance.putPreference(prefs, "HAD_BEEN_NOFTIFIED_SUGGESTED_PRODUCTS", true)
                }
            })

            notifyDialog.show(requireActivity().supportFragmentManager, "notifySuggestedProductsDialog")
        }
        (requireView().findViewById(ViewIds.suggestedProductsToolbar) as Toolbar).apply {
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close_icon)
            // Closing sets RESULT_CANCELED on the host activity and finishes it.
            setNavigationOnClickListener {
                appCompatActivity.setResult(Activity.RESULT_CANCELED)
                appCompatActivity.finish()
            }
        }
        suggestedProducts = arguments?.getSerializable("products") as List<Product>

        // Both arrays start zero-filled, so before the first refreshQuantities every position
        // counts as quantity 0.
        productsQuantity = IntArray(suggestedProducts.size)
        initialProductsQuantity = IntArray(suggestedProducts.size)
        // Gets the product with its new quantity and its grid position. An age-restricted product
        // for a session without drinking age only shows the restriction dialog, and nothing else
        // changes. Example: baseline [0,1] and position 0 changed to 1 gives [1,1], which differs,
        // so the text switches; setting it back to 0 restores equality and the original text.
        val onQuantityChanged = { product: Product, position: Int ->
            if (product.age_restriction && !session.hasDrinkingAge()) {
                navigator.showCustomDialog(
                    getString(R.string.restrictedage_product_title),
                    getString(R.string.restrictedage_product_text),
                    getString(R.string.restrictedage_product_button)
                )
            } else {
                // Only increases are recorded and beep; decreases leave selectedProducts
                // unchanged.
                if (product.quantity > productsQuantity[position]) {
                    selectedProducts.add(product)
                    context?.let { playBeepSound(it) }
                }
                productsQuantity[position] = product.quantity
                val shouldUpdateText = !productsQuantity.contentEquals(initialProductsQuantity)

                updateContinueText(shouldUpdateText)

                // A positive quantity inserts the product in the local store and zero goes through
                // updateProduct, both with -1 for the two extra values.
                if (product.quantity > 0) {
                    productsDbViewModel.insertProduct(ProductsViewModel.UpdatedProduct(product, -1, -1))
                } else {
                    productsDbViewModel.updateProduct(ProductsViewModel.UpdatedProduct(product, -1, -1))
                }
                // Passing a payload asks the adapter for a partial rebind of that one item.
                adapter.notifyItemChanged(position, Any())
            }
        }

        // Throws BreakOnClickListenerException whenever getIfProductIsMaxAmount reports the
        // product at its maximum against the stored products.
        val storedProductsListener = { product: Product ->
            if (BehaviorProductsList.getIfProductIsMaxAmount(product, storedProducts, requireContext(), requireActivity().supportFragmentManager)) throw BreakOnClickListenerException()
        }

        adapter = FeaturedProductsAdapter(requireActivity(), onFavoriteToggle, onQuantityChanged, storedProductsListener)

        addDividers()
        val rvProducts = requireView().findViewById<RecyclerView>(ViewIds.rvSuggestedProducts)
        rvProducts.layoutManager = GridLayoutManager(context, spanCount)
        rvProducts.adapter = adapter

        // Each selectedProducts entry adds item.quantity copies of its sku, read at click time.
        // Example: two entries of one product now at quantity 2 give productsCount 2 and four
        // SKUs.
        requireView().findViewById<TextView>(ViewIds.btnContinue).setOnClickListener {
            val bundle = Bundle()
            bundle.apply {
                putInt(AnalyticsKeys.KeyNames.productsCount, selectedProducts.size)
                val ids = arrayListOf<String>()
                selectedProducts.forEach { item ->
                    repeat(item.quantity) {
                        ids.add(item.sku)
                    }
                }
                putStringArrayList(AnalyticsKeys.KeyNames.skuList, ids)
            }
            oxxolytics.setEventDetails(CheckoutEvents.exitSuggestedProducts, bundle).sendToProviders(includeAmplitude = true, includeFirebase = true)
            navigator.showSelectPaymentMethod()
        }
    }

    /**
     * For every stored product, the suggested product with the same sku takes its quantity.
     * Favorites only set isFavorite to true and never clear it. Example: stored sku A with
     * quantity 3 makes A show 3, and after refreshQuantities both arrays hold 3 at A's index.
     */
    private fun mergeProducts(localProducts: List<Product>, suggestedProducts: List<Product>, favoritesProducts: List<FavoriteProducts>) {

        localProducts.forEach { localProduct ->
            suggestedProducts.firstOrNull { it.sku == localProduct.sku }?.apply {
                quantity = localProduct.quantity
            }
        }
        if (favoritesProducts.isNotEmpty()) {
            "Sugeridos: $favoritesProducts"
            favoritesProducts.forEach { fav ->
                suggestedProducts.firstOrNull { it.sku == fav.sku }?.let { it.isFavorite = true }
            }
        }
        refreshQuantities()
    }

    /**
     * Adds a vertical and a horizontal divider with the same color drawable to the grid. The !!
     * throws if the fragment has no context.
     */
    private fun addDividers() {
        val divider = DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL).apply {
            setDrawable(context?.getDrawable(R.color.sub_categories_divider_grid)!!)
        }

        val defaultDivider = DividerItemDecoration(context,
                DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(context?.getDrawable(R.color.sub_categories_divider_grid)!!)
        }
        requireView().findViewById<RecyclerView>(ViewIds.rvSuggestedProducts).addItemDecoration(divider)
        requireView().findViewById<RecyclerView>(ViewIds.rvSuggestedProducts).addItemDecoration(defaultDivider)
    }


    /**
     * True selects Popular_servicetime_button and false selects suggested_products_button; this
     * runs after every accepted quantity change.
     */
    private fun updateContinueText(shouldUpdateText: Boolean) {
        requireView().findViewById<TextView>(ViewIds.btnContinue).text = context?.getString(
                if (shouldUpdateText) R.string.Popular_servicetime_button else R.string.suggested_products_button
        )
    }


}
