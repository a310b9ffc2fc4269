/*
 * Builds a bottom-sheet name prompt from five argument strings and a view binding that exists only
 * between onCreateView and onDestroyView. onViewCreated fills the texts and keeps the save
 * button's enabled state in step with the field. It also passes the trimmed name to the callback
 * set through setSaveListener. That callback lives only in a field, so a recreated instance needs
 * it set again; the arguments survive recreation.
 */
package app.shoppinglist2

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.ShoppingListNameDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Asks for the name of a shopping list (a new one, or a rename with the previous name filled in).
 * Save hands the typed name to the listener; dismissing is left to the listener.
 */
class EditNameDialog : BottomSheetDialogFragment() {

    private var binding: ShoppingListNameDialogBinding? = null

    private var onSave: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShoppingListNameDialogBinding.inflate(inflater)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the dialog holds no views once they are destroyed; requireBinding throws from
        // here until the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        requireBinding().run {
            titleText.text = args.getString(TITLE_KEY)
            messageText.text = args.getString(MESSAGE_KEY)
            saveButton.text = args.getString(SAVE_KEY)
            nameEdit.hint = args.getString(HINT_KEY)
            // Only on first creation: after recreation the field's restored text is kept instead
            // of being overwritten with the previous name.
            if (savedInstanceState == null) {
                nameEdit.setText(args.getString(PREVIOUS_NAME_KEY).orEmpty())
            }
            // A list needs a name: save stays off while the field is blank.
            saveButton.isEnabled = nameEdit.text.isNotBlank()
            nameEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Blank includes text of only spaces, so "  " keeps save off.
                    saveButton.isEnabled = !s.isNullOrBlank()
                }
            })
            saveButton.setOnClickListener {
                // Trimmed, so "  Super  " is saved as "Super"; the empty check keeps a blank name
                // from reaching the callback.
                val name = nameEdit.text.toString().trim()
                if (name.isNotEmpty()) onSave?.invoke(name)
            }
        }
    }

    fun setSaveListener(listener: (String) -> Unit) {
        onSave = listener
    }

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    fun requireBinding(): ShoppingListNameDialogBinding = binding!!

    companion object {
        private const val TITLE_KEY = "TITLE"
        private const val MESSAGE_KEY = "MESSAGE"
        private const val SAVE_KEY = "SAVE_TEXT"
        private const val HINT_KEY = "HINT"
        private const val PREVIOUS_NAME_KEY = "PREVIOUS_NAME"

        fun newInstance(
            title: String,
            message: String,
            saveMessage: String,
            hint: String,
            previousName: String? = null
        ): EditNameDialog = EditNameDialog().apply {
            // bundleOf accepts a null previousName; reading it back gives null, and orEmpty turns
            // that into an empty field.
            arguments = bundleOf(
                TITLE_KEY to title,
                MESSAGE_KEY to message,
                SAVE_KEY to saveMessage,
                HINT_KEY to hint,
                PREVIOUS_NAME_KEY to previousName
            )
        }
    }
}
