/*
 * Inflates and binds the list_shoppinglist_selector layout for one shopping-list entry: a
 * selection icon and three text views under a ConstraintLayout root. Unlike the other fields,
 * container is not looked up by id; bind takes it from the root itself, so rootView and container
 * refer to the same object. Only the three-argument inflate exists. It ends in bind, which throws
 * on the first missing child view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class ShoppingListSelectorItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same object as rootView, set from the cast root in bind.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView selectedIcon;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView productCountText;

    @NonNull
    public final TextView productInListText;

    public ShoppingListSelectorItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView selectedIcon,
            @NonNull TextView nameText, @NonNull TextView productCountText,
            @NonNull TextView productInListText) {
        this.rootView = rootView;
        this.container = container;
        this.selectedIcon = selectedIcon;
        this.nameText = nameText;
        this.productCountText = productCountText;
        this.productInListText = productInListText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent is used for layout params; with attachToParent false, the caller must add the
     * returned root itself.
     */
    @NonNull
    public static ShoppingListSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the row's own root, which is what bind
        // needs.
        View root = inflater.inflate(R.layout.list_shoppinglist_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShoppingListSelectorItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException here, ahead of the missing-view checks.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // Lookups run in order and stop at the first null, leaving id on that view's id. If
            // tvProductCount is absent, the message names it after ivSelected and tvName were
            // found.
            id = R.id.ivSelected;
            ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectedIcon == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.tvProductCount;
            TextView productCountText = ViewBindings.findChildViewById(rootView, id);
            if (productCountText == null) {
                break missingId;
            }

            id = R.id.tvProductInList;
            TextView productInListText = ViewBindings.findChildViewById(rootView, id);
            if (productInListText == null) {
                break missingId;
            }

            // container and the cast rootView are the same view, passed twice.
            return new ShoppingListSelectorItemBinding((ConstraintLayout) rootView, container,
                    selectedIcon, nameText, productCountText, productInListText);
        }
        // Converts the failing id to its resource name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
