/*
 * Shows a bottom sheet warning about unsaved changes and reports through a callback whether the
 * user chose to save or cancel. The callback is set with setOnAction. The view binding exists only
 * between onCreateView and onDestroyView. Neither button closes the sheet, which is left to the
 * callback's owner.
 */
package app.shoppinglist4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.ui.binding.ShoppingListUnsavedDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R

class UnsavedChangesSheet : BottomSheetDialogFragment() {

    private var binding: ShoppingListUnsavedDialogBinding? = null
    /**
     * Held only in this instance, so a sheet the system recreates has no callback until
     * setOnAction is called again; until then, clicks are ignored.
     */
    private var onAction: ((Action) -> Unit)? = null

    enum class Action {
        CANCEL, CONFIRM
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShoppingListUnsavedDialogBinding.inflate(inflater)

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().run {
            saveText.setOnClickListener(::onConfirmClick)
            cancelText.setOnClickListener(::onCancelClick)
            // Flag 0 parses the HTML markup in the string resource in legacy mode.
            messageText.text = HtmlCompat.fromHtml(getString(R.string.shoppingList_unsaved_changes_message), 0)
        }
    }

    private fun onConfirmClick(view: View) {
        onAction?.invoke(Action.CONFIRM)
    }

    private fun onCancelClick(view: View) {
        onAction?.invoke(Action.CANCEL)
    }

    fun setOnAction(action: ((Action) -> Unit)?) {
        onAction = action
    }

    /**
     * Throws if called before onCreateView or after onDestroyView, when binding is null.
     */
    fun requireBinding(): ShoppingListUnsavedDialogBinding = binding!!
}
