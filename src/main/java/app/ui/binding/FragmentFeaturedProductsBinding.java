/*
 * Wraps the fragment_featured_products layout so callers get typed references to its views instead
 * of repeated id lookups. Either inflate method builds the view tree and passes its root to bind.
 * bind searches that tree for each required child in a fixed order, and either returns a fully
 * populated instance or throws, naming the first id it could not find. Three children are included
 * sub-layouts, so bind hands their roots to the matching nested binding classes. All references
 * are final and set once in the constructor, and the root view also fills the container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentFeaturedProductsBinding implements ViewBinding {
  /**
   * Returned by getRoot and always the same object as container, because bind fills both from the
   * one root view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DeliveryBottomNavigation bottomNavigation;

  @NonNull
  public final RecyclerView couponsList;

  @NonNull
  public final RecyclerView dashboard;

  @NonNull
  public final RecyclerView deliveryBanners;

  /**
   * Wraps the included view with id error_generic_delivery_view, built by ErrorViewBinding.bind
   * rather than stored as a raw View.
   */
  @NonNull
  public final ErrorViewBinding errorView;

  /**
   * Found under the id rvIncludeCouponsFeaturedProducts, and typed as a ConstraintLayout rather
   * than a RecyclerView.
   */
  @NonNull
  public final ConstraintLayout featuredProductsSection;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TextView aliasLocation;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final ShoppingListBinding shoppingList;

  @NonNull
  public final SearchProductsBinding searchBox;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView currentLocation;

  @NonNull
  public final LinearLayout categoriesContent;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final LinearLayout margin;

  @NonNull
  public final RecyclerView productCategories;

  /**
   * Found under carousel_coupons_progress_bar; field names here often differ from their layout
   * ids, so check bind before renaming ids or fields.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recentlyBoughtProducts;

  @NonNull
  public final TextView seeAllLink;

  @NonNull
  public final RecyclerView secondaryBanners;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView title;

  /**
   * Parameter order differs from field declaration order, and bind passes arguments by position in
   * exactly this order. Any change here must be mirrored there, and swapping two same-typed
   * parameters, such as the RecyclerViews, would still compile but wire the wrong views.
   */
  public FragmentFeaturedProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout header,
      @NonNull DeliveryBottomNavigation bottomNavigation, @NonNull ErrorViewBinding errorView,
      @NonNull ConstraintLayout container, @NonNull Toolbar toolbar,
      @NonNull SearchProductsBinding searchBox, @NonNull ShoppingListBinding shoppingList,
      @NonNull ImageView backArrow, @NonNull ImageView searchButton,
      @NonNull LinearLayout categoriesContent, @NonNull LinearLayout margin,
      @NonNull LinearLayout locationContainer, @NonNull RecyclerView couponsList,
      @NonNull RecyclerView dashboard, @NonNull RecyclerView deliveryBanners,
      @NonNull ConstraintLayout featuredProductsSection, @NonNull RecyclerView productCategories,
      @NonNull RecyclerView recentlyBoughtProducts, @NonNull RecyclerView secondaryBanners,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView aliasLocation, @NonNull TextView currentLocation,
      @NonNull TextView seeAllLink, @NonNull TextView title) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.header = header;
    this.bottomNavigation = bottomNavigation;
    this.errorView = errorView;
    this.container = container;
    this.toolbar = toolbar;
    this.searchBox = searchBox;
    this.shoppingList = shoppingList;
    this.backArrow = backArrow;
    this.searchButton = searchButton;
    this.categoriesContent = categoriesContent;
    this.margin = margin;
    this.locationContainer = locationContainer;
    this.couponsList = couponsList;
    this.dashboard = dashboard;
    this.deliveryBanners = deliveryBanners;
    this.featuredProductsSection = featuredProductsSection;
    this.productCategories = productCategories;
    this.recentlyBoughtProducts = recentlyBoughtProducts;
    this.secondaryBanners = secondaryBanners;
    this.scrollView = scrollView;
    this.swipeRefresh = swipeRefresh;
    this.aliasLocation = aliasLocation;
    this.currentLocation = currentLocation;
    this.seeAllLink = seeAllLink;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentFeaturedProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeaturedProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater build layout params for the
    // root that suit the parent's type. Attaching, when asked, is done separately with addView, so
    // bind always receives the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.fragment_featured_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeaturedProductsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the return and falling through
    // to the throw, while id still holds the id that was being searched for.
    missingId: {
      id = R.id.carousel_coupons_progress_bar;
      // findChildViewById searches the descendants of rootView and yields null when no view
      // carries the id.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.clHeader;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.deliveryBottomNavigation;
      DeliveryBottomNavigation bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.error_generic_delivery_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // Included layouts are stored as their own bindings; any exception thrown by
      // ErrorViewBinding.bind propagates from here unchanged.
      ErrorViewBinding binding_errorView = ErrorViewBinding.bind(errorView);

      // No lookup is needed for the container because it is the root itself; this cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.featuredProductsToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.iSearchBox;
      View iSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (iSearchBox == null) {
        break missingId;
      }
      SearchProductsBinding binding_searchBox = SearchProductsBinding.bind(iSearchBox);

      id = R.id.iShoppingList;
      View iShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (iShoppingList == null) {
        break missingId;
      }
      ShoppingListBinding binding_shoppingList = ShoppingListBinding.bind(iShoppingList);

      id = R.id.ivBackArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.ivSearchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.llCategoriesContent;
      LinearLayout categoriesContent = ViewBindings.findChildViewById(rootView, id);
      if (categoriesContent == null) {
        break missingId;
      }

      id = R.id.llMargin;
      LinearLayout margin = ViewBindings.findChildViewById(rootView, id);
      if (margin == null) {
        break missingId;
      }

      id = R.id.locationContainer;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.rv_coupons_list;
      RecyclerView couponsList = ViewBindings.findChildViewById(rootView, id);
      if (couponsList == null) {
        break missingId;
      }

      id = R.id.rvDashboard;
      RecyclerView dashboard = ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        break missingId;
      }

      id = R.id.rvDeliveryBanners;
      RecyclerView deliveryBanners = ViewBindings.findChildViewById(rootView, id);
      if (deliveryBanners == null) {
        break missingId;
      }

      id = R.id.rvIncludeCouponsFeaturedProducts;
      // The generic result is cast to the variable's type on assignment, so a view of another
      // class under this id would fail with ClassCastException rather than a missing-view error.
      ConstraintLayout featuredProductsSection = ViewBindings.findChildViewById(rootView, id);
      if (featuredProductsSection == null) {
        break missingId;
      }

      id = R.id.rvProductCategories;
      RecyclerView productCategories = ViewBindings.findChildViewById(rootView, id);
      if (productCategories == null) {
        break missingId;
      }

      id = R.id.rvRecentlyBoughtProducts;
      RecyclerView recentlyBoughtProducts = ViewBindings.findChildViewById(rootView, id);
      if (recentlyBoughtProducts == null) {
        break missingId;
      }

      id = R.id.rvSecondaryBanners;
      RecyclerView secondaryBanners = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBanners == null) {
        break missingId;
      }

      id = R.id.scrollFeaturedProducts;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutFeaturedProducts;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvAliasLocation;
      TextView aliasLocation = ViewBindings.findChildViewById(rootView, id);
      if (aliasLocation == null) {
        break missingId;
      }

      id = R.id.tvCurrentLocation;
      TextView currentLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      id = R.id.txt_see_all_carousel_coupons_products;
      TextView seeAllLink = ViewBindings.findChildViewById(rootView, id);
      if (seeAllLink == null) {
        break missingId;
      }

      id = R.id.txt_title_carousel_coupons_products;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded; the root appears twice in the call, once as
      // rootView and once as container.
      return new FragmentFeaturedProductsBinding((ConstraintLayout) rootView, progressBar, header,
          bottomNavigation, binding_errorView, container, toolbar, binding_searchBox,
          binding_shoppingList, backArrow, searchButton, categoriesContent, margin,
          locationContainer, couponsList, dashboard, deliveryBanners, featuredProductsSection,
          productCategories, recentlyBoughtProducts, secondaryBanners, scrollView, swipeRefresh,
          aliasLocation, currentLocation, seeAllLink, title);
    }
    // getResourceName gives the full name in package:type/entry form. For example, if every
    // earlier view exists but tvAliasLocation does not, the message ends with id/tvAliasLocation.
    // A NullPointerException is unchecked, so callers need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
