/*
 * Drives a search screen through three states keyed on the search field: blank text, typed text
 * and a submitted term. A search starts from a suggestion, the keyboard search action or a chip.
 * startSearch resets the term and list. search records the page start and sets loading. The
 * results observer appends the page, advances offset and stores total, which the scroll listener
 * compares before asking for the next page. query, offset, total, loading and the filter fields
 * are shared by these steps. prefs and the adapters must be set in onViewCreated before any
 * observer or coverageId runs.
 */
package app.product

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters2.ProductsAdapter
import app.preferences.PreferenceHelper
import app.search.RecentlyBoughtAdapter
import app.search.SearchProductsAdapter
import app.search.dialogs.SearchDialogNavigator
import app.search.viewmodel.SearchProductViewModel
import app.session.AppPreferences
import com.eldevex.oxxo_core.delivery.products.model.Chips
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.delivery.search_products.model.ProductsSuggestionList
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.OxxoFilterListenerInterface
import favorites.ProductsViewModel
import javax.inject.Inject

/**
 * The product search of SearchProductActivity: recently bought products and the recent searches
 * (chips) while the field is empty, suggestions as the user types, and the results of a search
 * with the filter sheet. Products go into the Room cart through ProductsViewModel.
 */
class SearchProductsFragment : Fragment(), HorizontalNumberPicker.HorizontalNumberPickerListener, OxxoFilterListenerInterface {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var session: AppPreferences
    @Inject
    lateinit var configCatManager: ConfigCatManager
    @Inject
    lateinit var navigator: SearchDialogNavigator

