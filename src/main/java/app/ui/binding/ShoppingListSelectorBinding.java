/*
 * Gives typed access to the widgets of the fragment_shopping_list_selector layout so callers need
 * no findViewById calls. inflate creates the tree and hands its root to bind. bind looks up six
 * children by id in a fixed order, then wraps the root and those children in one instance, or
 * throws naming the first id that was absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class ShoppingListSelectorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RecyclerView rvShoppingList;

  @NonNull
  public final TextView tvCreateNewList;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewClip;

  /**
   * Assigns the references unchecked; only bind verifies that each one was found.
   */
  public ShoppingListSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pb,
      @NonNull RecyclerView rvShoppingList, @NonNull TextView tvCreateNewList,
      @NonNull TextView tvSave, @NonNull TextView tvTitle, @NonNull View viewClip) {
    this.rootView = rootView;
    this.pb = pb;
    this.rvShoppingList = rvShoppingList;
    this.tvCreateNewList = tvCreateNewList;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
    this.viewClip = viewClip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attaching is left to the
    // branch below, so bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_shopping_list_selector, parent, false);
    // A true flag with a null parent would fail at addView, so callers must supply a parent
    // whenever they ask for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListSelectorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // This order decides which id the error names when more than one child is absent: here pb is
      // checked first and viewClip last.
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.rvShoppingList;
      RecyclerView rvShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (rvShoppingList == null) {
        break missingId;
      }

      id = R.id.tvCreateNewList;
      TextView tvCreateNewList = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateNewList == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewClip;
      View viewClip = ViewBindings.findChildViewById(rootView, id);
      if (viewClip == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed, so a root of the wrong type
      // passes the id checks and then fails with ClassCastException.
      return new ShoppingListSelectorBinding((ConstraintLayout) rootView, pb, rvShoppingList,
          tvCreateNewList, tvSave, tvTitle, viewClip);
    }
    // id holds the last value tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
