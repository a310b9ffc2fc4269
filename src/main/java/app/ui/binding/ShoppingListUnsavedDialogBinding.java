/*
 * Inflates the dialog_shoppinglist_unsaved_dialog layout and binds six views to final fields on a
 * LinearLayout-rooted object: an icon, four text views and a plain View called clipView. Each
 * inflate overload ends in bind, which looks up the six ids in order. It either builds the binding
 * or throws, naming the first absent id. getRoot returns the inflated root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class ShoppingListUnsavedDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView saveText;

    @NonNull
    public final TextView titleText;

    /**
     * Declared as plain View, so the lookup only needs a view with the viewClip id, of any type.
     */
    @NonNull
    public final View clipView;

    public ShoppingListUnsavedDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon, @NonNull TextView cancelText,
            @NonNull TextView messageText, @NonNull TextView saveText,
            @NonNull TextView titleText, @NonNull View clipView) {
        this.rootView = rootView;
        this.icon = icon;
        this.cancelText = cancelText;
        this.messageText = messageText;
        this.saveText = saveText;
        this.titleText = titleText;
        this.clipView = clipView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShoppingListUnsavedDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, giving a detached tree without parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShoppingListUnsavedDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the layout's root; parent, when given,
        // still supplies layout params.
        View root = inflater.inflate(R.layout.dialog_shoppinglist_unsaved_dialog, parent, false);
        // Adding the view here keeps bind working on the layout root, since inflating with
        // attachToRoot true would return parent instead.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires a LinearLayout root for the final cast.
     */
    @NonNull
    public static ShoppingListUnsavedDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is assigned before each lookup. If tvSave is the first missing view, ivIcon,
            // tvCancel and tvMessage were already found and the message names tvSave.
            id = R.id.ivIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.tvSave;
            TextView saveText = ViewBindings.findChildViewById(rootView, id);
            if (saveText == null) {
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

            // Reached only when all six lookups returned views.
            return new ShoppingListUnsavedDialogBinding((LinearLayout) rootView, icon, cancelText,
                    messageText, saveText, titleText, clipView);
        }
        // Resolves the failing id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
