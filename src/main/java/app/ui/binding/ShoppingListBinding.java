/*
 * Binds a ConstraintLayout-rooted layout: a RecyclerView and two TextViews found by id, plus the
 * root exposed twice, as rootView and as container. bind casts the root first, then searches the
 * three children in order and throws naming the first id absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class ShoppingListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root cast rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView shoppingListRecycler;

  @NonNull
  public final TextView shoppingListTitle;

  @NonNull
  public final TextView shoppingListViewAll;

  public ShoppingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView shoppingListRecycler,
      @NonNull TextView shoppingListTitle, @NonNull TextView shoppingListViewAll) {
    this.rootView = rootView;
    this.container = container;
    this.shoppingListRecycler = shoppingListRecycler;
    this.shoppingListTitle = shoppingListTitle;
    this.shoppingListViewAll = shoppingListViewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casting before any lookup means a root that is not a ConstraintLayout fails with
      // ClassCastException even when a child is also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Field names differ from the ids (rvShoppingList feeds shoppingListRecycler), so renaming
      // either side needs this mapping updated.
      id = R.id.rvShoppingList;
      RecyclerView shoppingListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListRecycler == null) {
        break missingId;
      }

      id = R.id.tvShoppingListTitle;
      TextView shoppingListTitle = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListTitle == null) {
        break missingId;
      }

      id = R.id.tvShoppingListViewAll;
      TextView shoppingListViewAll = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListViewAll == null) {
        break missingId;
      }

      return new ShoppingListBinding((ConstraintLayout) rootView, container, shoppingListRecycler,
          shoppingListTitle, shoppingListViewAll);
    }
    // Reached only via break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