    /**
     * Scoped to this fragment, while productsViewModel is scoped to the activity, so the cart and
     * the chips are shared with whatever else lives in that activity. Both are lazy, so the
     * injected factory must be present before their first use.
     */
    private val searchViewModel: SearchProductViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[SearchProductViewModel::class.java]
    }
    private val productsViewModel: ProductsViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[ProductsViewModel::class.java]
    }

    /**
     * Set in onViewCreated; coverageId reads it, so any earlier call throws.
     */
    private lateinit var prefs: SharedPreferences
    private lateinit var recentlyBoughtAdapter: RecentlyBoughtAdapter
    private lateinit var suggestionsAdapter: SearchProductsAdapter
    private lateinit var resultsAdapter: ProductsAdapter
    /**
     * The last list from chipsLiveData. showRecentlyBought uses it to decide visibility, and the
     * clear dialog hands it to saveChips.
     */
    private var recentChips: List<Chips> = emptyList()
    /**
     * The latest cart contents; withCartQuantities copies quantities from here by sku.
     */
    private var cartProducts: List<Product> = emptyList()

    /** The term of the last search; the results and the filter apply to it. */
    private var query = ""
    /**
     * Number of results already loaded, which is also the start of the next page request.
     */
    private var offset = 0
    /**
     * The server's result count for the current term, taken from the last response's meta.
     */
    private var total = 0
    /**
     * Set by search and cleared on success or error, so the scroll listener, which fires on every
     * scroll, sends only one page request at a time.
     */
    private var loading = false
    // Filter state, as the filter sheet hands it back; prices are sent in cents.
    private var sortOrder = "desc"
    private var sortBy = "price_offer"
    /**
     * 0 means no bound: search then sends an empty string instead of a number.
     */
    private var minPrice = 0
    private var maxPrice = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_products, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = PreferenceHelper.getDefaultPreferences(requireContext())
        // Flags, login state and drinking age are read once here, so the adapters keep these
        // values until the view is recreated.
        val shoppingListEnabled = configCatManager.getFlagValue("shopping_list")
        // The fragment itself is handed in as a listener, and a tap on a product opens its detail
        // with the adapter position.
        recentlyBoughtAdapter = RecentlyBoughtAdapter(
            requireActivity(), 0, session.isLoggedIn, session.hasDrinkingAge(),
            { product, _, position -> openProductDetail(product, position) },
            this, {}, {}, { navigator.showLoginDialog() }, ProductSelectionAction,
            shoppingListEnabled, ProductSelectionAction
        )
        suggestionsAdapter = SearchProductsAdapter { suggestion, _, _ -> onSuggestionSelected(suggestion) }
        resultsAdapter = ProductsAdapter(
            requireActivity(), 0, session.isLoggedIn, session.hasDrinkingAge(),
            { product, _, position -> openProductDetail(product, position) },
            this, {}, {}, { navigator.showLoginDialog() }, false, ProductSelectionAction,
            configCatManager.getFlagValue("mix_match"), shoppingListEnabled, ProductSelectionAction
        )
        view.findViewById<RecyclerView>(R.id.rvRecentlyBought).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = recentlyBoughtAdapter
        }
        view.findViewById<RecyclerView>(R.id.rvSuggestions).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = suggestionsAdapter
        }
        view.findViewById<RecyclerView>(R.id.rvSearchResults).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = resultsAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page is asked for once the last row shows and more results remain.
                    if (!recyclerView.canScrollVertically(1) && offset < total && !loading) {
                        // With total 45 and pages of 20, requests start at 0, 20 and 40; after the
                        // third page offset is 45, and no further request is made.
                        search(query, offset)
                    }
                }
            })
        }
        val searchField = view.findViewById<EditText>(R.id.etSearchProduct)
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every edit goes through here, including the setText done by a chip tap.
            override fun afterTextChanged(s: Editable?) = onSearchTextChanged(s?.toString().orEmpty())
        })
        searchField.setOnEditorActionListener { field, actionId, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && field.text.isNotBlank()) {
                searchFromField(field.text.toString())
                true
            } else false
        }
        view.findViewById<View>(R.id.tvClearRecentSearches).setOnClickListener {
            navigator.showCustomDialog(
                getString(R.string.search_products_clear_recent_title), getString(R.string.search_products_clear_recent_text),
                getString(R.string.search_products_clear_recent_confirm), getString(R.string.search_products_cancel), ConfirmListener()
            )
        }
        view.findViewById<View>(R.id.tvFilterResults).setOnClickListener {
            // The sheet gets prices in whole units: a stored 15000 is passed as 150.
            // onFilterApplied multiplies back by 100, so the division is exact for values set
            // there.
            navigator.showFilterDialog(sortOrder, minPrice / 100, maxPrice / 100, total, sortBy, this)
        }
        view.findViewById<View>(R.id.errorRetryButton).setOnClickListener { ReloadAction().invoke() }
        observeViewModels()
        // Bought products are loaded once per view creation, for the coverage id stored at that
        // moment.
        searchViewModel.loadBoughtProducts(coverageId())
    }

    private fun observeViewModels() {
        searchViewModel.getBoughtProducts().observe(viewLifecycleOwner) { model ->
            model.showSuccess?.consume()?.let { response ->
                recentlyBoughtAdapter.clearProducts()
                // The list is replaced, not appended, and shown only while no term is searched.
                recentlyBoughtAdapter.addProducts(withCartQuantities(response.response.products ?: emptyList()))
                showRecentlyBought(query.isEmpty())
            }
        }
        searchViewModel.getSuggestions().observe(viewLifecycleOwner) { model ->
            model.showSuccess?.consume()?.let { response ->
                val typed = requireView().findViewById<EditText>(R.id.etSearchProduct).text.toString()
                // The highlight text is what the field holds now, which may be newer than the text
                // the request was sent for.
                suggestionsAdapter.updateProducts(response.response.suggestions, typed)
            }
        }
        searchViewModel.getSearchProducts().observe(viewLifecycleOwner) { model ->
            requireView().findViewById<ProgressBar>(R.id.pbSearch).visibility = if (model.showProgress) View.VISIBLE else View.GONE
            model.showSuccess?.consume()?.let { response ->
                loading = false
                val products = withCartQuantities(response.response.products ?: emptyList())
                // total is overwritten on each page. offset was set to the page start by search,
                // so a page of 20 starting at 40 leaves it at 60.
                total = response.meta.total
                offset += products.size
                resultsAdapter.addProducts(products)
                // The whole adapter count is passed, so "no results" appears only when nothing at
                // all has loaded for the term.
                showResults(resultsAdapter.itemCount)
            }
            // A server error is taken before a client error; either one ends loading and replaces
            // the results with the error view.
            val error = model.showServerError?.consume() ?: model.showClientError?.consume()
            if (error != null) {
                loading = false
                showError()
            }
        }
        productsViewModel.chipsLiveData.observe(viewLifecycleOwner) { chips -> showRecentChips(chips ?: emptyList()) }
        // Only products in later responses pick up these quantities; items already in the adapters
        // are not re-merged.
        productsViewModel.products.observe(viewLifecycleOwner) { products -> cartProducts = products ?: emptyList() }
    }

    /**
     * Empty when no coverage id has been stored.
     */
    private fun coverageId(): String = prefs.getString("OXXO_COVERAGE_ID", null) ?: ""

    private fun onSearchTextChanged(text: String) {
        if (text.isBlank()) {
            // Clearing query makes reloadResults reload bought products, and lets the recent
            // sections show again.
            query = ""
            suggestionsAdapter.updateProducts(emptyList(), "")
            showRecentlyBought(true)
            return
        }
        // Any non-blank text hides the recent sections and the results and shows the suggestion
        // list, even before a request is sent.
        showRecentlyBought(false)
        requireView().findViewById<View>(R.id.llResults).visibility = View.GONE
        requireView().findViewById<View>(R.id.rvSuggestions).visibility = View.VISIBLE
        // Suggestions are asked for from the third letter on.
        if (text.trim().length >= 3) {
            // The trimmed text is sent: "  ab " has two letters and sends nothing, while "abc"
            // asks for up to 10 suggestions.
            searchViewModel.loadSuggestions(coverageId(), text.trim(), "10")
        }
    }

    /** A tapped suggestion is kept as a recent search (a chip) and searched for. */
    private fun onSuggestionSelected(suggestion: ProductsSuggestionList) {
        val typed = requireView().findViewById<EditText>(R.id.etSearchProduct).text.toString()
        // The chip keeps the typed text as wordchip, but the search and the chip label use the
        // suggestion's name.
        productsViewModel.addChip(
            Chips(
                wordchip = typed, name = suggestion.name.orEmpty(), type = suggestion.type.orEmpty(),
                idType = suggestion.id_type.orEmpty(), idParent = suggestion.id_parent.orEmpty(),
                nameParent = suggestion.name_parent.orEmpty()
            )
        )
        startSearch(suggestion.name.orEmpty())
    }

    private fun searchFromField(text: String) {
        val term = text.trim()
        // A typed search becomes a chip whose word and name are both the trimmed term, with the
        // type and parent fields left empty.
        productsViewModel.addChip(Chips(wordchip = term, name = term, type = "", idType = "", idParent = "", nameParent = ""))
        startSearch(term)
    }

    private fun startSearch(term: String) {
        query = term
        // Clearing first is needed because the observer only appends, so results of an earlier
        // term would otherwise stay.
        resultsAdapter.clear()
        search(term, 0)
    }

    private fun search(term: String, from: Int) {
        // offset is set before the request so the observer can add the page size to it. Price
        // bounds are sent in cents, and 0 is sent as an empty string.
        offset = from
        loading = true
        searchViewModel.searchProducts(
            term, coverageId(),
            if (minPrice > 0) minPrice.toString() else "",
            if (maxPrice > 0) maxPrice.toString() else "",
            sortBy, sortOrder, "", PAGE_SIZE, from
        )
    }

    /** Searches the last term again from its first page, as after a filter change or a retry. */
    fun reloadResults() {
        // With no current term, a filter change or a retry reloads only the bought products.
        if (query.isNotEmpty()) {
            startSearch(query)
        } else {
            searchViewModel.loadBoughtProducts(coverageId())
        }
    }

    fun getSearchProductsViewModel(): ProductsViewModel = productsViewModel

    fun getRecentChips(): List<Chips> = recentChips

    override fun onFilterApplied(orderType: String, min: Int, max: Int, orderPriority: String, areCustomFiltersApplied: Boolean) {
        sortOrder = orderType
        sortBy = orderPriority
        // The sheet returns whole units: min 50 and max 200 are stored as 5000 and 20000 cents.
        minPrice = min * 100
        maxPrice = max * 100
        // "clean_filters" restores the default sort; the price range keeps the values received.
        if (sortBy == "clean_filters") {
            sortOrder = "desc"
            sortBy = "price_offer"
        }
        // Goes through reloadResults, so new filters are applied only if a term has been searched.
        RefreshAction().invoke()
    }

    override fun onProductQuantityUpdated(product: Product, categoryPosition: Int, productIndex: Int, performShakeAnimation: Boolean, isAddition: Boolean) {
        // A logged-out user gets the login dialog, and the cart is left untouched.
        if (!session.isLoggedIn) {
            navigator.showLoginDialog()
            return
        }
        // Any other cart type, including none stored, marks the product as DELIVERY.
        product.car_selected = if (prefs.getString("ACTIVE_CART_TYPE", null) == "SUPER") "SUPER" else "DELIVERY"
        val updated = ProductsViewModel.UpdatedProduct(product, categoryPosition, productIndex)
        // A count of 0 takes the product out of the cart.
        if (product.quantity > 0) {
            productsViewModel.insertProduct(updated)
        } else {
            productsViewModel.updateProduct(updated)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The detail screen hands back the product with its new cart quantity.
        if (requestCode == PRODUCT_DETAIL_REQUEST && resultCode == Activity.RESULT_OK) {
            // A missing or non-Product extra ends here. Only the results list is updated, not the
            // recently bought row.
            val product = data?.getSerializableExtra("GO_TO_PRODUCT_DETAIL") as? Product ?: return
            resultsAdapter.updateProduct(product)
        }
    }

    private fun openProductDetail(product: Product, position: Int) {
        val intent = Intent(requireContext(), ProductDetailActivity::class.java)
        intent.putExtra("GO_TO_PRODUCT_DETAIL", product)
        // The category index is always 0 here. The position is the adapter position, and the
        // request code ties the result back to onActivityResult.
        intent.putExtra("GO_TO_PRODUCT_DETAIL_CATEGORY_INDEX", 0)
        intent.putExtra("GO_TO_PRODUCT_DETAIL_PRODUCT_INDEX", position)
        intent.putExtra("PRODUCT_DETAIL_CAME_FROM_SECTION", "search")
        startActivityForResult(intent, PRODUCT_DETAIL_REQUEST)
    }

    /**
     * Mutates the given products in place and returns the same list. A product whose sku is not in
     * the cart keeps the quantity from the response; with sku A at 3 in the cart, a response item
     * A shows 3.
     */
    private fun withCartQuantities(products: List<Product>): List<Product> {
        products.forEach { product ->
            cartProducts.find { it.sku == product.sku }?.let { product.quantity = it.quantity }
        }
        return products
    }

    private fun showRecentChips(chips: List<Chips>) {
        recentChips = chips
        val group = requireView().findViewById<ChipGroup>(R.id.cgRecentSearches)
        // Every emission rebuilds the group from scratch. Tapping a chip sets the field text
        // first, which runs onSearchTextChanged and shows suggestions, and then starts the search.
        group.removeAllViews()
        chips.forEach { recent ->
            val chip = Chip(requireContext())
            chip.text = recent.name
            chip.setOnClickListener {
                requireView().findViewById<EditText>(R.id.etSearchProduct).setText(recent.name)
                startSearch(recent.name)
            }
            group.addView(chip)
        }
        // Recent searches show only when there are chips and no term is searched.
        requireView().findViewById<View>(R.id.llRecentSearches).visibility =
            if (chips.isNotEmpty() && query.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showRecentlyBought(visible: Boolean) {
        val root = requireView()
        // Each section appears only if it has content. Hiding them leaves the suggestion, results
        // and error views as they are.
        root.findViewById<View>(R.id.llRecentlyBought).visibility =
            if (visible && recentlyBoughtAdapter.itemCount > 0) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.llRecentSearches).visibility =
            if (visible && recentChips.isNotEmpty()) View.VISIBLE else View.GONE
        if (visible) {
            root.findViewById<View>(R.id.rvSuggestions).visibility = View.GONE
            root.findViewById<View>(R.id.llResults).visibility = View.GONE
            root.findViewById<View>(R.id.error_generic_delivery_view).visibility = View.GONE
        }
    }

    private fun showResults(count: Int) {
        val root = requireView()
        root.findViewById<View>(R.id.rvSuggestions).visibility = View.GONE
        root.findViewById<View>(R.id.error_generic_delivery_view).visibility = View.GONE
        root.findViewById<View>(R.id.llResults).visibility = View.VISIBLE
        // The count shows the server total, not the number of rows loaded so far.
        root.findViewById<TextView>(R.id.tvResultsCount).text =
            getString(R.string.search_products_results, total)
        root.findViewById<View>(R.id.tvNoResults).visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    private fun showError() {
        val root = requireView()
        root.findViewById<View>(R.id.llResults).visibility = View.GONE
        root.findViewById<View>(R.id.rvSuggestions).visibility = View.GONE
        root.findViewById<View>(R.id.error_generic_delivery_view).visibility = View.VISIBLE
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val PRODUCT_DETAIL_REQUEST = 18
    }

    /**
     * Handed to both adapters for two product callbacks, and its invoke does nothing.
     */
    private object ProductSelectionAction : (Product) -> Unit {
        override fun invoke(product: Product) {
        }
    }

    private object DoNothingAction : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() = Unit
    }

    private inner class RefreshAction : () -> Unit {
        override fun invoke() {
            reloadResults()
        }
    }

    private inner  class ReloadAction : () -> Unit {
        override fun invoke() {
            reloadResults()
        }
    }

    /**
     * Only confirming clears the recent chips: saveChips removes the chips it is handed from the
     * database. Cancelling changes nothing.
     */
    private inner class ConfirmListener : CustomDialogFragment.CustomDialogListener {

        override fun positiveButtonClickListener() {
            // Passes the chips currently shown, as last received from chipsLiveData.
            getSearchProductsViewModel().saveChips(getRecentChips())
        }

        override fun negativeButtonClickListener() = Unit
    }

    private class NotImplementedListener : CustomDialogFragment.CustomDialogListener {

        override fun positiveButtonClickListener() {
            TODO("Not yet implemented")
        }

        override fun negativeButtonClickListener() {
            TODO("Not yet implemented")
        }
    }

}
