/*
 * Shows a bottom sheet where the user picks a shopping list and adds products to it, given as
 * pairs of a string and a count in the fragment arguments. onCreate builds the list adapter from
 * the strings. onViewCreated wires the view and observes three view model streams: uiState fills
 * the adapter or shows errors, toast sets the selected list id, and added closes the sheet once
 * the add has worked. The Save button sends the selected id and all pairs to the view model. The
 * new-list button opens a name dialog that asks the view model to create a list.
 */
package app.shoppinglist3

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.EventTracker
import app.shoppinglist2.EditNameDialog
import app.shoppinglist2.ShoppingListAnalytics
import tracking.ScreenTrackable
import app.ui.binding.ShoppingListSelectorBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R
import javax.inject.Inject

class AddToShoppingListDialog : BottomSheetDialogFragment(), ScreenTrackable {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Created lazily on first use in onViewCreated, so viewModelFactory must be injected before
     * the view is created.
     */
    private val viewModel: ShoppingListSelectorViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ShoppingListSelectorViewModel::class.java)
    }

    private lateinit var listAdapter: ShoppingListAdapter
    /**
     * Nullable and cleared in onDestroyView, so requireBinding throws if called between
     * onDestroyView and the next onCreateView.
     */
    private var binding: ShoppingListSelectorBinding? = null

    private fun requireBinding(): ShoppingListSelectorBinding {
        return binding!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the first element of each pair reaches the adapter, e.g. [("A", 2), ("B", 1)] gives
        // ["A", "B"]. A missing or wrongly typed argument gives an empty list.
        val skus =
            (arguments?.get(PRODUCT_KEY) as? List<Pair<String, Int>>)?.map { it.first }
                ?: emptyList()
        listAdapter = ShoppingListAdapter(skus)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Open the sheet fully expanded
        dialog.setOnShowListener { handle ->
            val bs = BottomSheetBehavior.from(
                (handle as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)!!
            )
            bs.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ShoppingListSelectorBinding.inflate(inflater)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()
        binding.rvShoppingList.adapter = listAdapter
        binding.rvShoppingList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvShoppingList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                RecyclerView.VERTICAL
            )
        )
        ShoppingListAnalytics.trackViewShoppingLists(oxxolytics)
        // Observing with viewLifecycleOwner ties each observer to the view, so callbacks stop
        // after onDestroyView, before binding is cleared.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            requireBinding().pb.isVisible = state.showProgress

            // Each block below runs only when consume() returns a non-null value.
            state.success?.consume()?.let { data ->
                listAdapter.submitItems(data)
                // When there is exactly one list, it is preselected so Save works without a tap.
                if (data.size == 1) listAdapter.updateSelection(data.first().id)
            }
            // Client and server errors show the same long toast, with "Error" when the throwable
            // has no localized message.
            state.showClientError?.consume()?.let {
                Toast.makeText(
                    requireContext(),
                    it.localizedMessage ?: "Error",
                    Toast.LENGTH_LONG
                ).show()
            }
            state.showServerError?.consume()?.let {
                Toast.makeText(
                    requireContext(),
                    it.localizedMessage ?: "Error",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // The emitted list id becomes the adapter's selection.
        viewModel.toast.observe(viewLifecycleOwner) { listId ->
            listId.consume()?.let { listAdapter.updateSelection(id = it) }
        }
        viewModel.added.observe(viewLifecycleOwner) { event ->
            event.consume()?.let { value ->
                if (value) {
                    Toast.makeText(
                        requireContext(),
                        R.string.shoppingList_product_added_to_shopping_list,
                        Toast.LENGTH_LONG
                    ).show()
                    ShoppingListAnalytics.trackProductAddedToShoppingList(oxxolytics)
                    // Dismissed only after the toast and the tracking call.
                    dismiss()
                }
            }
        }
        binding.tvCreateNewList.setOnClickListener {
            onNewListClicked(it)
        }
        binding.tvSave.setOnClickListener {
            onAddToListClicked(it)
        }
    }

    private fun onAddToListClicked(view: View) {
        val id = listAdapter.selectedId
        // Save does nothing when no list is selected or the products argument is missing or of
        // another type. Unlike the adapter, the view model gets the full pairs, counts included.
        if (id != null) {
            val arguments = arguments?.get(PRODUCT_KEY) as? List<Pair<String, Int>>
            if (arguments != null)
                viewModel.addProductsToList(id, arguments)
        }
    }

    private fun onNewListClicked(view: View) {
        val dialog = EditNameDialog.newInstance(
            title = getString(R.string.shoppingList_new_name_dialog_title),
            message = getString(R.string.shoppingList_edit_name_message),
            saveMessage = getString(R.string.core_save_button),
            hint = getString(R.string.shoppingList_edit_name_hint)
        )
        dialog.setSaveListener { name ->
            dialog.dismiss()
            ShoppingListAnalytics.trackCreateShoppingList(oxxolytics)
            viewModel.createShoppingList(name)
        }
        // Shown through parentFragmentManager, so the name dialog sits beside this sheet rather
        // than inside it.
        dialog.show(parentFragmentManager, "new shopping list")
    }

    companion object {
        private const val PRODUCT_KEY = "PRODUCT_KEY"

        fun newInstance(products: List<Pair<String, Int>>): AddToShoppingListDialog {
            return AddToShoppingListDialog().apply {
                // Both onCreate and onAddToListClicked read the products back under this key.
                arguments = bundleOf(PRODUCT_KEY to products)
            }
        }
    }
}
