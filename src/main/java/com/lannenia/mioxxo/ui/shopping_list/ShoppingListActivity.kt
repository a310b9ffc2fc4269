/*
 * Shows the user's shopping lists in a two-column grid and lets them create, rename, delete and
 * sort lists, open one, or send a list's products to the cart. OrderListViewModel.state feeds the
 * adapter, the result count and the error layout. Its events stream carries the products of an
 * add-to-cart request; they are capped to stock and passed to ProductsViewModel, whose state
 * drives the progress overlay and the confirmation toast. onCreate must build the binding before
 * views, listeners and observers touch it, and onDestroy clears it again. The lazy view models and
 * the click handlers read the injected fields, so those must be set before first use.
 */
package com.lannenia.mioxxo.ui.shopping_list

import app.analytics3.EventTracker
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.shopping_list.products.ShoppingListProductsActivity
import com.lannenia.mioxxo.utils.ExcludeGenerated
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import app.ui.binding.ActivityShoppingListBinding
import org.jetbrains.anko.alert
import intents.IntentFactory
import ui.ViewUtils
import favorites.ProductsViewModel
import app.filter.RfcFilterBottomSheet
import ui.filter.FilterTypeListener
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.shoppinglist.ShoppingListItem
import app.shoppinglist2.EditNameDialog
import app.shoppinglist2.GridSpacingItemDecoration
import app.shoppinglist2.OrderListViewModel
import app.shoppinglist2.ProductsInShoppingListUiModel
import app.shoppinglist2.ShoppingListAdapter
import app.shoppinglist2.ShoppingListAnalytics
import tracking.ScreenTrackable

