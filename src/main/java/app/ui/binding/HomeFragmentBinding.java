/*
 * Holds typed references to the views of the home screen layout, which is rooted at a
 * SwipeRefreshLayout. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or call bind on a view tree they already have. bind looks up 34 children
 * by id in declaration order, builds two nested bindings from container views along the way, and
 * passes everything to the constructor. The first missing id aborts the whole call with a
 * NullPointerException, so every view that bind looks up and hands on is non-null.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.views.TypeOrderView;

/**
 * Every field is final and set once by the constructor, so a binding keeps the view objects that
 * were in the tree when bind ran; views added or replaced later are not picked up.
 */
public final class HomeFragmentBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to SwipeRefreshLayout; swipeRefreshContainer refers to this same
   * object.
   */
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout clMensajeCard;

  @NonNull
  public final ConstraintLayout clMensajeCardHidden;

  @NonNull
  public final LinearLayout clMensajeMigration;

  /**
   * Both TypeOrderView fields take their type from the generic lookup's target, so a view with
   * either id that is not a TypeOrderView fails with ClassCastException in bind.
   */
  @NonNull
  public final TypeOrderView cvTypeOrderGO;

  @NonNull
  public final TypeOrderView cvTypeOrderSuper;

  @NonNull
  public final LinearLayout fixedContainer;

  @NonNull
  public final TextView hfpersonalWelcomeTitle;

  @NonNull
  public final CollapsingToolbarLayout homeCollapsingToolbar;

  @NonNull
  public final AppBarLayout homeDashboardAppbar;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final ImageView imgVwEmptyStateHomeBanners;

  @NonNull
  public final ImageView imgVwHomeEmptyState;

  @NonNull
  public final NestedScrollView layoutHomeContainer;

  @NonNull
  public final LinearLayout llContainerState;

  @NonNull
  public final LinearLayout llEmptyScreenLayout;

  @NonNull
  public final LinearLayout llVerticals;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final LinearLayout pointsHeaderLayout;

  @NonNull
  public final RecyclerView rvDashboard;

  @NonNull
  public final RecyclerView rvHomeBanners;

  @NonNull
  public final RecyclerView rvSuggestedSections;

  /**
   * Same object as rootView, kept under a second name; bind casts the root instead of searching
   * for it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshContainer;

  @NonNull
  public final TextView tv2MensajeCard;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvMensajeCard;

  @NonNull
  public final TextView tvMensajeCard2;

  @NonNull
  public final TextView tvMensajeMigration;

  @NonNull
  public final TextView tvRetryButton;

  @NonNull
  public final TextView txtVwEmptyStateHomeBanners;

  @NonNull
  public final TextView txtVwHomeFeaturesTitle;

  /**
   * Nested binding over the included view with id viewAnonymousComponent, not the raw view; its
   * own children are reached through this object.
   */
  @NonNull
  public final HomeLoginButtonsBinding viewAnonymousComponent;

  @NonNull
  public final ConstraintLayout viewContainerHomeBanners;

  @NonNull
  public final ConstraintLayout viewEmptyStateHomeBanners;

  /**
   * Nested binding built the same way as viewAnonymousComponent, from the child with id
   * viewLoggedInComponent.
   */
  @NonNull
  public final LoggedInTitleItemBinding viewLoggedInComponent;

  /**
   * Declared as plain View, so the lookup accepts any view type under this id.
   */
  @NonNull
  public final View viewSeparator;

  /**
   * Stores each argument as given with no null or type checks; the non-null guarantee comes from
   * bind, so direct callers must supply real views themselves.
   */
  public HomeFragmentBinding(@NonNull SwipeRefreshLayout rootView, @NonNull LinearLayout clMensajeCard,
      @NonNull ConstraintLayout clMensajeCardHidden, @NonNull LinearLayout clMensajeMigration,
      @NonNull TypeOrderView cvTypeOrderGO, @NonNull TypeOrderView cvTypeOrderSuper,
      @NonNull LinearLayout fixedContainer, @NonNull TextView hfpersonalWelcomeTitle,
      @NonNull CollapsingToolbarLayout homeCollapsingToolbar, @NonNull AppBarLayout homeDashboardAppbar,
      @NonNull Toolbar homeToolbar, @NonNull ImageView imgVwEmptyStateHomeBanners,
      @NonNull ImageView imgVwHomeEmptyState, @NonNull NestedScrollView layoutHomeContainer,
      @NonNull LinearLayout llContainerState, @NonNull LinearLayout llEmptyScreenLayout,
      @NonNull LinearLayout llVerticals, @NonNull CoordinatorLayout mainLayout,
      @NonNull LinearLayout pointsHeaderLayout, @NonNull RecyclerView rvDashboard,
      @NonNull RecyclerView rvHomeBanners, @NonNull RecyclerView rvSuggestedSections,
      @NonNull SwipeRefreshLayout swipeRefreshContainer, @NonNull TextView tv2MensajeCard,
      @NonNull TextView tvErrorMessage, @NonNull TextView tvMensajeCard, @NonNull TextView tvMensajeCard2,
      @NonNull TextView tvMensajeMigration, @NonNull TextView tvRetryButton,
      @NonNull TextView txtVwEmptyStateHomeBanners, @NonNull TextView txtVwHomeFeaturesTitle,
      @NonNull HomeLoginButtonsBinding viewAnonymousComponent,
      @NonNull ConstraintLayout viewContainerHomeBanners,
      @NonNull ConstraintLayout viewEmptyStateHomeBanners,
      @NonNull LoggedInTitleItemBinding viewLoggedInComponent, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.clMensajeCard = clMensajeCard;
    this.clMensajeCardHidden = clMensajeCardHidden;
    this.clMensajeMigration = clMensajeMigration;
    this.cvTypeOrderGO = cvTypeOrderGO;
    this.cvTypeOrderSuper = cvTypeOrderSuper;
    this.fixedContainer = fixedContainer;
    this.hfpersonalWelcomeTitle = hfpersonalWelcomeTitle;
    this.homeCollapsingToolbar = homeCollapsingToolbar;
    this.homeDashboardAppbar = homeDashboardAppbar;
    this.homeToolbar = homeToolbar;
    this.imgVwEmptyStateHomeBanners = imgVwEmptyStateHomeBanners;
    this.imgVwHomeEmptyState = imgVwHomeEmptyState;
    this.layoutHomeContainer = layoutHomeContainer;
    this.llContainerState = llContainerState;
    this.llEmptyScreenLayout = llEmptyScreenLayout;
    this.llVerticals = llVerticals;
    this.mainLayout = mainLayout;
    this.pointsHeaderLayout = pointsHeaderLayout;
    this.rvDashboard = rvDashboard;
    this.rvHomeBanners = rvHomeBanners;
    this.rvSuggestedSections = rvSuggestedSections;
    this.swipeRefreshContainer = swipeRefreshContainer;
    this.tv2MensajeCard = tv2MensajeCard;
    this.tvErrorMessage = tvErrorMessage;
    this.tvMensajeCard = tvMensajeCard;
    this.tvMensajeCard2 = tvMensajeCard2;
    this.tvMensajeMigration = tvMensajeMigration;
    this.tvRetryButton = tvRetryButton;
    this.txtVwEmptyStateHomeBanners = txtVwEmptyStateHomeBanners;
    this.txtVwHomeFeaturesTitle = txtVwHomeFeaturesTitle;
    this.viewAnonymousComponent = viewAnonymousComponent;
    this.viewContainerHomeBanners = viewContainerHomeBanners;
    this.viewEmptyStateHomeBanners = viewEmptyStateHomeBanners;
    this.viewLoggedInComponent = viewLoggedInComponent;
    this.viewSeparator = viewSeparator;
  }

  /**
   * Returns the same root object as swipeRefreshContainer, narrowed to SwipeRefreshLayout rather
   * than View.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params but never lets the inflater attach, then adds the
   * view by hand when attachToParent is true.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root; with true, LayoutInflater would
    // return parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    // Adds the inflated root to the end of parent's children; its layout params were already
    // generated from parent during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches each id among the root's descendants, never the root itself, and takes them in the
   * same order as the fields are declared.
   */
  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if the layout lacks rvHomeBanners, the first 19 lookups succeed, id holds
      // R.id.rvHomeBanners when the block breaks, and the message names that id;
      // rvSuggestedSections and every later view are never searched, so a second missing view only
      // shows after the first is restored.
      id = R.id.clMensajeCard;
      LinearLayout clMensajeCard = ViewBindings.findChildViewById(rootView, id);
      if (clMensajeCard == null) {
        break missingId;
      }

      id = R.id.clMensajeCardHidden;
      ConstraintLayout clMensajeCardHidden = ViewBindings.findChildViewById(rootView, id);
      if (clMensajeCardHidden == null) {
        break missingId;
      }

      id = R.id.clMensajeMigration;
      LinearLayout clMensajeMigration = ViewBindings.findChildViewById(rootView, id);
      if (clMensajeMigration == null) {
        break missingId;
      }

      // The generic lookup casts to the declared type; a view with this id of another class throws
      // ClassCastException here rather than a missing-view error.
      id = R.id.cvTypeOrderGO;
      TypeOrderView cvTypeOrderGO = ViewBindings.findChildViewById(rootView, id);
      if (cvTypeOrderGO == null) {
        break missingId;
      }

      id = R.id.cvTypeOrderSuper;
      TypeOrderView cvTypeOrderSuper = ViewBindings.findChildViewById(rootView, id);
      if (cvTypeOrderSuper == null) {
        break missingId;
      }

      id = R.id.fixedContainer;
      LinearLayout fixedContainer = ViewBindings.findChildViewById(rootView, id);
      if (fixedContainer == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camel case, so renaming the id in the
      // layout means changing this reference, not the field.
      id = R.id.hfpersonal_welcome_title;
      TextView hfpersonalWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (hfpersonalWelcomeTitle == null) {
        break missingId;
      }

      id = R.id.homeCollapsing_toolbar;
      CollapsingToolbarLayout homeCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.homeDashboardAppbar;
      AppBarLayout homeDashboardAppbar = ViewBindings.findChildViewById(rootView, id);
      if (homeDashboardAppbar == null) {
        break missingId;
      }

      id = R.id.homeToolbar;
      Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.imgVwEmptyStateHomeBanners;
      ImageView imgVwEmptyStateHomeBanners = ViewBindings.findChildViewById(rootView, id);
      if (imgVwEmptyStateHomeBanners == null) {
        break missingId;
      }

      id = R.id.imgVwHomeEmptyState;
      ImageView imgVwHomeEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (imgVwHomeEmptyState == null) {
        break missingId;
      }

      // bind does not check how this scroll view nests relative to the other views, only that each
      // id exists somewhere below the root.
      id = R.id.layoutHomeContainer;
      NestedScrollView layoutHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeContainer == null) {
        break missingId;
      }

      id = R.id.llContainerState;
      LinearLayout llContainerState = ViewBindings.findChildViewById(rootView, id);
      if (llContainerState == null) {
        break missingId;
      }

      id = R.id.llEmptyScreenLayout;
      LinearLayout llEmptyScreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyScreenLayout == null) {
        break missingId;
      }

      id = R.id.llVerticals;
      LinearLayout llVerticals = ViewBindings.findChildViewById(rootView, id);
      if (llVerticals == null) {
        break missingId;
      }

      // Another underscore id mapped to a camel-case field, like hfpersonal_welcome_title above.
      id = R.id.main_layout;
      CoordinatorLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.pointsHeaderLayout;
      LinearLayout pointsHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsHeaderLayout == null) {
        break missingId;
      }

      // Three RecyclerViews follow; bind only finds them, so adapters and layout managers are left
      // for the caller to set.
      id = R.id.rvDashboard;
      RecyclerView rvDashboard = ViewBindings.findChildViewById(rootView, id);
      if (rvDashboard == null) {
        break missingId;
      }

      id = R.id.rvHomeBanners;
      RecyclerView rvHomeBanners = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeBanners == null) {
        break missingId;
      }

      id = R.id.rvSuggestedSections;
      RecyclerView rvSuggestedSections = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestedSections == null) {
        break missingId;
      }

      // No lookup here: the root itself is the SwipeRefreshLayout, and the child search would not
      // match it. This cast runs after 21 successful lookups, so a root of another type fails with
      // ClassCastException only when those views exist.
      SwipeRefreshLayout swipeRefreshContainer = (SwipeRefreshLayout) rootView;

      id = R.id.tv2MensajeCard;
      TextView tv2MensajeCard = ViewBindings.findChildViewById(rootView, id);
      if (tv2MensajeCard == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvMensajeCard;
      TextView tvMensajeCard = ViewBindings.findChildViewById(rootView, id);
      if (tvMensajeCard == null) {
        break missingId;
      }

      id = R.id.tvMensajeCard2;
      TextView tvMensajeCard2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMensajeCard2 == null) {
        break missingId;
      }

      id = R.id.tvMensajeMigration;
      TextView tvMensajeMigration = ViewBindings.findChildViewById(rootView, id);
      if (tvMensajeMigration == null) {
        break missingId;
      }

      id = R.id.tvRetryButton;
      TextView tvRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRetryButton == null) {
        break missingId;
      }

      id = R.id.txtVwEmptyStateHomeBanners;
      TextView txtVwEmptyStateHomeBanners = ViewBindings.findChildViewById(rootView, id);
      if (txtVwEmptyStateHomeBanners == null) {
        break missingId;
      }

      id = R.id.txtVwHomeFeaturesTitle;
      TextView txtVwHomeFeaturesTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtVwHomeFeaturesTitle == null) {
        break missingId;
      }

      // Found as a plain View because only the nested binding below needs its concrete type.
      id = R.id.viewAnonymousComponent;
      View viewAnonymousComponent = ViewBindings.findChildViewById(rootView, id);
      if (viewAnonymousComponent == null) {
        break missingId;
      }
      // Built as soon as the child is found, before later ids are searched; an exception from this
      // nested bind stops the outer one, and the remaining views are not looked up.
      HomeLoginButtonsBinding binding_viewAnonymousComponent = HomeLoginButtonsBinding.bind(viewAnonymousComponent);

      id = R.id.viewContainerHomeBanners;
      ConstraintLayout viewContainerHomeBanners = ViewBindings.findChildViewById(rootView, id);
      if (viewContainerHomeBanners == null) {
        break missingId;
      }

      id = R.id.viewEmptyStateHomeBanners;
      ConstraintLayout viewEmptyStateHomeBanners = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyStateHomeBanners == null) {
        break missingId;
      }

      id = R.id.viewLoggedInComponent;
      View viewLoggedInComponent = ViewBindings.findChildViewById(rootView, id);
      if (viewLoggedInComponent == null) {
        break missingId;
      }
      // Same pattern as the anonymous component: the nested binding, not the raw view, is what the
      // constructor receives.
      LoggedInTitleItemBinding binding_viewLoggedInComponent = LoggedInTitleItemBinding.bind(viewLoggedInComponent);

      // Last lookup; reaching the return below means all 34 searched ids were found.
      id = R.id.viewSeparator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; both it and
      // swipeRefreshContainer end up pointing to the same SwipeRefreshLayout.
      return new HomeFragmentBinding((SwipeRefreshLayout) rootView, clMensajeCard,
          clMensajeCardHidden, clMensajeMigration, cvTypeOrderGO, cvTypeOrderSuper, fixedContainer,
          hfpersonalWelcomeTitle, homeCollapsingToolbar, homeDashboardAppbar, homeToolbar,
          imgVwEmptyStateHomeBanners, imgVwHomeEmptyState, layoutHomeContainer, llContainerState,
          llEmptyScreenLayout, llVerticals, mainLayout, pointsHeaderLayout, rvDashboard,
          rvHomeBanners, rvSuggestedSections, swipeRefreshContainer, tv2MensajeCard, tvErrorMessage,
          tvMensajeCard, tvMensajeCard2, tvMensajeMigration, tvRetryButton,
          txtVwEmptyStateHomeBanners, txtVwHomeFeaturesTitle, binding_viewAnonymousComponent,
          viewContainerHomeBanners, viewEmptyStateHomeBanners, binding_viewLoggedInComponent,
          viewSeparator);
    }
    // Only reached through a break, so id holds the first missing view's id; getResourceName turns
    // it into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
