/*
 * Holds typed references to the views of the fragment_super_store layout, so callers reach them
 * through fields instead of repeated lookups. Control runs from inflate to bind to the
 * constructor. inflate builds the view tree, bind looks up each required child by id and wraps
 * included sub-layouts in their own binding classes, and the constructor only stores the results.
 * bind fails fast: the first id it cannot find stops all further lookups and raises an exception
 * naming that id. All fields are final, so an instance is fixed to one view tree once built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.utils.DeliveryBottomNavigation;

/**
 * Implements ViewBinding so generic code can call getRoot() without knowing this layout; each
 * instance belongs to exactly one bound view tree.
 */
public final class SuperStoreBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to ConstraintLayout; bind passes the same object again
   * as superStoreLayout, so both fields refer to one view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar carouselProgressBar;

  @NonNull
  public final ConstraintLayout clAnclaje;

  @NonNull
  public final ConstraintLayout clElements1;

  @NonNull
  public final RelativeLayout clSuperHeader;

  @NonNull
  public final DeliveryBottomNavigation deliveryBottomNavigation;

  /**
   * Holds the binding of an included layout, not the raw view: bind finds the view and wraps it
   * with ErrorViewBinding.bind, so its inner views are reached through this object.
   */
  @NonNull
  public final ErrorViewBinding errorGenericDeliveryView;

  @NonNull
  public final FrameLayout flSuperBadgeContainer;

  /**
   * Nested binding built the same way as errorGenericDeliveryView.
   */
  @NonNull
  public final ShoppingListBinding iShoppingList;

  @NonNull
  public final SearchBarBinding iSuperSearchBox;

  @NonNull
  public final ImageView ivSuperBackArrow;

  @NonNull
  public final ImageView ivSuperCartIcon;

  @NonNull
  public final ImageView ivSuperSearchButton;

  @NonNull
  public final LinearLayout llMargin;

  @NonNull
  public final LinearLayout llSuperCategoriesContent;

  @NonNull
  public final RecyclerView rvCouponsListSuper;

  @NonNull
  public final ConstraintLayout rvIncludeCouponsStoreSuper;

  @NonNull
  public final RecyclerView rvRecentlyBoughtProductsSuper;

  @NonNull
  public final RecyclerView rvSuperDashboard;

  @NonNull
  public final RecyclerView rvSuperDeliveryBanners;

  @NonNull
  public final RecyclerView rvSuperProductCategories;

  @NonNull
  public final RecyclerView rvSuperSecondaryBanners;

  @NonNull
  public final NestedScrollView scrollStoreSuper;

  /**
   * superLocationBar and superLocationBarFixed are two separate bindings of the same included
   * layout type, each bound to its own view, so changes made through one do not reach the other.
   */
  @NonNull
  public final DeliveryLocationBinding superLocationBar;

  @NonNull
  public final DeliveryLocationBinding superLocationBarFixed;

  /**
   * Same object as rootView; it is never looked up by id.
   */
  @NonNull
  public final ConstraintLayout superStoreLayout;

  @NonNull
  public final Toolbar superStoreToolbar;

  @NonNull
  public final TextView supperTitle;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutStoreSuper;

  @NonNull
  public final ConstraintLayout toolbarContainerSuper;

  @NonNull
  public final TextView tvSuperTotalBadge;

  @NonNull
  public final TextView txtSeeAllCarouselCouponsProducts;

  @NonNull
  public final TextView txtTitleCarouselCouponsProductsSuper;

  public SuperStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar carouselProgressBar, @NonNull ConstraintLayout clAnclaje,
      @NonNull ConstraintLayout clElements1, @NonNull RelativeLayout clSuperHeader,
      @NonNull DeliveryBottomNavigation deliveryBottomNavigation,
      @NonNull ErrorViewBinding errorGenericDeliveryView,
      @NonNull FrameLayout flSuperBadgeContainer, @NonNull ShoppingListBinding iShoppingList,
      @NonNull SearchBarBinding iSuperSearchBox, @NonNull ImageView ivSuperBackArrow,
      @NonNull ImageView ivSuperCartIcon, @NonNull ImageView ivSuperSearchButton,
      @NonNull LinearLayout llMargin, @NonNull LinearLayout llSuperCategoriesContent,
      @NonNull RecyclerView rvCouponsListSuper,
      @NonNull ConstraintLayout rvIncludeCouponsStoreSuper,
      @NonNull RecyclerView rvRecentlyBoughtProductsSuper,
      @NonNull RecyclerView rvSuperDashboard, @NonNull RecyclerView rvSuperDeliveryBanners,
      @NonNull RecyclerView rvSuperProductCategories,
      @NonNull RecyclerView rvSuperSecondaryBanners, @NonNull NestedScrollView scrollStoreSuper,
      @NonNull DeliveryLocationBinding superLocationBar,
      @NonNull DeliveryLocationBinding superLocationBarFixed,
      @NonNull ConstraintLayout superStoreLayout, @NonNull Toolbar superStoreToolbar,
      @NonNull TextView supperTitle, @NonNull SwipeRefreshLayout swipeRefreshLayoutStoreSuper,
      @NonNull ConstraintLayout toolbarContainerSuper, @NonNull TextView tvSuperTotalBadge,
      @NonNull TextView txtSeeAllCarouselCouponsProducts,
      @NonNull TextView txtTitleCarouselCouponsProductsSuper) {
    this.rootView = rootView;
    this.carouselProgressBar = carouselProgressBar;
    this.clAnclaje = clAnclaje;
    this.clElements1 = clElements1;
    this.clSuperHeader = clSuperHeader;
    this.deliveryBottomNavigation = deliveryBottomNavigation;
    this.errorGenericDeliveryView = errorGenericDeliveryView;
    this.flSuperBadgeContainer = flSuperBadgeContainer;
    this.iShoppingList = iShoppingList;
    this.iSuperSearchBox = iSuperSearchBox;
    this.ivSuperBackArrow = ivSuperBackArrow;
    this.ivSuperCartIcon = ivSuperCartIcon;
    this.ivSuperSearchButton = ivSuperSearchButton;
    this.llMargin = llMargin;
    this.llSuperCategoriesContent = llSuperCategoriesContent;
    this.rvCouponsListSuper = rvCouponsListSuper;
    this.rvIncludeCouponsStoreSuper = rvIncludeCouponsStoreSuper;
    this.rvRecentlyBoughtProductsSuper = rvRecentlyBoughtProductsSuper;
    this.rvSuperDashboard = rvSuperDashboard;
    this.rvSuperDeliveryBanners = rvSuperDeliveryBanners;
    this.rvSuperProductCategories = rvSuperProductCategories;
    this.rvSuperSecondaryBanners = rvSuperSecondaryBanners;
    this.scrollStoreSuper = scrollStoreSuper;
    this.superLocationBar = superLocationBar;
    this.superLocationBarFixed = superLocationBarFixed;
    this.superStoreLayout = superStoreLayout;
    this.superStoreToolbar = superStoreToolbar;
    this.supperTitle = supperTitle;
    this.swipeRefreshLayoutStoreSuper = swipeRefreshLayoutStoreSuper;
    this.toolbarContainerSuper = toolbarContainerSuper;
    this.tvSuperTotalBadge = tvSuperTotalBadge;
    this.txtSeeAllCarouselCouponsProducts = txtSeeAllCarouselCouponsProducts;
    this.txtTitleCarouselCouponsProductsSuper = txtTitleCarouselCouponsProductsSuper;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast; it is the
   * same object as superStoreLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent to build layout params for the root from,
   * and nothing is attached.
   */
  @NonNull
  public static SuperStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by addView below, while passing parent
    // still lets the inflater create layout params suited to that parent.
    View root = inflater.inflate(R.layout.fragment_super_store, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the root is already added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any view, but it must be a ConstraintLayout containing every required id.
   */
  @NonNull
  public static SuperStoreBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Labeled block used as a jump target: any missing view breaks out to the error path after the
    // block, and the return at its end is reached only when all lookups succeed.
    missingId: {
      // Each step sets id before the lookup, so the error path names the view that was missing;
      // lookups run in a fixed order and stop at the first null, e.g. with both clAnclaje and
      // rvSuperDashboard absent, only clAnclaje is reported.
      id = R.id.carousel_coupons_progress_bar_super;
      // The generic result is cast to the declared local type, so an id that exists on a view of
      // another class fails with ClassCastException rather than through the missing-id path.
      ProgressBar carouselProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (carouselProgressBar == null) {
        break missingId;
      }

      id = R.id.clAnclaje;
      ConstraintLayout clAnclaje = ViewBindings.findChildViewById(rootView, id);
      if (clAnclaje == null) {
        break missingId;
      }

      id = R.id.clElements1;
      ConstraintLayout clElements1 = ViewBindings.findChildViewById(rootView, id);
      if (clElements1 == null) {
        break missingId;
      }

      id = R.id.clSuperHeader;
      RelativeLayout clSuperHeader = ViewBindings.findChildViewById(rootView, id);
      if (clSuperHeader == null) {
        break missingId;
      }

      id = R.id.deliveryBottomNavigation;
      DeliveryBottomNavigation deliveryBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (deliveryBottomNavigation == null) {
        break missingId;
      }

      id = R.id.error_generic_delivery_view_super;
      // Included layout: looked up as a plain View because its own binding class, not this one,
      // knows its inner structure.
      View errorGenericDeliveryView = ViewBindings.findChildViewById(rootView, id);
      if (errorGenericDeliveryView == null) {
        break missingId;
      }
      ErrorViewBinding errorGenericDeliveryBinding = ErrorViewBinding.bind(errorGenericDeliveryView);

      id = R.id.flSuperBadgeContainer;
      FrameLayout flSuperBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSuperBadgeContainer == null) {
        break missingId;
      }

      id = R.id.iShoppingList;
      View iShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (iShoppingList == null) {
        break missingId;
      }
      ShoppingListBinding iShoppingListBinding = ShoppingListBinding.bind(iShoppingList);

      id = R.id.iSuperSearchBox;
      View iSuperSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (iSuperSearchBox == null) {
        break missingId;
      }
      SearchBarBinding iSuperSearchBoxBinding = SearchBarBinding.bind(iSuperSearchBox);

      id = R.id.ivSuperBackArrow;
      ImageView ivSuperBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSuperBackArrow == null) {
        break missingId;
      }

      id = R.id.ivSuperCartIcon;
      ImageView ivSuperCartIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSuperCartIcon == null) {
        break missingId;
      }

      id = R.id.ivSuperSearchButton;
      ImageView ivSuperSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (ivSuperSearchButton == null) {
        break missingId;
      }

      id = R.id.llMargin;
      LinearLayout llMargin = ViewBindings.findChildViewById(rootView, id);
      if (llMargin == null) {
        break missingId;
      }

      id = R.id.llSuperCategoriesContent;
      LinearLayout llSuperCategoriesContent = ViewBindings.findChildViewById(rootView, id);
      if (llSuperCategoriesContent == null) {
        break missingId;
      }

      id = R.id.rv_coupons_list_super;
      RecyclerView rvCouponsListSuper = ViewBindings.findChildViewById(rootView, id);
      if (rvCouponsListSuper == null) {
        break missingId;
      }

      id = R.id.rvIncludeCouponsStoreSuper;
      ConstraintLayout rvIncludeCouponsStoreSuper = ViewBindings.findChildViewById(rootView, id);
      if (rvIncludeCouponsStoreSuper == null) {
        break missingId;
      }

      id = R.id.rvRecentlyBoughtProductsSuper;
      RecyclerView rvRecentlyBoughtProductsSuper = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentlyBoughtProductsSuper == null) {
        break missingId;
      }

      id = R.id.rvSuperDashboard;
      RecyclerView rvSuperDashboard = ViewBindings.findChildViewById(rootView, id);
      if (rvSuperDashboard == null) {
        break missingId;
      }

      id = R.id.rvSuperDeliveryBanners;
      RecyclerView rvSuperDeliveryBanners = ViewBindings.findChildViewById(rootView, id);
      if (rvSuperDeliveryBanners == null) {
        break missingId;
      }

      id = R.id.rvSuperProductCategories;
      RecyclerView rvSuperProductCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvSuperProductCategories == null) {
        break missingId;
      }

      id = R.id.rvSuperSecondaryBanners;
      RecyclerView rvSuperSecondaryBanners = ViewBindings.findChildViewById(rootView, id);
      if (rvSuperSecondaryBanners == null) {
        break missingId;
      }

      id = R.id.scrollStoreSuper;
      NestedScrollView scrollStoreSuper = ViewBindings.findChildViewById(rootView, id);
      if (scrollStoreSuper == null) {
        break missingId;
      }

      id = R.id.superLocationBar;
      View superLocationBar = ViewBindings.findChildViewById(rootView, id);
      if (superLocationBar == null) {
        break missingId;
      }
      // Both location bars are separate views wrapped by separate DeliveryLocationBinding
      // instances.
      DeliveryLocationBinding superLocationBarBinding = DeliveryLocationBinding.bind(superLocationBar);

      id = R.id.superLocationBarFixed;
      View superLocationBarFixed = ViewBindings.findChildViewById(rootView, id);
      if (superLocationBarFixed == null) {
        break missingId;
      }
      DeliveryLocationBinding superLocationBarFixedBinding = DeliveryLocationBinding.bind(superLocationBarFixed);

      // The root is taken directly rather than searched for, and id keeps its previous value, so
      // this step can never be reported as missing; a root of another type fails here with
      // ClassCastException after all earlier lookups have passed.
      ConstraintLayout superStoreLayout = (ConstraintLayout) rootView;

      id = R.id.superStoreToolbar;
      Toolbar superStoreToolbar = ViewBindings.findChildViewById(rootView, id);
      if (superStoreToolbar == null) {
        break missingId;
      }

      id = R.id.supperTitle;
      TextView supperTitle = ViewBindings.findChildViewById(rootView, id);
      if (supperTitle == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutStoreSuper;
      SwipeRefreshLayout swipeRefreshLayoutStoreSuper = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutStoreSuper == null) {
        break missingId;
      }

      id = R.id.toolbarContainerSuper;
      ConstraintLayout toolbarContainerSuper = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainerSuper == null) {
        break missingId;
      }

      id = R.id.tvSuperTotalBadge;
      TextView tvSuperTotalBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperTotalBadge == null) {
        break missingId;
      }

      id = R.id.txt_see_all_carousel_coupons_products;
      TextView txtSeeAllCarouselCouponsProducts = ViewBindings.findChildViewById(rootView, id);
      if (txtSeeAllCarouselCouponsProducts == null) {
        break missingId;
      }

      id = R.id.txt_title_carousel_coupons_products_super;
      TextView txtTitleCarouselCouponsProductsSuper = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleCarouselCouponsProductsSuper == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the order here must match the constructor
      // exactly, since adjacent arguments often share a type.
      return new SuperStoreBinding((ConstraintLayout) rootView, carouselProgressBar, clAnclaje,
          clElements1, clSuperHeader, deliveryBottomNavigation, errorGenericDeliveryBinding,
          flSuperBadgeContainer, iShoppingListBinding, iSuperSearchBoxBinding, ivSuperBackArrow,
          ivSuperCartIcon, ivSuperSearchButton, llMargin, llSuperCategoriesContent,
          rvCouponsListSuper, rvIncludeCouponsStoreSuper, rvRecentlyBoughtProductsSuper,
          rvSuperDashboard, rvSuperDeliveryBanners, rvSuperProductCategories,
          rvSuperSecondaryBanners, scrollStoreSuper, superLocationBarBinding,
          superLocationBarFixedBinding, superStoreLayout, superStoreToolbar, supperTitle,
          swipeRefreshLayoutStoreSuper, toolbarContainerSuper, tvSuperTotalBadge,
          txtSeeAllCarouselCouponsProducts, txtTitleCarouselCouponsProductsSuper);
    }
    // getResourceName turns the numeric id into its full resource name for the message; this runs
    // only after a break, so id is always one of the ids looked up above.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException rather than a dedicated type, so callers
    // that want to handle it must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
