/*
 * Holds typed, final references to the views of the shopping list products screen, rooted in a
 * ConstraintLayout, including an ErrorStateBinding built over the included error view. inflate
 * creates the layout, optionally adds it to the parent, and delegates to bind. bind resolves ten
 * child ids in a fixed order and builds the binding only if every lookup succeeds. Otherwise it
 * throws NullPointerException naming the first id that was not found. All fields are set once in
 * the constructor and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lannenia.mioxxo.R;

public final class ShoppingListProductsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView convertToCart;

  @NonNull
  public final TextView save;

  @NonNull
  public final CardView createNew;

  /**
   * Built in bind from the child with id iError, so its fields reach into the included error
   * layout rather than this root.
   */
  @NonNull
  public final ErrorStateBinding errorLayout;

  @NonNull
  public final AppBarLayout paymentMethodsAppBarLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView shoppingList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView shoppingListCount;

  /**
   * Found by the vDisableUI id as a plain View; unlike the other fields, no particular subtype is
   * required.
   */
  @NonNull
  public final View disableUiView;

  public ShoppingListProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView convertToCart, @NonNull TextView save, @NonNull CardView createNew,
      @NonNull ErrorStateBinding errorLayout, @NonNull AppBarLayout paymentMethodsAppBarLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView shoppingList,
      @NonNull Toolbar toolbar, @NonNull TextView shoppingListCount, @NonNull View disableUiView) {
    this.rootView = rootView;
    this.convertToCart = convertToCart;
    this.save = save;
    this.createNew = createNew;
    this.errorLayout = errorLayout;
    this.paymentMethodsAppBarLayout = paymentMethodsAppBarLayout;
    this.progressBar = progressBar;
    this.shoppingList = shoppingList;
    this.toolbar = toolbar;
    this.shoppingListCount = shoppingListCount;
    this.disableUiView = disableUiView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // There is no one-argument overload here, so callers always pass a parent and flag; with
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_shopping_list_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListProductsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor order and the first missing view breaks out; for example, if
    // btnSave is absent, id still equals R.id.btnSave, the error names it, and no later view is
    // checked.
    missingId: {
      id = R.id.btnConvertToCart;
      TextView convertToCart = ViewBindings.findChildViewById(rootView, id);
      if (convertToCart == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.cvCreateNew;
      CardView createNew = ViewBindings.findChildViewById(rootView, id);
      if (createNew == null) {
        break missingId;
      }

      id = R.id.iError;
      // The include is found as a plain View first, so a missing include fails here with the
      // iError name, while a failure inside the included layout propagates from
      // ErrorStateBinding.bind.
      View iError = ViewBindings.findChildViewById(rootView, id);
      if (iError == null) {
        break missingId;
      }
      ErrorStateBinding errorLayout = ErrorStateBinding.bind(iError);

      id = R.id.paymentMethodsAppBarLayout;
      AppBarLayout paymentMethodsAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsAppBarLayout == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvShoppingList;
      RecyclerView shoppingList = ViewBindings.findChildViewById(rootView, id);
      if (shoppingList == null) {
        break missingId;
      }

      id = R.id.shopping_list_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvShoppingListCount;
      TextView shoppingListCount = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListCount == null) {
        break missingId;
      }

      id = R.id.vDisableUI;
      View disableUiView = ViewBindings.findChildViewById(rootView, id);
      if (disableUiView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root type throws
      // ClassCastException rather than the missing-view error.
      return new ShoppingListProductsBinding((ConstraintLayout) rootView, convertToCart, save,
          createNew, errorLayout, paymentMethodsAppBarLayout, progressBar, shoppingList, toolbar,
          shoppingListCount, disableUiView);
    }
    // getResourceName turns the failing id into a readable resource name for the message, and it
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
