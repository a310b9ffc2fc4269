/*
 * Gives typed, named access to the views of the account_fragment layout so callers do not look
 * each one up by id. The inflate overloads build the view tree from R.layout.account_fragment and
 * pass its root to bind. bind, which can also be called on a tree inflated elsewhere, finds each
 * required child by id and passes them all to the constructor. Three included sub-layouts are
 * wrapped in their own binding objects rather than exposed as raw views. The layout and this class
 * must declare the same ids and compatible types, or bind throws instead of returning.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.lannenia.mioxxo.R;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the root through
 * getRoot. Every field is final and is assigned once in the constructor, so an instance describes
 * exactly one inflated tree; inflating the layout again needs a new binding.
 */
public final class AccountFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the supplied root to
   * SwipeRefreshLayout, so a layout whose top element is another type cannot be bound.
   */
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout LocationItemAccount;

  @NonNull
  public final ConstraintLayout accountActiveOrdersButton;

  @NonNull
  public final TextView accountActiveOrdersText;

  @NonNull
  public final ConstraintLayout accountActiveParcelButton;

  @NonNull
  public final TextView accountActiveParcelText;

  @NonNull
  public final LinearLayout accountBottomSection;

  @NonNull
  public final LinearLayout accountDeliverySection;

  @NonNull
  public final LinearLayout accountFaqButton;

  /**
   * Typed only as View, so callers get the base View API here and must cast themselves if they
   * need anything more specific.
   */
  @NonNull
  public final View accountImageBackground;

  @NonNull
  public final LinearLayout accountManageCardButton;

  @NonNull
  public final TextView accountManageCardText;

  @NonNull
  public final LinearLayout accountMargin;

  @NonNull
  public final LinearLayout accountMoreAboutSection;

  @NonNull
  public final LinearLayout accountParcelSection;

  @NonNull
  public final LinearLayout accountPremiaSection;

  @NonNull
  public final LinearLayout accountPrivacyPolicyButton;

  @NonNull
  public final TextView accountPrivacyPolicyText;

  @NonNull
  public final LinearLayout accountTermsAndConditionsButton;

  @NonNull
  public final TextView accountTermsAndConditionsText;

  @NonNull
  public final Toolbar accountToolbar;

  /**
   * Declared as AppCompatTextView rather than TextView, so the AppCompat-specific methods are
   * reachable without a cast.
   */
  @NonNull
  public final AppCompatTextView actShoppingList;

  @NonNull
  public final ImageView activeOrdersImage;

  @NonNull
  public final ImageView activeParcelImage;

  @NonNull
  public final LinearLayout addressesItemAccount;

  @NonNull
  public final TextView buttonLogOutAccount;

  @NonNull
  public final LinearLayout couponsItemAccount;

  @NonNull
  public final CollapsingToolbarLayout homeCollapsingToolbar;

  @NonNull
  public final AppBarLayout homeDashboardAppbarAccount;

  @NonNull
  public final ImageView iconTagLocationAccount;

  @NonNull
  public final ImageView imgCardPremia;

  @NonNull
  public final ImageView imgCardPremiaBadge;

  @NonNull
  public final LinearLayout invoiceSection;

  @NonNull
  public final ImageView ivAddresses;

  @NonNull
  public final ImageView ivCoupons;

  @NonNull
  public final ImageView ivOptionPayments;

  @NonNull
  public final ImageView ivTransactionHistory;

  /**
   * Looked up under the id main_layout; the field name is the camel-case form of that id.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final LinearLayout myGeneratedInvoicesButton;

  @NonNull
  public final LinearLayout myRFCsItemAccount;

  @NonNull
  public final LinearLayout notificationsItemAccount;

  @NonNull
  public final NestedScrollView nsvAccount;

  @NonNull
  public final LinearLayout optionsPaymentsItemAccount;

  @NonNull
  public final RelativeLayout pointsHeaderLayout;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root instead of
   * searching for a child, so setting refresh state through either field affects one view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView textLocationLabelAccount;

  @NonNull
  public final LinearLayout transactionHistoryItemAccount;

  @NonNull
  public final TextView tvOrdersNumber;

  @NonNull
  public final TextView tvParcelNumber;

  @NonNull
  public final TextView txtVersionNameAccount;

  @NonNull
  public final LinearLayout unsuscribePremiaButton;

  @NonNull
  public final TextView unsuscribePremiaText;

  /**
   * Wraps the view with id viewAnonymousComponent; its own bind runs inside this class's bind, so
   * the two are built together.
   */
  @NonNull
  public final AnonymousAccountBinding anonymousComponent;

  /**
   * Wraps the view with id viewClientErrorComponent, bound in the same pass as this object.
   */
  @NonNull
  public final ErrorConnectionAccountBinding clientErrorComponent;

  /**
   * Capitalised unlike the other fields, while the constructor parameter is loggedInComponent;
   * code reading it must use the capitalised name. Wraps the view with id viewLoggedInComponent.
   */
  @NonNull
  public final LoggedInAccountBinding LoggedInComponent;

  public AccountFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout LocationItemAccount,
      @NonNull ConstraintLayout accountActiveOrdersButton,
      @NonNull TextView accountActiveOrdersText,
      @NonNull ConstraintLayout accountActiveParcelButton,
      @NonNull TextView accountActiveParcelText, @NonNull LinearLayout accountBottomSection,
      @NonNull LinearLayout accountDeliverySection, @NonNull LinearLayout accountFaqButton,
      @NonNull View accountImageBackground, @NonNull LinearLayout accountManageCardButton,
      @NonNull TextView accountManageCardText, @NonNull LinearLayout accountMargin,
      @NonNull LinearLayout accountMoreAboutSection, @NonNull LinearLayout accountParcelSection,
      @NonNull LinearLayout accountPremiaSection, @NonNull LinearLayout accountPrivacyPolicyButton,
      @NonNull TextView accountPrivacyPolicyText,
      @NonNull LinearLayout accountTermsAndConditionsButton,
      @NonNull TextView accountTermsAndConditionsText, @NonNull Toolbar accountToolbar,
      @NonNull AppCompatTextView actShoppingList, @NonNull ImageView activeOrdersImage,
      @NonNull ImageView activeParcelImage, @NonNull LinearLayout addressesItemAccount,
      @NonNull TextView buttonLogOutAccount, @NonNull LinearLayout couponsItemAccount,
      @NonNull CollapsingToolbarLayout homeCollapsingToolbar,
      @NonNull AppBarLayout homeDashboardAppbarAccount, @NonNull ImageView iconTagLocationAccount,
      @NonNull ImageView imgCardPremia, @NonNull ImageView imgCardPremiaBadge,
      @NonNull LinearLayout invoiceSection, @NonNull ImageView ivAddresses,
      @NonNull ImageView ivCoupons, @NonNull ImageView ivOptionPayments,
      @NonNull ImageView ivTransactionHistory, @NonNull CoordinatorLayout mainLayout,
      @NonNull LinearLayout myGeneratedInvoicesButton, @NonNull LinearLayout myRFCsItemAccount,
      @NonNull LinearLayout notificationsItemAccount, @NonNull NestedScrollView nsvAccount,
      @NonNull LinearLayout optionsPaymentsItemAccount,
      @NonNull RelativeLayout pointsHeaderLayout, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView textLocationLabelAccount,
      @NonNull LinearLayout transactionHistoryItemAccount, @NonNull TextView tvOrdersNumber,
      @NonNull TextView tvParcelNumber, @NonNull TextView txtVersionNameAccount,
      @NonNull LinearLayout unsuscribePremiaButton, @NonNull TextView unsuscribePremiaText,
      @NonNull AnonymousAccountBinding anonymousComponent,
      @NonNull ErrorConnectionAccountBinding clientErrorComponent,
      @NonNull LoggedInAccountBinding loggedInComponent) {
    // Each parameter is copied to the field of the same name, except loggedInComponent, which goes
    // to LoggedInComponent at the end.
    this.rootView = rootView;
    this.LocationItemAccount = LocationItemAccount;
    this.accountActiveOrdersButton = accountActiveOrdersButton;
    this.accountActiveOrdersText = accountActiveOrdersText;
    this.accountActiveParcelButton = accountActiveParcelButton;
    this.accountActiveParcelText = accountActiveParcelText;
    this.accountBottomSection = accountBottomSection;
    this.accountDeliverySection = accountDeliverySection;
    this.accountFaqButton = accountFaqButton;
    this.accountImageBackground = accountImageBackground;
    this.accountManageCardButton = accountManageCardButton;
    this.accountManageCardText = accountManageCardText;
    this.accountMargin = accountMargin;
    this.accountMoreAboutSection = accountMoreAboutSection;
    this.accountParcelSection = accountParcelSection;
    this.accountPremiaSection = accountPremiaSection;
    this.accountPrivacyPolicyButton = accountPrivacyPolicyButton;
    this.accountPrivacyPolicyText = accountPrivacyPolicyText;
    this.accountTermsAndConditionsButton = accountTermsAndConditionsButton;
    this.accountTermsAndConditionsText = accountTermsAndConditionsText;
    this.accountToolbar = accountToolbar;
    this.actShoppingList = actShoppingList;
    this.activeOrdersImage = activeOrdersImage;
    this.activeParcelImage = activeParcelImage;
    this.addressesItemAccount = addressesItemAccount;
    this.buttonLogOutAccount = buttonLogOutAccount;
    this.couponsItemAccount = couponsItemAccount;
    this.homeCollapsingToolbar = homeCollapsingToolbar;
    this.homeDashboardAppbarAccount = homeDashboardAppbarAccount;
    this.iconTagLocationAccount = iconTagLocationAccount;
    this.imgCardPremia = imgCardPremia;
    this.imgCardPremiaBadge = imgCardPremiaBadge;
    this.invoiceSection = invoiceSection;
    this.ivAddresses = ivAddresses;
    this.ivCoupons = ivCoupons;
    this.ivOptionPayments = ivOptionPayments;
    this.ivTransactionHistory = ivTransactionHistory;
    this.mainLayout = mainLayout;
    this.myGeneratedInvoicesButton = myGeneratedInvoicesButton;
    this.myRFCsItemAccount = myRFCsItemAccount;
    this.notificationsItemAccount = notificationsItemAccount;
    this.nsvAccount = nsvAccount;
    this.optionsPaymentsItemAccount = optionsPaymentsItemAccount;
    this.pointsHeaderLayout = pointsHeaderLayout;
    this.swipeRefresh = swipeRefresh;
    this.textLocationLabelAccount = textLocationLabelAccount;
    this.transactionHistoryItemAccount = transactionHistoryItemAccount;
    this.tvOrdersNumber = tvOrdersNumber;
    this.tvParcelNumber = tvParcelNumber;
    this.txtVersionNameAccount = txtVersionNameAccount;
    this.unsuscribePremiaButton = unsuscribePremiaButton;
    this.unsuscribePremiaText = unsuscribePremiaText;
    this.anonymousComponent = anonymousComponent;
    this.clientErrorComponent = clientErrorComponent;
    this.LoggedInComponent = loggedInComponent;
  }

  /**
   * Narrows the ViewBinding return type to SwipeRefreshLayout, so callers get the refresh API from
   * getRoot without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so layout parameters that depend on a parent are
   * not applied to the root; use the three-argument form when a container is known.
   */
  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it; with
   * false, parent may be null and is used only to compute layout parameters during inflation.
   */
  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own root rather than the parent; with true
    // it would return parent, and bind would then look up ids from the container instead of this
    // layout's root.
    View root = inflater.inflate(R.layout.account_fragment, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's top view while still
    // honouring attachToParent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a bind failure leaves the root already added to parent.
    return bind(root);
  }

  /**
   * Reads rootView's children and never inflates, so it also works on a tree inflated by other
   * means. Each lookup result is assigned to a typed local, and the cast that Java inserts there
   * throws ClassCastException if a view with the right id has an unexpected type.
   */
  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break; that
    // code therefore runs only when a view is missing, and id still holds the id of the lookup
    // that failed.
    missingId: {
      // id is updated before every lookup; this is what lets the error path name the exact view
      // that was absent.
      id = R.id.LocationItemAccount;
      // findChildViewById searches below rootView, so a view with this id elsewhere in the window
      // is not found and counts as missing.
      LinearLayout LocationItemAccount = ViewBindings.findChildViewById(rootView, id);
      if (LocationItemAccount == null) {
        break missingId;
      }

      id = R.id.accountActiveOrdersButton;
      ConstraintLayout accountActiveOrdersButton = ViewBindings.findChildViewById(rootView, id);
      if (accountActiveOrdersButton == null) {
        break missingId;
      }

      id = R.id.accountActiveOrdersText;
      TextView accountActiveOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (accountActiveOrdersText == null) {
        break missingId;
      }

      id = R.id.accountActiveParcelButton;
      ConstraintLayout accountActiveParcelButton = ViewBindings.findChildViewById(rootView, id);
      if (accountActiveParcelButton == null) {
        break missingId;
      }

      id = R.id.accountActiveParcelText;
      TextView accountActiveParcelText = ViewBindings.findChildViewById(rootView, id);
      if (accountActiveParcelText == null) {
        break missingId;
      }

      id = R.id.accountBottomSection;
      LinearLayout accountBottomSection = ViewBindings.findChildViewById(rootView, id);
      if (accountBottomSection == null) {
        break missingId;
      }

      id = R.id.accountDeliverySection;
      LinearLayout accountDeliverySection = ViewBindings.findChildViewById(rootView, id);
      if (accountDeliverySection == null) {
        break missingId;
      }

      id = R.id.accountFaqButton;
      LinearLayout accountFaqButton = ViewBindings.findChildViewById(rootView, id);
      if (accountFaqButton == null) {
        break missingId;
      }

      id = R.id.accountImageBackground;
      // Example of the failure path: if the layout lacks accountImageBackground, this lookup
      // returns null, the break leaves the block with id equal to R.id.accountImageBackground, and
      // the thrown message names that resource while no later lookup runs.
      View accountImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (accountImageBackground == null) {
        break missingId;
      }

      id = R.id.accountManageCardButton;
      LinearLayout accountManageCardButton = ViewBindings.findChildViewById(rootView, id);
      if (accountManageCardButton == null) {
        break missingId;
      }

      id = R.id.accountManageCardText;
      TextView accountManageCardText = ViewBindings.findChildViewById(rootView, id);
      if (accountManageCardText == null) {
        break missingId;
      }

      id = R.id.accountMargin;
      LinearLayout accountMargin = ViewBindings.findChildViewById(rootView, id);
      if (accountMargin == null) {
        break missingId;
      }

      id = R.id.accountMoreAboutSection;
      LinearLayout accountMoreAboutSection = ViewBindings.findChildViewById(rootView, id);
      if (accountMoreAboutSection == null) {
        break missingId;
      }

      id = R.id.accountParcelSection;
      LinearLayout accountParcelSection = ViewBindings.findChildViewById(rootView, id);
      if (accountParcelSection == null) {
        break missingId;
      }

      id = R.id.accountPremiaSection;
      LinearLayout accountPremiaSection = ViewBindings.findChildViewById(rootView, id);
      if (accountPremiaSection == null) {
        break missingId;
      }

      id = R.id.accountPrivacyPolicyButton;
      LinearLayout accountPrivacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (accountPrivacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.accountPrivacyPolicyText;
      TextView accountPrivacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (accountPrivacyPolicyText == null) {
        break missingId;
      }

      id = R.id.accountTermsAndConditionsButton;
      LinearLayout accountTermsAndConditionsButton = ViewBindings.findChildViewById(rootView, id);
      if (accountTermsAndConditionsButton == null) {
        break missingId;
      }

      id = R.id.accountTermsAndConditionsText;
      TextView accountTermsAndConditionsText = ViewBindings.findChildViewById(rootView, id);
      if (accountTermsAndConditionsText == null) {
        break missingId;
      }

      id = R.id.accountToolbar;
      Toolbar accountToolbar = ViewBindings.findChildViewById(rootView, id);
      if (accountToolbar == null) {
        break missingId;
      }

      id = R.id.actShoppingList;
      AppCompatTextView actShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (actShoppingList == null) {
        break missingId;
      }

      id = R.id.activeOrdersImage;
      ImageView activeOrdersImage = ViewBindings.findChildViewById(rootView, id);
      if (activeOrdersImage == null) {
        break missingId;
      }

      id = R.id.activeParcelImage;
      ImageView activeParcelImage = ViewBindings.findChildViewById(rootView, id);
      if (activeParcelImage == null) {
        break missingId;
      }

      id = R.id.addressesItemAccount;
      LinearLayout addressesItemAccount = ViewBindings.findChildViewById(rootView, id);
      if (addressesItemAccount == null) {
        break missingId;
      }

      id = R.id.buttonLogOutAccount;
      TextView buttonLogOutAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogOutAccount == null) {
        break missingId;
      }

      id = R.id.couponsItemAccount;
      LinearLayout couponsItemAccount = ViewBindings.findChildViewById(rootView, id);
      if (couponsItemAccount == null) {
        break missingId;
      }

      // The resource id is homeCollapsing_toolbar, while the local and field use
      // homeCollapsingToolbar; renaming the id in the layout means changing this reference to
      // match.
      id = R.id.homeCollapsing_toolbar;
      CollapsingToolbarLayout homeCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.homeDashboardAppbarAccount;
      AppBarLayout homeDashboardAppbarAccount = ViewBindings.findChildViewById(rootView, id);
      if (homeDashboardAppbarAccount == null) {
        break missingId;
      }

      id = R.id.iconTagLocationAccount;
      ImageView iconTagLocationAccount = ViewBindings.findChildViewById(rootView, id);
      if (iconTagLocationAccount == null) {
        break missingId;
      }

      id = R.id.imgCardPremia;
      ImageView imgCardPremia = ViewBindings.findChildViewById(rootView, id);
      if (imgCardPremia == null) {
        break missingId;
      }

      id = R.id.imgCardPremiaBadge;
      ImageView imgCardPremiaBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgCardPremiaBadge == null) {
        break missingId;
      }

      id = R.id.invoiceSection;
      LinearLayout invoiceSection = ViewBindings.findChildViewById(rootView, id);
      if (invoiceSection == null) {
        break missingId;
      }

      id = R.id.ivAddresses;
      ImageView ivAddresses = ViewBindings.findChildViewById(rootView, id);
      if (ivAddresses == null) {
        break missingId;
      }

      id = R.id.ivCoupons;
      ImageView ivCoupons = ViewBindings.findChildViewById(rootView, id);
      if (ivCoupons == null) {
        break missingId;
      }

      id = R.id.ivOptionPayments;
      ImageView ivOptionPayments = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionPayments == null) {
        break missingId;
      }

      id = R.id.ivTransactionHistory;
      ImageView ivTransactionHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivTransactionHistory == null) {
        break missingId;
      }

      // Looked up under main_layout and stored as mainLayout; the same rule applies when the
      // layout id is renamed.
      id = R.id.main_layout;
      CoordinatorLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.myGeneratedInvoicesButton;
      LinearLayout myGeneratedInvoicesButton = ViewBindings.findChildViewById(rootView, id);
      if (myGeneratedInvoicesButton == null) {
        break missingId;
      }

      id = R.id.myRFCsItemAccount;
      LinearLayout myRFCsItemAccount = ViewBindings.findChildViewById(rootView, id);
      if (myRFCsItemAccount == null) {
        break missingId;
      }

      id = R.id.notificationsItemAccount;
      LinearLayout notificationsItemAccount = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItemAccount == null) {
        break missingId;
      }

      id = R.id.nsvAccount;
      NestedScrollView nsvAccount = ViewBindings.findChildViewById(rootView, id);
      if (nsvAccount == null) {
        break missingId;
      }

      id = R.id.optionsPaymentsItemAccount;
      LinearLayout optionsPaymentsItemAccount = ViewBindings.findChildViewById(rootView, id);
      if (optionsPaymentsItemAccount == null) {
        break missingId;
      }

      id = R.id.pointsHeaderLayout;
      RelativeLayout pointsHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsHeaderLayout == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast. If any earlier child is missing, bind throws
      // NullPointerException first; if all earlier children exist but the root is not a
      // SwipeRefreshLayout, this line throws ClassCastException, and that exception does not name
      // a view id.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      // Lookups resume after the cast, so a missing textLocationLabelAccount is reported only when
      // the root has already passed the cast.
      id = R.id.textLocationLabelAccount;
      TextView textLocationLabelAccount = ViewBindings.findChildViewById(rootView, id);
      if (textLocationLabelAccount == null) {
        break missingId;
      }

      id = R.id.transactionHistoryItemAccount;
      LinearLayout transactionHistoryItemAccount = ViewBindings.findChildViewById(rootView, id);
      if (transactionHistoryItemAccount == null) {
        break missingId;
      }

      id = R.id.tvOrdersNumber;
      TextView tvOrdersNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdersNumber == null) {
        break missingId;
      }

      id = R.id.tvParcelNumber;
      TextView tvParcelNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvParcelNumber == null) {
        break missingId;
      }

      id = R.id.txtVersionNameAccount;
      TextView txtVersionNameAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionNameAccount == null) {
        break missingId;
      }

      id = R.id.unsuscribePremiaButton;
      LinearLayout unsuscribePremiaButton = ViewBindings.findChildViewById(rootView, id);
      if (unsuscribePremiaButton == null) {
        break missingId;
      }

      id = R.id.unsuscribePremiaText;
      TextView unsuscribePremiaText = ViewBindings.findChildViewById(rootView, id);
      if (unsuscribePremiaText == null) {
        break missingId;
      }

      // The included layout is first found as a plain View under its own id in this layout, then
      // handed to its binding class.
      id = R.id.viewAnonymousComponent;
      View viewAnonymousComponent = ViewBindings.findChildViewById(rootView, id);
      if (viewAnonymousComponent == null) {
        break missingId;
      }
      // Runs only after the null check, so AnonymousAccountBinding.bind always receives a found
      // view; any exception it throws passes straight out of this method, because nothing here
      // catches it.
      AnonymousAccountBinding anonymousComponent = AnonymousAccountBinding.bind(viewAnonymousComponent);

      // Same two-step pattern: the included view must exist under viewClientErrorComponent before
      // its binding is built.
      id = R.id.viewClientErrorComponent;
      View viewClientErrorComponent = ViewBindings.findChildViewById(rootView, id);
      if (viewClientErrorComponent == null) {
        break missingId;
      }
      // Resolves the error component's children relative to the included view, not relative to
      // rootView.
      ErrorConnectionAccountBinding clientErrorComponent = ErrorConnectionAccountBinding.bind(viewClientErrorComponent);

      // Last required lookup; when it succeeds, every local passed to the constructor below has
      // been assigned.
      id = R.id.viewLoggedInComponent;
      View viewLoggedInComponent = ViewBindings.findChildViewById(rootView, id);
      if (viewLoggedInComponent == null) {
        break missingId;
      }
      // Built last, so the earlier nested bindings have already been created when this one runs.
      LoggedInAccountBinding LoggedInComponent = LoggedInAccountBinding.bind(viewLoggedInComponent);

      // Argument order must match the constructor's parameter order exactly; several neighbours
      // share a type such as LinearLayout or TextView, so a swap would still compile and would
      // connect fields to the wrong views.
      return new AccountFragmentBinding((SwipeRefreshLayout) rootView, LocationItemAccount,
          accountActiveOrdersButton, accountActiveOrdersText, accountActiveParcelButton,
          accountActiveParcelText, accountBottomSection, accountDeliverySection, accountFaqButton,
          accountImageBackground, accountManageCardButton, accountManageCardText, accountMargin,
          accountMoreAboutSection, accountParcelSection, accountPremiaSection,
          accountPrivacyPolicyButton, accountPrivacyPolicyText, accountTermsAndConditionsButton,
          accountTermsAndConditionsText, accountToolbar, actShoppingList, activeOrdersImage,
          activeParcelImage, addressesItemAccount, buttonLogOutAccount, couponsItemAccount,
          homeCollapsingToolbar, homeDashboardAppbarAccount, iconTagLocationAccount,
          imgCardPremia, imgCardPremiaBadge, invoiceSection,
          ivAddresses, ivCoupons, ivOptionPayments, ivTransactionHistory, mainLayout,
          myGeneratedInvoicesButton, myRFCsItemAccount, notificationsItemAccount, nsvAccount,
          optionsPaymentsItemAccount, pointsHeaderLayout, swipeRefresh, textLocationLabelAccount,
          transactionHistoryItemAccount, tvOrdersNumber, tvParcelNumber, txtVersionNameAccount,
          unsuscribePremiaButton, unsuscribePremiaText, anonymousComponent, clientErrorComponent,
          LoggedInComponent);
    }
    // getResourceName gives the qualified name of the failed id, which makes the message readable;
    // if the id cannot be resolved it throws Resources.NotFoundException instead of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails as soon as one child is missing instead of returning a partly filled binding, which
    // keeps the @NonNull promise of every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
