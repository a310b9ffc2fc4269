/*
 * Shows one shopping list's products and lets the user swipe items away, save, rename or delete
 * the list, or copy in-stock products into a cart. The list's data is loaded and saved through
 * ShoppingListViewModel, and cart updates go through ProductsViewModel. The adapter holds the
 * user's working copy of the items, while viewModel.items holds the loaded copy. hasChanges
 * compares the two by sku and quantity to enable Save and to decide whether closing asks for
 * confirmation. A successful save or delete sets RESULT_OK with a "need refresh" extra and
 * finishes.
 */
package com.lannenia.mioxxo.ui.shopping_list.products

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.EventTracker
import app.shoppinglist.ShoppingListByIdProductItem
import app.shoppinglist.ShoppingListProductItem
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.SwipeToDeleteCallback
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.ui.binding.ShoppingListProductsBinding
import favorites.ProductsViewModel
import javax.inject.Inject
import org.jetbrains.anko.alert
import app.shoppinglist2.EditNameDialog
import app.shoppinglist2.ShoppingListAnalytics
import app.shoppinglist4.ShoppingListAdapter
import app.shoppinglist4.ShoppingListViewModel
import app.shoppinglist4.UnsavedChangesSheet
import tracking.ScreenTrackable
import ui.ViewUtils

class ShoppingListProductsActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {
    companion object {
        /**
         * Intent extra key for the list id; when it is absent, onCreate passes an empty id to the
         * view model.
         */
        const val SHOPPING_LIST_ID_KEY = "shoppingListIdKey"
    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var prefs: SharedPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    lateinit var productsDbViewModel: ProductsViewModel

    /**
     * Set in onCreate and cleared in onDestroy; requireBinding throws outside that window, so
     * every callback that touches views must run only while the activity is alive.
     */
    private var binding: ShoppingListProductsBinding? = null
    private val requireBinding get() = binding!!

    /**
     * Lazy so the factory is read on first use rather than at construction, when the lateinit
     * field is still unset.
     */
    private val viewModel: ShoppingListViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ShoppingListViewModel::class.java)
    }

    /**
     * Built at construction; the first callback receives the current item count, and the second
     * recomputes whether Save is enabled whenever the adapter reports a change.
     */
    private val adapter = ShoppingListAdapter(
        { itemCount -> updateItemCount(itemCount) },
        { requireBinding.save.isEnabled = hasChanges() }
    )
    /**
     * Enabled from the start, so it intercepts every back press and applies the same
     * unsaved-changes check as the toolbar close button.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (hasChanges()) {
                showConfirmDialog()
            } else {
                finish()
            }
        }
    }

    /**
     * Assigned both in onCreate from the toolbar menu and in onCreateOptionsMenu, so the later
     * assignment wins; while it is null, the visibility update in the state observer is skipped.
     */
    private var deleteMenuItem: MenuItem? = null

    private fun observeViewModel() {
        // consume makes each dismiss event act once, even if LiveData delivers the same value
        // again.
        viewModel.dismissEvents.observe(this) {
            it.consume()?.let {
                setResult(Activity.RESULT_OK, Intent().apply { putExtras(bundleOf("need refresh" to true)) })
                finish()
            }
        }
        viewModel.state.observe(this) {
            requireBinding.progressBar.visibility = if (it.showProgress) View.VISIBLE else View.GONE
            requireBinding.disableUiView.visibility = if (it.showProgress) View.VISIBLE else View.GONE
            // Items are consumed once, so a repeated delivery of the same state does not overwrite
            // edits already made in the adapter.
            it.success?.consume()?.let { items ->
                adapter.updateItems(items)
                updateItemCount(items.size)
                // This replaces the prefs-based enabled value set in setupView: the button stays
                // enabled only if at least one item carries a product.
                requireBinding.convertToCart.isEnabled = items.any { it.product != null }
            }
            // isDeletable is nullable; null hides the delete action just like false does.
            deleteMenuItem?.isVisible = it.isDeletable == true
            // A false result leaves the screen open with the user's edits intact.
            it.saveSuccess?.consume()?.let { success ->
                if(success) {
                    setResult(Activity.RESULT_OK, Intent().apply { putExtras(bundleOf("need refresh" to true)) })

                    finish()                }
            }
        }
        // This observer writes the same progress views as the state observer, so whichever emits
        // last decides their visibility.
        productsDbViewModel.productUiStateLive.observe(this) { uiState ->
            requireBinding.progressBar.visibility = if (uiState.showProgress) View.VISIBLE else View.GONE
            requireBinding.disableUiView.visibility = if (uiState.showProgress) View.VISIBLE else View.GONE

            uiState.showSuccess?.consume()?.let {
                Toast.makeText(this, R.string.shoppingList_added_to_cart, Toast.LENGTH_LONG).show()
            }
        }
    }

    private val swipeCallback by lazy {
        object : SwipeToDeleteCallback(this) {
            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                return super.getSwipeDirs(recyclerView, viewHolder)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val recyclerView = requireBinding.shoppingList
                // The cast assumes the adapter only creates ItemViewHolder and tags each row root
                // with its ShoppingListByIdProductItem; any other holder or tag throws
                // ClassCastException.
                val swipedView = (viewHolder as ShoppingListAdapter.ItemViewHolder).binding.root

                val item = swipedView.tag as ShoppingListByIdProductItem
                // The item is removed by sku, and Save is then re-enabled by comparing against the
                // loaded items.
                adapter.removeProduct(recyclerView, item.sku)
                requireBinding.save.isEnabled = hasChanges()
            }
        }
    }

    private fun setupView() {
        requireBinding.toolbar.apply {
            setTitle(R.string.shoppingList_products_in_list_title)
            ViewUtils.setNavigationIcon(this, R.drawable.ic_close)
            setNavigationOnClickListener(::onNavigationClick)
        }

        requireBinding.shoppingList.apply {
            adapter = this@ShoppingListProductsActivity.adapter
            layoutManager = LinearLayoutManager(this@ShoppingListProductsActivity)
        }

        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(requireBinding.shoppingList)

        requireBinding.save.setOnClickListener(::onSaveClick)

        requireBinding.convertToCart.apply {
            // Initially enabled only when ACTIVE_CART_TYPE holds a non-empty value; the first
            // successful state later overrides this.
            isEnabled = !prefs.getString("ACTIVE_CART_TYPE", null).isNullOrEmpty()
            setOnClickListener(::onConvertToCartClick)
        }
    }

    /**
     * Same decision as the back callback: unsaved changes open the confirmation sheet, otherwise
     * the screen closes.
     */
    private fun onNavigationClick(view: View) {
        if (hasChanges()) {
            showConfirmDialog()
        } else {
            finish()
        }
    }

    private fun showDeleteDialog() {
        alert(getString(R.string.shoppingList_delete_message, viewModel.shoppingListName), getString(R.string.shoppingList_delete_title)) {
            positiveButton(getString(R.string.core_delete_button)) { dialog ->
                viewModel.deleteList()
                ShoppingListAnalytics.trackDeleteShoppingList(oxxolytics)
                dialog.dismiss()
            }
            negativeButton(getString(R.string.core_cancel_button)) { dialog ->
                dialog.dismiss()
            }
        }.show().apply {
            // Buttons are recoloured only after show(), because AlertDialog creates its buttons
            // when it is shown.
            this.getButton(AlertDialog.BUTTON_POSITIVE)?.let { ViewUtils.setTextColor(it, ContextCompat.getColor(context, R.color.dark_sky_blue)) }
            this.getButton(AlertDialog.BUTTON_NEGATIVE)?.let { ViewUtils.setTextColor(it, ContextCompat.getColor(context, R.color.dark_sky_blue)) }
        }
    }

    /**
     * Does nothing when the working copy equals the loaded items.
     */
    private fun onSaveClick(view: View) {
        if(hasChanges()) {
            viewModel.saveItems(adapter.items)
        }
    }

    /**
     * Despite their names, prevItems comes from the adapter's working copy and afterItems from the
     * loaded items. Both are keyed by sku, so order is ignored and a duplicate sku keeps its last
     * quantity. For example, loaded {A:2, B:1} against working {A:2} differs, and so does {A:3,
     * B:1}.
     */
    private fun hasChanges(): Boolean {
        val prevItems = adapter.items.associate {
            it.sku to it.quantity
        }
        val afterItems = viewModel.items.associate {
            it.sku to it.quantity
        }

        return prevItems != afterItems
    }

    private fun onConvertToCartClick(view: View) {
        // Only the exact value "SUPER" selects SUPER; null, empty or any other stored value falls
        // back to DELIVERY.
        val cartType = if ((prefs.getString("ACTIVE_CART_TYPE", null) ?: "") == "SUPER") {
            "SUPER"
        } else {
            "DELIVERY"
        }

        adapter.items
            .map {
                // Quantity is capped at stock, and a missing stockAmount means no cap: quantity 5
                // with stock 3 becomes 3. Items without a product become null and are dropped by
                // filterNotNull.
                it.product?.copy(
                    quantity = Math.min(it.quantity, it.product?.stockAmount ?: Int.MAX_VALUE),
                    car_selected = cartType
                )
            }
            .filterNotNull()
            .map {
                ProductsViewModel.UpdatedProduct(it)
            }
            .let {
                productsDbViewModel.updateProducts(it)
            }

        // Tracked on every click, even when no product was sent.
        ShoppingListAnalytics.trackAddToCart(oxxolytics)
    }

    /**
     * Always returns true, so unknown ids are consumed without any action.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionDelete -> showDeleteDialog()
            R.id.actionRename -> showEditNameDialog()
            else -> {}
        }
        return true
    }

    private fun showEditNameDialog() {
        val editNameDialog = EditNameDialog.newInstance(
            title = getString(R.string.shoppingList_edit_name_dialog_title),
            message = getString(R.string.shoppingList_edit_name_message),
            saveMessage = getString(R.string.core_save_button),
            hint = getString(R.string.shoppingList_edit_name_hint),
            previousName = viewModel.shoppingListName
        )
        // The listener passes the new name together with the current working items, rebuilt as
        // ShoppingListProductItem. It marks the result for refresh but does not finish, so the
        // screen stays open.
        editNameDialog.setSaveListener {
            viewModel.addItems(it, adapter.items.map { item ->
                ShoppingListProductItem (
                    sku = item.sku,
                    quantity = item.quantity,
                    timestamp = item.timestamp,
                    image = item.image
                )
            })
            val intent = Intent().apply {
                putExtras(bundleOf("need refresh" to true))
            }

            setResult(Activity.RESULT_OK, intent)
            editNameDialog.dismiss()
        }
        editNameDialog.show(supportFragmentManager, "shoppingListedit")

        // Tracked when the dialog opens, not when a new name is saved.
        ShoppingListAnalytics.trackEditShoppingListName(oxxolytics)
    }

    private fun showConfirmDialog() {
        val confirmDialog = UnsavedChangesSheet()
        // CONFIRM saves, and closing then waits for saveSuccess; CANCEL discards the edits and
        // finishes; any other action only dismisses the sheet.
        confirmDialog.setOnAction{ action ->
            when (action) {
                UnsavedChangesSheet.Action.CONFIRM -> viewModel.saveItems(adapter.items)
                UnsavedChangesSheet.Action.CANCEL -> finish()
                else -> {}
            }
            confirmDialog.dismiss()
        }
        confirmDialog.show(supportFragmentManager, "confirm dialog")
    }

    private fun updateItemCount(itemCount: Int) {
        // Only counts above 1 use the plural string; 0 and 1 use the singular one.
        requireBinding.shoppingListCount.text =  if (itemCount > 1) {
            getString(R.string.quantityProducts_plural, itemCount)
        } else {
            getString(R.string.quantityProducts_singular, itemCount)
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShoppingListProductsBinding.inflate(LayoutInflater.from(this), null, false)
        setContentView(requireBinding.root)

        // A missing extra becomes an empty id instead of skipping setShoppingListId.
        intent.getStringExtra(SHOPPING_LIST_ID_KEY)?.let {
            viewModel.setShoppingListId(it)
        } ?: viewModel.setShoppingListId("")
        // Views and the adapter are wired before observers start, so the first state delivery
        // finds them ready.
        setupView()
        observeViewModel()

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // The toolbar gets its own copy of the menu, and its clicks go to onMenuItemClick;
        // onOptionsItemSelected handles the activity's options menu with the same actions.
        requireBinding.toolbar.apply {
            inflateMenu(R.menu.shopping_list_product_menu)
            deleteMenuItem = menu.findItem(R.id.actionDelete)
            setOnMenuItemClickListener(::onMenuItemClick)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.shopping_list_product_menu, menu)
        deleteMenuItem = menu?.findItem(R.id.actionDelete)
        return true
    }

    /**
     * Unlike onMenuItemClick, unknown ids return false so they are passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionDelete -> {
                showDeleteDialog()
                true
            }
            R.id.actionRename -> {
                showEditNameDialog()
                true
            }
            else -> false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view reference after destruction; any requireBinding call after this point
        // throws.
        binding = null
    }
}
