/*
 * Inflates the dialog_shopping_list_name layout and binds five views to final fields on a
 * ConstraintLayout-rooted object: a save button, a name field, two text views and a plain View
 * called clipView. Inflation always ends in bind, which checks the five ids in order and throws on
 * the first missing one. As a result, every field of a returned binding is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class ShoppingListNameDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final EditText nameEdit;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as plain View, so any view type carrying the viewClip id satisfies the lookup.
     */
    @NonNull
    public final View clipView;

    public ShoppingListNameDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView saveButton, @NonNull EditText nameEdit,
            @NonNull TextView messageText, @NonNull TextView titleText,
            @NonNull View clipView) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.nameEdit = nameEdit;
        this.messageText = messageText;
        this.titleText = titleText;
        this.clipView = clipView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShoppingListNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached tree with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShoppingListNameDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's own root; passing parent
        // still lets it derive layout params from that parent.
        View root = inflater.inflate(R.layout.dialog_shopping_list_name, parent, false);
        // Attaching is done separately so that root, not parent, is what bind receives.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast to ConstraintLayout at the end means rootView must be of that type.
     */
    @NonNull
    public static ShoppingListNameDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btnSave;
            TextView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.edName;
            EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            // tvMessage and tvTitle are searched only under this rootView, so other layouts that
            // use the same ids do not interfere.
            id = R.id.tvMessage;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.viewClip;
            View clipView = ViewBindings.findChildViewById(rootView, id);
            if (clipView == null) {
                break missingId;
            }

            return new ShoppingListNameDialogBinding((ConstraintLayout) rootView, saveButton,
                    nameEdit, messageText, titleText, clipView);
        }
        // id still holds the lookup that failed. For example, a layout lacking edName reports
        // edName, because btnSave was already found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