@ExcludeGenerated
class ShoppingListActivity : AppCompatActivity(),
    ScreenTrackable,
    HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var prefs: SharedPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Used by both the GridLayoutManager and the spacing decoration, so the two always agree on
     * the number of columns.
     */
    private val spanCount = 2

    /**
     * Routes menu actions from an adapter row to the matching handler; any other action is
     * ignored. This is declared above the adapter because property initializers run in order, and
     * the adapter reads it while being built.
     */
    private val productAction: (action: ShoppingListAdapter.ItemAction, ShoppingListItem) -> Unit =
        { action, shoppingList ->
            when (action) {
                ShoppingListAdapter.ItemAction.Delete -> confirmDelete(shoppingList)
                ShoppingListAdapter.ItemAction.Edit -> showEditDialog(shoppingList)
                ShoppingListAdapter.ItemAction.AddToCart -> addToCart(shoppingList)
                else -> Unit
            }
        }

    /**
     * Row clicks go through resultLauncher rather than startActivity, so the products screen can
     * ask for a reload when it returns. The launcher is declared further down, but it is only read
     * when a click happens, after construction.
     */
    private val adapter: ShoppingListAdapter = ShoppingListAdapter(
        showItemMenu = true,
        isHorizontal = false,
        itemAction = productAction,
        itemClick = {
            resultLauncher.launch(
                IntentFactory.createIntent(
                    this,
                    ShoppingListProductsActivity::class.java,
                    arrayOf("shoppingListIdKey" to it.id)
                )
            )
        }
    )

    /**
     * Sends the list to the cart for the stored coverage area. Without a saved coverage id,
     * nothing is requested and a generic server error toast is shown. The outcome comes back
     * through viewModel.events into getProducts.
     */
    private fun addToCart(shoppingListItem: ShoppingListItem) {
        prefs.getString("OXXO_COVERAGE_ID", null)?.let {
            viewModel.assignCoverageArea(shoppingListItem.id, it)
        } ?: kotlin.run {
            Toast.makeText(
                this,
                R.string.serverError_general_default,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun confirmDelete(shoppingList: ShoppingListItem) {
        alert(
            message = getString(R.string.shoppingList_delete_message, shoppingList.name),
            title = getString(R.string.shoppingList_delete_title)
        ) {
            // Only the positive button deletes the list and records the analytics event; cancel
            // just closes the dialog.
            positiveButton(getString(R.string.core_delete_button)) {
                viewModel.removeItem(shoppingList.id)
                ShoppingListAnalytics.trackDeleteShoppingList(oxxolytics)
                it.dismiss()
            }

            negativeButton(getString(R.string.core_cancel_button)) {
                it.dismiss()
            }
        }.show().apply {
            // Buttons are restyled after show(), because the dialog's buttons are looked up only
            // once it is shown; the null checks skip any button that is absent.
            getButton(AlertDialog.BUTTON_POSITIVE)?.let {
                ViewUtils.setTextColor(
                    it,
                    ContextCompat.getColor(
                        context,
                        R.color.dark_sky_blue
                    )
                )
            }

            getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
                ViewUtils.setTextColor(
                    it,
                    ContextCompat.getColor(
                        context,
                        R.color.dark_sky_blue
                    )
                )
            }
        }
    }

    /**
     * Reuses EditNameDialog, prefilled with the current name.
     */
    private fun showEditDialog(shoppingList: ShoppingListItem) {
        val title = getString(R.string.shoppingList_edit_name_dialog_title)
        val message = getString(R.string.shoppingList_edit_name_message)
        val saveBtnTxt = getString(R.string.core_save_button)
        val hint = getString(R.string.shoppingList_edit_name_hint)
        val dialog =
            EditNameDialog.newInstance(
                title,
                message,
                saveBtnTxt,
                hint,
                shoppingList.name
            )
        dialog.setSaveListener {
            // Passes the list's existing items along with the new name, so renaming keeps its
            // contents.
            viewModel.addItem(shoppingList.id, it, shoppingList.items)
            dialog.dismiss()
        }
        dialog.show(supportFragmentManager, "shoppingListedit")
        // Tracked when the dialog opens, not when the name is saved.
        ShoppingListAnalytics.trackEditShoppingListName(oxxolytics)
    }

    /**
     * Called for every events emission. A null model hides both the progress bar and the
     * input-blocking overlay. Each error or success part is acted on only when consume() returns a
     * value.
     */
    private fun getProducts(uiModel: ProductsInShoppingListUiModel?) {
        binding.progressBar.visibility = if (uiModel?.showProgress == true) View.VISIBLE else View.GONE
        binding.disableUiOverlay.visibility = if (uiModel?.showProgress == true) View.VISIBLE else View.GONE
        uiModel?.showClientError?.consume()?.let {
            Toast.makeText(
                this,
                it.localizedMessage,
                Toast.LENGTH_LONG
            ).show()
        }
        uiModel?.showServerError?.consume()?.let {
            Toast.makeText(
                this,
                it.localizedMessage,
                Toast.LENGTH_LONG
            ).show()
        }


        uiModel?.success?.consume()?.let {
            // A missing preference becomes an empty string and so falls to "DELIVERY". For
            // example, "SUPER" gives "SUPER", while null or "EXPRESS" gives "DELIVERY".
            val activeCartType = prefs.getString("ACTIVE_CART_TYPE", null) ?: ""
            // Products go to the supermarket cart only when it is the active one
            val supplyPoint = if (activeCartType == "SUPER") "SUPER" else "DELIVERY"
            // Items without a product are dropped. Each quantity is capped at stockAmount: a
            // request for 5 with stock 3 sends 3. A null stockAmount means no cap. filterNotNull
            // only narrows the nullable result of the safe-call copy.
            val products = it.filter { item -> item.product != null }
                .map { item ->
                    // Never ask for more than the stock on hand
                    item.product?.copy(
                        quantity = minOf(
                            item.quantity,
                            item.product?.stockAmount ?: Int.MAX_VALUE
                        ),
                        car_selected = supplyPoint
                    )
                }.filterNotNull().map { product ->
                    ProductsViewModel.UpdatedProduct(
                        product
                    )
                }

            // If every item lacked a product, no update is sent and a product-not-found toast is
            // shown instead.
            if (products.isNotEmpty()) {
                productsViewModel.updateProducts(products)
            } else {
                Toast.makeText(
                    this,
                    R.string.checkout_productnotfound_error,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }


    private var _binding: ActivityShoppingListBinding? = null

    /**
     * Throws if read before onCreate sets _binding or after onDestroy clears it.
     */
    private val binding get() = _binding!!

    /**
     * Lazy, so viewModelFactory is first read on first use rather than at construction. Both view
     * models come from the same factory, scoped to this activity.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(OrderListViewModel::class.java)
    }

    private val productsViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(
            ProductsViewModel::class.java
        )
    }


    /**
     * Reloads only when the child screen finished with RESULT_OK and set "need refresh" to true. A
     * cancel, or a missing extra, leaves the list as it is.
     */
    private val onResultReturned: (result: ActivityResult) -> Unit = { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data?.getBooleanExtra("need refresh", false) == true) {
                viewModel.reload()
            }
        }
    }

    /**
     * Registered while the activity is being constructed, since the Activity Result API requires
     * registration before the activity is started.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), onResultReturned)


    private var filterFragment: RfcFilterBottomSheet? = null

    /**
     * Each click builds a new bottom sheet seeded with the current sortOrder; picking a filter
     * hands the value back to the view model.
     */
    private val onFilterClick: (view: View) -> Unit = {
        ShoppingListAnalytics.trackMyShoppingListFilter(oxxolytics)
        filterFragment = RfcFilterBottomSheet.newInstance(viewModel.sortOrder)
        filterFragment?.setListener(object :
            FilterTypeListener {
            override fun onFilterSelected(filter: String) {
                viewModel.setSortOrder(filter)
            }
        })
        filterFragment?.show(supportFragmentManager, "filterDialog")
    }

    /**
     * Same dialog as editing, but with no prefilled name. Here analytics is recorded on save, not
     * on open.
     */
    private val onNewListClick: (view: View) -> Unit = {


        val title = getString(R.string.shoppingList_new_name_dialog_title)
        val message = getString(R.string.shoppingList_edit_name_message)
        val saveBtnTxt = getString(R.string.core_save_button)
        val hint = getString(R.string.shoppingList_edit_name_hint)
        val dialog =
            EditNameDialog.newInstance(
                title,
                message,
                saveBtnTxt,
                hint
            )
        dialog.setSaveListener {
            // Creates the list under the entered name.
            viewModel.saveName(it)
            ShoppingListAnalytics.trackCreateShoppingList(oxxolytics)
            dialog.dismiss()
        }
        dialog.show(supportFragmentManager, "shoppingListNew")
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    private fun submitItems(items: List<ShoppingListItem>) {
        adapter.updateItems(items)
    }

    private fun setupListeners() {
        binding.apply {
            actFilter.setOnClickListener { onFilterClick(it) }
            errorLayout.errorRetryButton.setOnClickListener { onRefreshClick(it) }
            btnCreateNew.setOnClickListener { onNewListClick(it) }
        }
    }

    /**
     * Reloads the lists after an error; wired to the error layout's retry button.
     */
    private val onRefreshClick: (view: View) -> Unit = {
        viewModel.reload()
    }

    /**
     * All three observers are bound to this activity's lifecycle. The progress bar is shared by
     * the state observer, getProducts and the products observer, so the most recent emission
     * decides whether it is visible.
     */
    private fun observeViewModels() {
        viewModel.state.observe(this, Observer {

            binding.progressBar.visibility = if (it.showProgress) View.VISIBLE else View.GONE
            // A successful load hides any earlier error, replaces the adapter's items and shows
            // the count. One item uses the singular string with 1; any other size, including 0,
            // uses the plural string with that size.
            it.success?.consume()?.let { items ->
                binding.errorLayout.root.gone()
                submitItems(items)
                binding.tvShoppingListCount.text = if (items.size == 1)
                    getString(R.string.amountResults_singular, 1) else
                    getString(R.string.amountResults_plural, items.size)
                binding.tvShoppingListCount.visible()
            }
            // Client and server errors go to the same error layout.
            it.showClientError?.consume()?.let {
                showError(it.localizedMessage)
            }
            it.showServerError?.consume()?.let {
                showError(it.localizedMessage)
            }
        })

        viewModel.events.observe(this, Observer {
            getProducts(it)
        })

        productsViewModel.productUiStateLive.observe(this, Observer {
            with(binding) {
                progressBar.visibility = if (it.showProgress) View.VISIBLE else View.GONE
                disableUiOverlay.visibility = if (!it.showProgress) View.GONE else View.VISIBLE
                // The added-to-cart toast appears only when a success is consumed; otherwise only
                // the progress views are updated.
                if (it.showSuccess?.consume() == null) return@Observer

                Toast.makeText(
                    this@ShoppingListActivity,
                    R.string.shoppingList_added_to_cart,
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    private fun setupViews() {
        binding.apply {
            shoppingListToolbar.setTitle(R.string.accountScreen_shoppingList_link)
            ViewUtils.setNavigationIcon(shoppingListToolbar, R.drawable.icon_back_arrow)
            shoppingListToolbar.setNavigationOnClickListener { onBackClick(it) }

            rvShoppingList.adapter = adapter
            // Spacing of 8 between cells, spread over the same spanCount as the grid.
            val dividerItemDecoration = GridSpacingItemDecoration(spanCount, 8)
            rvShoppingList.layoutManager = GridLayoutManager(this@ShoppingListActivity, spanCount)
            rvShoppingList.addItemDecoration(dividerItemDecoration)

        }
    }

    private val onBackClick: (view: View) -> Unit = {
        finish()
    }

    /**
     * A null message leaves the earlier text in place, but the error layout is still made visible.
     */
    private fun showError(errorMessage: String?) {
        binding.errorLayout.apply {
            errorMessage?.let {
                this.errorMessage.text = it
            }

            binding.errorLayout.root.visible()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before setContentView and the setup calls, which all go through binding.
        _binding = ActivityShoppingListBinding.inflate(LayoutInflater.from(this), null, false)
        setContentView(binding.root)
        setupViews()
        setupListeners()
        observeViewModels()
        ShoppingListAnalytics.trackMyShoppingLists(oxxolytics)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropped so the view hierarchy is not kept after destruction; binding throws if used
        // afterwards.
        _binding = null
    }
}
