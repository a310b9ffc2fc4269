/*
 * Holds typed references to the views of the activity_shopping_list layout. The inflate method
 * creates the tree and passes its root to bind. The bind method checks ten required ids in order,
 * wraps the included error layout in ErrorStateBinding, and stores every result in final fields
 * through the constructor. A missing id stops bind with a NullPointerException naming that id, so
 * a returned binding always has each field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lannenia.mioxxo.R;

public final class ActivityShoppingListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actFilter;

  @NonNull
  public final TextView btnCreateNew;

  @NonNull
  public final CardView cvCreateNew;

  /**
   * Holds the binding of the included layout found under the id iError, not a raw view.
   */
  @NonNull
  public final ErrorStateBinding errorLayout;

  @NonNull
  public final AppBarLayout paymentMethodsAppBarLayout;

  /**
   * Looked up under the id pb.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvShoppingList;

  /**
   * Looked up under the id shopping_list_toolbar.
   */
  @NonNull
  public final Toolbar shoppingListToolbar;

  @NonNull
  public final TextView tvShoppingListCount;

  /**
   * Looked up under the id vDisableUI, which is the last check in bind's order.
   */
  @NonNull
  public final View disableUiOverlay;

  public ActivityShoppingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actFilter, @NonNull TextView btnCreateNew,
      @NonNull CardView cvCreateNew, @NonNull ErrorStateBinding errorLayout,
      @NonNull AppBarLayout paymentMethodsAppBarLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvShoppingList, @NonNull Toolbar shoppingListToolbar,
      @NonNull TextView tvShoppingListCount, @NonNull View disableUiOverlay) {
    this.rootView = rootView;
    this.actFilter = actFilter;
    this.btnCreateNew = btnCreateNew;
    this.cvCreateNew = cvCreateNew;
    this.errorLayout = errorLayout;
    this.paymentMethodsAppBarLayout = paymentMethodsAppBarLayout;
    this.progressBar = progressBar;
    this.rvShoppingList = rvShoppingList;
    this.shoppingListToolbar = shoppingListToolbar;
    this.tvShoppingListCount = tvShoppingListCount;
    this.disableUiOverlay = disableUiOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true,
   * which requires a non-null parent. In both cases bind runs on the layout's own top view.
   */
  @NonNull
  public static ActivityShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id is updated before each lookup, so a break out of missingId reports the first absent
   * view in this order. For example, with no iError view, the message names iError even if pb is
   * also missing, because pb is never reached.
   */
  @NonNull
  public static ActivityShoppingListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.actFilter;
      AppCompatTextView actFilter = ViewBindings.findChildViewById(rootView, id);
      if (actFilter == null) {
        break missingId;
      }

      id = R.id.btnCreateNew;
      TextView btnCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateNew == null) {
        break missingId;
      }

      id = R.id.cvCreateNew;
      CardView cvCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (cvCreateNew == null) {
        break missingId;
      }

      id = R.id.iError;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // Wrapped only after the null check on the included view, so ErrorStateBinding.bind always
      // receives the found view.
      ErrorStateBinding errorLayoutBinding = ErrorStateBinding.bind(errorLayout);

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
      RecyclerView rvShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (rvShoppingList == null) {
        break missingId;
      }

      id = R.id.shopping_list_toolbar;
      Toolbar shoppingListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListToolbar == null) {
        break missingId;
      }

      id = R.id.tvShoppingListCount;
      TextView tvShoppingListCount = ViewBindings.findChildViewById(rootView, id);
      if (tvShoppingListCount == null) {
        break missingId;
      }

      id = R.id.vDisableUI;
      View disableUiOverlay = ViewBindings.findChildViewById(rootView, id);
      if (disableUiOverlay == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout. The arguments follow the
      // constructor's parameter order, and errorLayoutBinding takes the nested binding's slot.
      return new ActivityShoppingListBinding((ConstraintLayout) rootView, actFilter, btnCreateNew,
          cvCreateNew, errorLayoutBinding, paymentMethodsAppBarLayout, progressBar, rvShoppingList,
          shoppingListToolbar, tvShoppingListCount, disableUiOverlay);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
