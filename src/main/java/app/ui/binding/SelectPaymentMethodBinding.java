/*
 * Gives typed access to the widgets of the payment-method selection screen, so callers read final
 * fields instead of repeating id lookups. inflate builds the view tree from the
 * fragment_select_payment_method layout and passes its root to bind. bind finds each required
 * child by id and wraps the included error view in its own ErrorViewBinding. It then either
 * returns a fully populated instance or throws, naming the first id it could not find. Every field
 * is assigned once in the constructor and refers to a view inside that one tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lannenia.mioxxo.R;

public final class SelectPaymentMethodBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not a separate child: bind casts the root itself to this type and passes it for both rootView
   * and clProductList, so on that path the two fields refer to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clProductList;

  @NonNull
  public final FrameLayout flStickyButton;

  @NonNull
  public final AppBarLayout paymentMethodsAppBarLayout;

  @NonNull
  public final RecyclerView paymentMethodsCardList;

  /**
   * Holds a nested binding rather than a plain View; ErrorViewBinding.bind builds it from the
   * child found under paymentMethodsErrorView.
   */
  @NonNull
  public final ErrorViewBinding paymentMethodsErrorView;

  @NonNull
  public final SwipeRefreshLayout paymentMethodsSwipeRefresh;

  @NonNull
  public final ProgressBar progressBarContinueToCheckout;

  @NonNull
  public final TextView selectPaymentMethodNextButton;

  @NonNull
  public final Toolbar selectPaymentMethodToolbar;

  /**
   * Stores the given references without checking them; bind is the path that guarantees each one
   * was actually found in the tree.
   */
  public SelectPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProductList, @NonNull FrameLayout flStickyButton,
      @NonNull AppBarLayout paymentMethodsAppBarLayout,
      @NonNull RecyclerView paymentMethodsCardList,
      @NonNull ErrorViewBinding paymentMethodsErrorView,
      @NonNull SwipeRefreshLayout paymentMethodsSwipeRefresh,
      @NonNull ProgressBar progressBarContinueToCheckout,
      @NonNull TextView selectPaymentMethodNextButton,
      @NonNull Toolbar selectPaymentMethodToolbar) {
    this.rootView = rootView;
    this.clProductList = clProductList;
    this.flStickyButton = flStickyButton;
    this.paymentMethodsAppBarLayout = paymentMethodsAppBarLayout;
    this.paymentMethodsCardList = paymentMethodsCardList;
    this.paymentMethodsErrorView = paymentMethodsErrorView;
    this.paymentMethodsSwipeRefresh = paymentMethodsSwipeRefresh;
    this.progressBarContinueToCheckout = progressBarContinueToCheckout;
    this.selectPaymentMethodNextButton = selectPaymentMethodNextButton;
    this.selectPaymentMethodToolbar = selectPaymentMethodToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the returned root is detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout params and the
    // call returns the layout's own root rather than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_select_payment_method, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaymentMethodBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view message.
      ConstraintLayout clProductList = (ConstraintLayout) rootView;

      // Lookups run in this fixed order, so when several children are absent the message names the
      // earliest; with flStickyButton and paymentMethodsCardList both gone, it reports
      // flStickyButton.
      id = R.id.flStickyButton;
      // findChildViewById returns its result cast to the local's declared type, so an id that
      // exists on a view of a different class fails with ClassCastException rather than a null.
      FrameLayout flStickyButton = ViewBindings.findChildViewById(rootView, id);
      if (flStickyButton == null) {
        break missingId;
      }

      id = R.id.paymentMethodsAppBarLayout;
      AppBarLayout paymentMethodsAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsAppBarLayout == null) {
        break missingId;
      }

      id = R.id.paymentMethodsCardList;
      RecyclerView paymentMethodsCardList = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsCardList == null) {
        break missingId;
      }

      id = R.id.paymentMethodsErrorView;
      View paymentMethodsErrorView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsErrorView == null) {
        break missingId;
      }
      // Reached only after the null check passes; the raw View stays local and the field receives
      // the nested binding built from it.
      ErrorViewBinding binding_paymentMethodsErrorView = ErrorViewBinding.bind(paymentMethodsErrorView);

      id = R.id.paymentMethodsSwipeRefresh;
      SwipeRefreshLayout paymentMethodsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.progressBarContinueToCheckout;
      ProgressBar progressBarContinueToCheckout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContinueToCheckout == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodNextButton;
      TextView selectPaymentMethodNextButton = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodNextButton == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodToolbar;
      Toolbar selectPaymentMethodToolbar = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodToolbar == null) {
        break missingId;
      }

      return new SelectPaymentMethodBinding((ConstraintLayout) rootView, clProductList,
          flStickyButton, paymentMethodsAppBarLayout, paymentMethodsCardList,
          binding_paymentMethodsErrorView, paymentMethodsSwipeRefresh, progressBarContinueToCheckout,
          selectPaymentMethodNextButton, selectPaymentMethodToolbar);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
