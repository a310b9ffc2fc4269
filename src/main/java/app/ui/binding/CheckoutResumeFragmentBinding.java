/*
 * Gives typed access to the views of the checkout_resume_fragment layout, so callers read fields
 * instead of searching the view tree. Control flows from either inflate overload, which builds the
 * hierarchy with the supplied LayoutInflater, into bind. bind looks up each required id under the
 * root, wraps included sub-layouts in their own binding types, and passes everything to the
 * constructor in one call. All fields are final and set only in the constructor, so an instance
 * always refers to the same views and keeps no other state. bind either returns a fully populated
 * object or throws an exception naming the first id it could not find, so it never leaves a field
 * null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * Implements ViewBinding by returning the top-level FrameLayout from getRoot. Instances normally
 * come from inflate or bind, which check that each view exists before the constructor runs.
 */
public final class CheckoutResumeFragmentBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy. bind casts the view it receives to FrameLayout only at its
   * final return, after every lookup has succeeded, so a layout whose root is another type fails
   * there with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Filled from the id CheckoutResumeMethodCashItemContainer, whose resource name starts with a
   * capital letter, unlike this field. The id name, not the field name, is what must match the
   * layout.
   */
  @NonNull
  public final ConstraintLayout checkoutResumeMethodCashItemContainer;

  @NonNull
  public final ProgressBar blPosProgressBar;

  @NonNull
  public final TextView checkoutAddress;

  @NonNull
  public final TextView checkoutChangePaymentMethodErrorButton;

  @NonNull
  public final FrameLayout checkoutPlaceOrderButtonContainer;

  @NonNull
  public final ProgressBar checkoutResumeLoading;

  @NonNull
  public final TextView checkoutSuburbName;

  @NonNull
  public final ConstraintLayout clAddress;

  @NonNull
  public final ConstraintLayout clImageEstimatedTime;

  @NonNull
  public final ConstraintLayout clScheduledInfo;

  @NonNull
  public final ConstraintLayout clServiceCheckoutPaymentInfo;

  @NonNull
  public final ConstraintLayout clTimeEstimated;

  @NonNull
  public final ConstraintLayout clTimer;

  /**
   * Holds a nested binding rather than a plain view. bind builds it from the view found under id
   * cuponsuggestion, with a lower-case s. Children of that included layout are reached through
   * this object's own fields.
   */
  @NonNull
  public final CloseSuggestionCouponsBinding cuponSuggestion;

  @NonNull
  public final CardView cvAddress;

  @NonNull
  public final CardView cvBlPosPointsBalance;

  @NonNull
  public final CardView cvEcommerceEstimatedTime;

  @NonNull
  public final CardView cvProducts;

  @NonNull
  public final TextView deliveryCheckoutCustomAmount;

  @NonNull
  public final TextView deliveryCheckoutLabelAmountCash;

  /**
   * Also a nested binding: bind finds the view with this id and hands it to
   * CheckoutPaymentBinding.bind. The stored object wraps that view rather than being the view
   * itself.
   */
  @NonNull
  public final CheckoutPaymentBinding deliveryCheckoutPaymentCard;

  /**
   * Nested binding built the same way, from the view under id deliveryCheckoutPaymentFailed,
   * through ContactProvidersWarningBinding.bind.
   */
  @NonNull
  public final ContactProvidersWarningBinding deliveryCheckoutPaymentFailed;

  @NonNull
  public final ScrollView deliveryCheckoutScrollView;

  @NonNull
  public final TextView deliveryCheckoutSubTitle;

  /**
   * Typed as the AppCompat Toolbar, not the framework android.widget.Toolbar. The layout element
   * must be that class or a subclass, or the typed assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final Toolbar deliveryCheckoutToolbar;

  @NonNull
  public final TextView eComEstimatedArrivalMessage;

  @NonNull
  public final TextView eComEstimatedArrivalTitle;

  @NonNull
  public final FrameLayout flLogo;

  /**
   * Nested binding built from the view under id iTerminalPayment through
   * PaymentMethodTerminalBinding.bind, and stored in place of that view.
   */
  @NonNull
  public final PaymentMethodTerminalBinding iTerminalPayment;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView ivAddress;

  @NonNull
  public final ConstraintLayout layoutInstallmentsSelected;

  @NonNull
  public final ConstraintLayout layoutMonthlyInstallmentsToggle;

  @NonNull
  public final LinearLayout llPaymentMethodFailContainer;

  @NonNull
  public final LinearLayout llPreauthorizationNotes;

  @NonNull
  public final LinearLayout llPremiaPointsContainer;

  @NonNull
  public final LinearLayout llPremiaPointsErrorContainer;

  @NonNull
  public final LinearLayout locationContainerCheckout;

  @NonNull
  public final ImageView paymentMethodsCashImage;

  @NonNull
  public final LinearLayout paymentMethodsSelectionDetailContainer;

  @NonNull
  public final TextView paymentMethodsTextCardTitle;

  @NonNull
  public final ProgressBar pbTimeEstimated;

  @NonNull
  public final ProgressBar progressBarCheckout;

  /**
   * Nothing in this class sets an adapter or layout manager on this list. Any such setup is left
   * to the caller or to attributes in the layout.
   */
  @NonNull
  public final RecyclerView rvCheckoutProducts;

  @NonNull
  public final TextView selectPaymentMethodListTitle;

  /**
   * Typed as plain View, so only View methods such as visibility changes are available without a
   * cast. The same holds for serviceCheckoutPaymentDivider, viewLineDivider and
   * viewLineDividerVertical.
   */
  @NonNull
  public final View separator;

  /**
   * Nested binding built from the view under id serviceCheckoutErrorView through
   * ErrorViewBinding.bind.
   */
  @NonNull
  public final ErrorViewBinding serviceCheckoutErrorView;

  @NonNull
  public final TextView serviceCheckoutPaymentCardLabel;

  @NonNull
  public final TextView serviceCheckoutPaymentChangeButton;

  @NonNull
  public final LinearLayout serviceCheckoutPaymentContent;

  @NonNull
  public final View serviceCheckoutPaymentDivider;

  @NonNull
  public final TextView serviceCheckoutPaymentExpirationLabel;

  @NonNull
  public final ImageView serviceCheckoutPaymentImage;

  @NonNull
  public final TextView serviceCheckoutPaymentMethodError;

  @NonNull
  public final TextView serviceCheckoutPlaceOrderButton;

  /**
   * Typed as the framework Switch, not an AndroidX or Material switch. The generic lookup in bind
   * assigns the found view to this type, so the layout must declare a compatible class.
   */
  @NonNull
  public final Switch toggleMonthlyInstallments;

  @NonNull
  public final TextView tvBlPosPointsBalance;

  @NonNull
  public final TextView tvBlPosPointsRetryButton;

  @NonNull
  public final TextView tvChangeTimeOrder;

  @NonNull
  public final TextView tvDateScheduled;

  @NonNull
  public final TextView tvDeliveryOrder;

  @NonNull
  public final TextView tvEstimatedHrs;

  @NonNull
  public final TextView tvEstimatedTime;

  @NonNull
  public final TextView tvFormattedTime;

  @NonNull
  public final TextView tvTitleOrder;

  @NonNull
  public final TextView txtOxxoPayMessage;

  @NonNull
  public final TextView txtOxxoPayMessageBold;

  @NonNull
  public final TextView txtPaymentMethodFailMessage;

  @NonNull
  public final TextView txtVwEditInstallments;

  @NonNull
  public final TextView txtVwInstallmentsSelected;

  @NonNull
  public final TextView txtVwMonthlyInstallments;

  @NonNull
  public final View viewLineDivider;

  @NonNull
  public final View viewLineDividerVertical;

  public CheckoutResumeFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout checkoutResumeMethodCashItemContainer,
      @NonNull ProgressBar blPosProgressBar, @NonNull TextView checkoutAddress,
      @NonNull TextView checkoutChangePaymentMethodErrorButton,
      @NonNull FrameLayout checkoutPlaceOrderButtonContainer,
      @NonNull ProgressBar checkoutResumeLoading, @NonNull TextView checkoutSuburbName,
      @NonNull ConstraintLayout clAddress, @NonNull ConstraintLayout clImageEstimatedTime,
      @NonNull ConstraintLayout clScheduledInfo,
      @NonNull ConstraintLayout clServiceCheckoutPaymentInfo,
      @NonNull ConstraintLayout clTimeEstimated, @NonNull ConstraintLayout clTimer,
      @NonNull CloseSuggestionCouponsBinding cuponSuggestion, @NonNull CardView cvAddress,
      @NonNull CardView cvBlPosPointsBalance, @NonNull CardView cvEcommerceEstimatedTime,
      @NonNull CardView cvProducts, @NonNull TextView deliveryCheckoutCustomAmount,
      @NonNull TextView deliveryCheckoutLabelAmountCash,
      @NonNull CheckoutPaymentBinding deliveryCheckoutPaymentCard,
      @NonNull ContactProvidersWarningBinding deliveryCheckoutPaymentFailed,
      @NonNull ScrollView deliveryCheckoutScrollView, @NonNull TextView deliveryCheckoutSubTitle,
      @NonNull Toolbar deliveryCheckoutToolbar, @NonNull TextView eComEstimatedArrivalMessage,
      @NonNull TextView eComEstimatedArrivalTitle, @NonNull FrameLayout flLogo,
      @NonNull PaymentMethodTerminalBinding iTerminalPayment, @NonNull ImageView imageView5,
      @NonNull ImageView ivAddress, @NonNull ConstraintLayout layoutInstallmentsSelected,
      @NonNull ConstraintLayout layoutMonthlyInstallmentsToggle,
      @NonNull LinearLayout llPaymentMethodFailContainer,
      @NonNull LinearLayout llPreauthorizationNotes,
      @NonNull LinearLayout llPremiaPointsContainer,
      @NonNull LinearLayout llPremiaPointsErrorContainer,
      @NonNull LinearLayout locationContainerCheckout, @NonNull ImageView paymentMethodsCashImage,
      @NonNull LinearLayout paymentMethodsSelectionDetailContainer,
      @NonNull TextView paymentMethodsTextCardTitle, @NonNull ProgressBar pbTimeEstimated,
      @NonNull ProgressBar progressBarCheckout, @NonNull RecyclerView rvCheckoutProducts,
      @NonNull TextView selectPaymentMethodListTitle, @NonNull View separator,
      @NonNull ErrorViewBinding serviceCheckoutErrorView,
      @NonNull TextView serviceCheckoutPaymentCardLabel,
      @NonNull TextView serviceCheckoutPaymentChangeButton,
      @NonNull LinearLayout serviceCheckoutPaymentContent,
      @NonNull View serviceCheckoutPaymentDivider,
      @NonNull TextView serviceCheckoutPaymentExpirationLabel,
      @NonNull ImageView serviceCheckoutPaymentImage,
      @NonNull TextView serviceCheckoutPaymentMethodError,
      @NonNull TextView serviceCheckoutPlaceOrderButton,
      @NonNull Switch toggleMonthlyInstallments, @NonNull TextView tvBlPosPointsBalance,
      @NonNull TextView tvBlPosPointsRetryButton, @NonNull TextView tvChangeTimeOrder,
      @NonNull TextView tvDateScheduled, @NonNull TextView tvDeliveryOrder,
      @NonNull TextView tvEstimatedHrs, @NonNull TextView tvEstimatedTime,
      @NonNull TextView tvFormattedTime, @NonNull TextView tvTitleOrder,
      @NonNull TextView txtOxxoPayMessage, @NonNull TextView txtOxxoPayMessageBold,
      @NonNull TextView txtPaymentMethodFailMessage, @NonNull TextView txtVwEditInstallments,
      @NonNull TextView txtVwInstallmentsSelected, @NonNull TextView txtVwMonthlyInstallments,
      @NonNull View viewLineDivider, @NonNull View viewLineDividerVertical) {
    // Assignments are one-for-one: no view is copied, wrapped or changed here, and each field ends
    // up pointing at exactly the object passed in.
    this.rootView = rootView;
    this.checkoutResumeMethodCashItemContainer = checkoutResumeMethodCashItemContainer;
    this.blPosProgressBar = blPosProgressBar;
    this.checkoutAddress = checkoutAddress;
    this.checkoutChangePaymentMethodErrorButton = checkoutChangePaymentMethodErrorButton;
    this.checkoutPlaceOrderButtonContainer = checkoutPlaceOrderButtonContainer;
    this.checkoutResumeLoading = checkoutResumeLoading;
    this.checkoutSuburbName = checkoutSuburbName;
    this.clAddress = clAddress;
    this.clImageEstimatedTime = clImageEstimatedTime;
    this.clScheduledInfo = clScheduledInfo;
    this.clServiceCheckoutPaymentInfo = clServiceCheckoutPaymentInfo;
    this.clTimeEstimated = clTimeEstimated;
    this.clTimer = clTimer;
    this.cuponSuggestion = cuponSuggestion;
    this.cvAddress = cvAddress;
    this.cvBlPosPointsBalance = cvBlPosPointsBalance;
    this.cvEcommerceEstimatedTime = cvEcommerceEstimatedTime;
    this.cvProducts = cvProducts;
    this.deliveryCheckoutCustomAmount = deliveryCheckoutCustomAmount;
    this.deliveryCheckoutLabelAmountCash = deliveryCheckoutLabelAmountCash;
    this.deliveryCheckoutPaymentCard = deliveryCheckoutPaymentCard;
    this.deliveryCheckoutPaymentFailed = deliveryCheckoutPaymentFailed;
    this.deliveryCheckoutScrollView = deliveryCheckoutScrollView;
    this.deliveryCheckoutSubTitle = deliveryCheckoutSubTitle;
    this.deliveryCheckoutToolbar = deliveryCheckoutToolbar;
    this.eComEstimatedArrivalMessage = eComEstimatedArrivalMessage;
    this.eComEstimatedArrivalTitle = eComEstimatedArrivalTitle;
    this.flLogo = flLogo;
    this.iTerminalPayment = iTerminalPayment;
    this.imageView5 = imageView5;
    this.ivAddress = ivAddress;
    this.layoutInstallmentsSelected = layoutInstallmentsSelected;
    this.layoutMonthlyInstallmentsToggle = layoutMonthlyInstallmentsToggle;
    this.llPaymentMethodFailContainer = llPaymentMethodFailContainer;
    this.llPreauthorizationNotes = llPreauthorizationNotes;
    this.llPremiaPointsContainer = llPremiaPointsContainer;
    this.llPremiaPointsErrorContainer = llPremiaPointsErrorContainer;
    this.locationContainerCheckout = locationContainerCheckout;
    this.paymentMethodsCashImage = paymentMethodsCashImage;
    this.paymentMethodsSelectionDetailContainer = paymentMethodsSelectionDetailContainer;
    this.paymentMethodsTextCardTitle = paymentMethodsTextCardTitle;
    this.pbTimeEstimated = pbTimeEstimated;
    this.progressBarCheckout = progressBarCheckout;
    this.rvCheckoutProducts = rvCheckoutProducts;
    this.selectPaymentMethodListTitle = selectPaymentMethodListTitle;
    this.separator = separator;
    this.serviceCheckoutErrorView = serviceCheckoutErrorView;
    this.serviceCheckoutPaymentCardLabel = serviceCheckoutPaymentCardLabel;
    this.serviceCheckoutPaymentChangeButton = serviceCheckoutPaymentChangeButton;
    this.serviceCheckoutPaymentContent = serviceCheckoutPaymentContent;
    this.serviceCheckoutPaymentDivider = serviceCheckoutPaymentDivider;
    this.serviceCheckoutPaymentExpirationLabel = serviceCheckoutPaymentExpirationLabel;
    this.serviceCheckoutPaymentImage = serviceCheckoutPaymentImage;
    this.serviceCheckoutPaymentMethodError = serviceCheckoutPaymentMethodError;
    this.serviceCheckoutPlaceOrderButton = serviceCheckoutPlaceOrderButton;
    this.toggleMonthlyInstallments = toggleMonthlyInstallments;
    this.tvBlPosPointsBalance = tvBlPosPointsBalance;
    this.tvBlPosPointsRetryButton = tvBlPosPointsRetryButton;
    this.tvChangeTimeOrder = tvChangeTimeOrder;
    this.tvDateScheduled = tvDateScheduled;
    this.tvDeliveryOrder = tvDeliveryOrder;
    this.tvEstimatedHrs = tvEstimatedHrs;
    this.tvEstimatedTime = tvEstimatedTime;
    this.tvFormattedTime = tvFormattedTime;
    this.tvTitleOrder = tvTitleOrder;
    this.txtOxxoPayMessage = txtOxxoPayMessage;
    this.txtOxxoPayMessageBold = txtOxxoPayMessageBold;
    this.txtPaymentMethodFailMessage = txtPaymentMethodFailMessage;
    this.txtVwEditInstallments = txtVwEditInstallments;
    this.txtVwInstallmentsSelected = txtVwInstallmentsSelected;
    this.txtVwMonthlyInstallments = txtVwMonthlyInstallments;
    this.viewLineDivider = viewLineDivider;
    this.viewLineDividerVertical = viewLineDividerVertical;
  }

  /**
   * Returns the same FrameLayout that bind received. The FrameLayout return type narrows the View
   * declared by ViewBinding, so callers need no cast to use FrameLayout methods.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then has no container to build layout params from, so
   * the root's own layout_width and layout_height attributes are not applied until some container
   * adds the view and supplies params.
   */
  @NonNull
  public static CheckoutResumeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent serves only to build layout params for the new root, and inflation itself never
   * attaches. When attachToParent is true, parent must not be null, because addView is then called
   * on it.
   */
  @NonNull
  public static CheckoutResumeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through inflate would make it return parent instead of the layout's own root,
    // which bind needs to search from and cast to FrameLayout. Inflating detached and then calling
    // addView keeps the returned value as the layout root.
    View root = inflater.inflate(R.layout.checkout_resume_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required view is missing, the root has already
    // been added to parent by the time the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, for example one produced by other inflation code. It
   * succeeds only if that view is a FrameLayout and holds every id looked up below.
   */
  @NonNull
  public static CheckoutResumeFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // missingId labels a block, not a loop. A break jumps past the return to the code after the
    // block, with id still holding the id that failed. The String declared after the block reuses
    // the name, which Java allows because labels and variables are in separate namespaces.
    missingId: {
      // id is reassigned before each lookup, so on failure it always holds the id being looked up
      // at the moment of the break.
      id = R.id.CheckoutResumeMethodCashItemContainer;
      ConstraintLayout checkoutResumeMethodCashItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutResumeMethodCashItemContainer == null) {
        break missingId;
      }

      // Lookups run in a fixed sequence, and only the first absent id is reported. For example, if
      // both blPosProgressBar and checkoutAddress were missing, the message would name
      // blPosProgressBar, and checkoutAddress would never be looked up.
      id = R.id.blPosProgressBar;
      ProgressBar blPosProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (blPosProgressBar == null) {
        break missingId;
      }

      id = R.id.checkoutAddress;
      TextView checkoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (checkoutAddress == null) {
        break missingId;
      }

      id = R.id.checkoutChangePaymentMethodErrorButton;
      TextView checkoutChangePaymentMethodErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutChangePaymentMethodErrorButton == null) {
        break missingId;
      }

      id = R.id.checkoutPlaceOrderButtonContainer;
      FrameLayout checkoutPlaceOrderButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPlaceOrderButtonContainer == null) {
        break missingId;
      }

      id = R.id.checkoutResumeLoading;
      ProgressBar checkoutResumeLoading = ViewBindings.findChildViewById(rootView, id);
      if (checkoutResumeLoading == null) {
        break missingId;
      }

      id = R.id.checkoutSuburbName;
      TextView checkoutSuburbName = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSuburbName == null) {
        break missingId;
      }

      id = R.id.clAddress;
      ConstraintLayout clAddress = ViewBindings.findChildViewById(rootView, id);
      if (clAddress == null) {
        break missingId;
      }

      id = R.id.clImageEstimatedTime;
      ConstraintLayout clImageEstimatedTime = ViewBindings.findChildViewById(rootView, id);
      if (clImageEstimatedTime == null) {
        break missingId;
      }

      id = R.id.clScheduledInfo;
      ConstraintLayout clScheduledInfo = ViewBindings.findChildViewById(rootView, id);
      if (clScheduledInfo == null) {
        break missingId;
      }

      id = R.id.clServiceCheckoutPaymentInfo;
      ConstraintLayout clServiceCheckoutPaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (clServiceCheckoutPaymentInfo == null) {
        break missingId;
      }

      id = R.id.clTimeEstimated;
      ConstraintLayout clTimeEstimated = ViewBindings.findChildViewById(rootView, id);
      if (clTimeEstimated == null) {
        break missingId;
      }

      id = R.id.clTimer;
      ConstraintLayout clTimer = ViewBindings.findChildViewById(rootView, id);
      if (clTimer == null) {
        break missingId;
      }

      // Included layouts are first found as a plain View, and only after the null check is the
      // view handed to the nested binding's bind. A missing include is therefore reported under
      // this outer id.
      id = R.id.cuponsuggestion;
      View cuponsuggestion = ViewBindings.findChildViewById(rootView, id);
      if (cuponsuggestion == null) {
        break missingId;
      }
      // The local view and its binding differ only in the capital S of the name. The constructor
      // receives the binding, not the raw view.
      CloseSuggestionCouponsBinding cuponSuggestion = CloseSuggestionCouponsBinding.bind(cuponsuggestion);

      id = R.id.cvAddress;
      CardView cvAddress = ViewBindings.findChildViewById(rootView, id);
      if (cvAddress == null) {
        break missingId;
      }

      id = R.id.cvBlPosPointsBalance;
      CardView cvBlPosPointsBalance = ViewBindings.findChildViewById(rootView, id);
      if (cvBlPosPointsBalance == null) {
        break missingId;
      }

      id = R.id.cvEcommerceEstimatedTime;
      CardView cvEcommerceEstimatedTime = ViewBindings.findChildViewById(rootView, id);
      if (cvEcommerceEstimatedTime == null) {
        break missingId;
      }

      id = R.id.cvProducts;
      CardView cvProducts = ViewBindings.findChildViewById(rootView, id);
      if (cvProducts == null) {
        break missingId;
      }

      id = R.id.deliveryCheckoutCustomAmount;
      TextView deliveryCheckoutCustomAmount = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCheckoutCustomAmount == null) {
        break missingId;
      }

      id = R.id.deliveryCheckoutLabelAmountCash;
      TextView deliveryCheckoutLabelAmountCash = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCheckoutLabelAmountCash == null) {
        break missingId;
      }

      id = R.id.deliveryCheckoutPaymentCard;
      View deliveryCheckoutPaymentCard = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCheckoutPaymentCard == null) {
        break missingId;
      }
      // The binding_ prefix keeps the nested binding apart from the found view of the same name.
      // The constructor call uses the binding_ variables for the four includes that follow this
      // pattern.
      CheckoutPaymentBinding binding_deliveryCheckoutPaymentCard = CheckoutPaymentBinding.bind(deliveryCheckoutPaymentCard);

      id = R.id.deliveryCheckoutPaymentFailed;
      View deliveryCheckoutPaymentFailed = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCheckoutPaymentFailed == null) {
        break missingId;
      }
      ContactProvidersWarningBinding binding_deliveryCheckoutPaymentFailed = ContactProvidersWarningBinding.bind(deliveryCheckoutPaymentFailed);

      id = R.id.deliveryCheckoutScrollView;
      ScrollView deliveryCheckoutScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCheckoutScrollView == null) {
        break missingId;
      }

      id = R.id.deliveryCheckoutSubTitle;
      TextView deliveryCheckoutSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCheckoutSubTitle == null) {
        break missingId;
      }

      // Same type rule as the field: the id must belong to an AppCompat Toolbar or a subclass, or
      // this assignment throws ClassCastException rather than breaking to missingId.
      id = R.id.deliveryCheckoutToolbar;
      Toolbar deliveryCheckoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCheckoutToolbar == null) {
        break missingId;
      }

      id = R.id.eComEstimatedArrivalMessage;
      TextView eComEstimatedArrivalMessage = ViewBindings.findChildViewById(rootView, id);
      if (eComEstimatedArrivalMessage == null) {
        break missingId;
      }

      id = R.id.eComEstimatedArrivalTitle;
      TextView eComEstimatedArrivalTitle = ViewBindings.findChildViewById(rootView, id);
      if (eComEstimatedArrivalTitle == null) {
        break missingId;
      }

      id = R.id.flLogo;
      FrameLayout flLogo = ViewBindings.findChildViewById(rootView, id);
      if (flLogo == null) {
        break missingId;
      }

      // Only presence is checked here. Once the view exists, whatever
      // PaymentMethodTerminalBinding.bind does with it decides the rest, and any exception it
      // raises is not caught by this block.
      id = R.id.iTerminalPayment;
      View iTerminalPayment = ViewBindings.findChildViewById(rootView, id);
      if (iTerminalPayment == null) {
        break missingId;
      }
      PaymentMethodTerminalBinding binding_iTerminalPayment = PaymentMethodTerminalBinding.bind(iTerminalPayment);

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.ivAddress;
      ImageView ivAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivAddress == null) {
        break missingId;
      }

      id = R.id.layoutInstallmentsSelected;
      ConstraintLayout layoutInstallmentsSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutInstallmentsSelected == null) {
        break missingId;
      }

      id = R.id.layoutMonthlyInstallmentsToggle;
      ConstraintLayout layoutMonthlyInstallmentsToggle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthlyInstallmentsToggle == null) {
        break missingId;
      }

      id = R.id.llPaymentMethodFailContainer;
      LinearLayout llPaymentMethodFailContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentMethodFailContainer == null) {
        break missingId;
      }

      id = R.id.llPreauthorizationNotes;
      LinearLayout llPreauthorizationNotes = ViewBindings.findChildViewById(rootView, id);
      if (llPreauthorizationNotes == null) {
        break missingId;
      }

      id = R.id.llPremiaPointsContainer;
      LinearLayout llPremiaPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPremiaPointsContainer == null) {
        break missingId;
      }

      id = R.id.llPremiaPointsErrorContainer;
      LinearLayout llPremiaPointsErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPremiaPointsErrorContainer == null) {
        break missingId;
      }

      id = R.id.locationContainerCheckout;
      LinearLayout locationContainerCheckout = ViewBindings.findChildViewById(rootView, id);
      if (locationContainerCheckout == null) {
        break missingId;
      }

      id = R.id.paymentMethodsCashImage;
      ImageView paymentMethodsCashImage = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsCashImage == null) {
        break missingId;
      }

      id = R.id.paymentMethodsSelectionDetailContainer;
      LinearLayout paymentMethodsSelectionDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsSelectionDetailContainer == null) {
        break missingId;
      }

      id = R.id.paymentMethodsTextCardTitle;
      TextView paymentMethodsTextCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsTextCardTitle == null) {
        break missingId;
      }

      id = R.id.pbTimeEstimated;
      ProgressBar pbTimeEstimated = ViewBindings.findChildViewById(rootView, id);
      if (pbTimeEstimated == null) {
        break missingId;
      }

      id = R.id.progressBarCheckout;
      ProgressBar progressBarCheckout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCheckout == null) {
        break missingId;
      }

      id = R.id.rvCheckoutProducts;
      RecyclerView rvCheckoutProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvCheckoutProducts == null) {
        break missingId;
      }

      id = R.id.selectPaymentMethodListTitle;
      TextView selectPaymentMethodListTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentMethodListTitle == null) {
        break missingId;
      }

      // Looked up as plain View, so any view type in the layout satisfies this lookup; only a
      // missing id fails it.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // serviceCheckoutErrorView is the last include handled this way. Its raw view stays local,
      // and only binding_serviceCheckoutErrorView reaches the constructor.
      id = R.id.serviceCheckoutErrorView;
      View serviceCheckoutErrorView = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckoutErrorView == null) {
        break missingId;
      }
      ErrorViewBinding binding_serviceCheckoutErrorView = ErrorViewBinding.bind(serviceCheckoutErrorView);

      id = R.id.serviceCheckoutPaymentCardLabel;
      TextView serviceCheckoutPaymentCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckoutPaymentCardLabel == null) {
        break missingId;
      }

      id = R.id.serviceCheckoutPaymentChangeButton;
      TextView serviceCheckoutPaymentChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckoutPaymentChangeButton == null) {
        break missingId;
      }

      id = R.id.serviceCheckoutPaymentContent;
      LinearLayout serviceCheckoutPaymentContent = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckoutPaymentContent == null) {
        break missingId;
      }

      id = R.id.serviceCheckoutPaymentDivider;
      View serviceCheckoutPaymentDivider = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckoutPaymentDivider == null) {
        break missingId;
      }

      id = R.id.serviceCheckoutPaymentExpirationLabel;
      TextView serviceCheckoutPaymentExpirationLabel = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckoutPaymentExpirationLabel == null) {
        break missingId;
      }

      id = R.id.serviceCheckoutPaymentImage;
      ImageView serviceCheckoutPaymentImage = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckoutPaymentImage == null) {
        break missingId;
      }

      id = R.id.serviceCheckoutPaymentMethodError;
      TextView serviceCheckoutPaymentMethodError = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckoutPaymentMethodError == null) {
        break missingId;
      }

      id = R.id.serviceCheckoutPlaceOrderButton;
      TextView serviceCheckoutPlaceOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckoutPlaceOrderButton == null) {
        break missingId;
      }

      id = R.id.toggleMonthlyInstallments;
      Switch toggleMonthlyInstallments = ViewBindings.findChildViewById(rootView, id);
      if (toggleMonthlyInstallments == null) {
        break missingId;
      }

      id = R.id.tvBlPosPointsBalance;
      TextView tvBlPosPointsBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBlPosPointsBalance == null) {
        break missingId;
      }

      id = R.id.tvBlPosPointsRetryButton;
      TextView tvBlPosPointsRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (tvBlPosPointsRetryButton == null) {
        break missingId;
      }

      id = R.id.tvChangeTimeOrder;
      TextView tvChangeTimeOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeTimeOrder == null) {
        break missingId;
      }

      // The resource id is spelled tvDateSheduled, while the local variable and field are
      // tvDateScheduled. A search of the layout for the field name will not find the id, and any
      // rename must keep this lookup pointing at the id the layout declares.
      id = R.id.tvDateSheduled;
      TextView tvDateScheduled = ViewBindings.findChildViewById(rootView, id);
      if (tvDateScheduled == null) {
        break missingId;
      }

      id = R.id.tvDeliveryOrder;
      TextView tvDeliveryOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryOrder == null) {
        break missingId;
      }

      id = R.id.tvEstimatedHrs;
      TextView tvEstimatedHrs = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedHrs == null) {
        break missingId;
      }

      id = R.id.tvEstimatedTime;
      TextView tvEstimatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedTime == null) {
        break missingId;
      }

      id = R.id.tvFormattedTime;
      TextView tvFormattedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFormattedTime == null) {
        break missingId;
      }

      id = R.id.tvTitleOrder;
      TextView tvTitleOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOrder == null) {
        break missingId;
      }

      id = R.id.txtOxxoPayMessage;
      TextView txtOxxoPayMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtOxxoPayMessage == null) {
        break missingId;
      }

      id = R.id.txtOxxoPayMessageBold;
      TextView txtOxxoPayMessageBold = ViewBindings.findChildViewById(rootView, id);
      if (txtOxxoPayMessageBold == null) {
        break missingId;
      }

      id = R.id.txtPaymentMethodFailMessage;
      TextView txtPaymentMethodFailMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentMethodFailMessage == null) {
        break missingId;
      }

      id = R.id.txtVwEditInstallments;
      TextView txtVwEditInstallments = ViewBindings.findChildViewById(rootView, id);
      if (txtVwEditInstallments == null) {
        break missingId;
      }

      id = R.id.txtVwInstallmentsSelected;
      TextView txtVwInstallmentsSelected = ViewBindings.findChildViewById(rootView, id);
      if (txtVwInstallmentsSelected == null) {
        break missingId;
      }

      id = R.id.txtVwMonthlyInstallments;
      TextView txtVwMonthlyInstallments = ViewBindings.findChildViewById(rootView, id);
      if (txtVwMonthlyInstallments == null) {
        break missingId;
      }

      id = R.id.viewLineDivider;
      View viewLineDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewLineDivider == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every id above resolved to a non-null view.
      id = R.id.viewLineDividerVertical;
      View viewLineDividerVertical = ViewBindings.findChildViewById(rootView, id);
      if (viewLineDividerVertical == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. The cast of rootView happens
      // only here, so a non-FrameLayout root that holds every id still fails, with
      // ClassCastException rather than the missing-view message.
      return new CheckoutResumeFragmentBinding((FrameLayout) rootView,
          checkoutResumeMethodCashItemContainer, blPosProgressBar, checkoutAddress,
          checkoutChangePaymentMethodErrorButton, checkoutPlaceOrderButtonContainer,
          checkoutResumeLoading, checkoutSuburbName, clAddress, clImageEstimatedTime,
          clScheduledInfo, clServiceCheckoutPaymentInfo, clTimeEstimated, clTimer, cuponSuggestion,
          cvAddress, cvBlPosPointsBalance, cvEcommerceEstimatedTime, cvProducts,
          deliveryCheckoutCustomAmount, deliveryCheckoutLabelAmountCash,
          binding_deliveryCheckoutPaymentCard, binding_deliveryCheckoutPaymentFailed,
          deliveryCheckoutScrollView, deliveryCheckoutSubTitle, deliveryCheckoutToolbar,
          eComEstimatedArrivalMessage, eComEstimatedArrivalTitle, flLogo, binding_iTerminalPayment,
          imageView5, ivAddress, layoutInstallmentsSelected, layoutMonthlyInstallmentsToggle,
          llPaymentMethodFailContainer, llPreauthorizationNotes, llPremiaPointsContainer,
          llPremiaPointsErrorContainer, locationContainerCheckout, paymentMethodsCashImage,
          paymentMethodsSelectionDetailContainer, paymentMethodsTextCardTitle, pbTimeEstimated,
          progressBarCheckout, rvCheckoutProducts, selectPaymentMethodListTitle, separator,
          binding_serviceCheckoutErrorView, serviceCheckoutPaymentCardLabel,
          serviceCheckoutPaymentChangeButton, serviceCheckoutPaymentContent,
          serviceCheckoutPaymentDivider, serviceCheckoutPaymentExpirationLabel,
          serviceCheckoutPaymentImage, serviceCheckoutPaymentMethodError,
          serviceCheckoutPlaceOrderButton, toggleMonthlyInstallments, tvBlPosPointsBalance,
          tvBlPosPointsRetryButton, tvChangeTimeOrder, tvDateScheduled, tvDeliveryOrder,
          tvEstimatedHrs, tvEstimatedTime, tvFormattedTime, tvTitleOrder, txtOxxoPayMessage,
          txtOxxoPayMessageBold, txtPaymentMethodFailMessage, txtVwEditInstallments,
          txtVwInstallmentsSelected, txtVwMonthlyInstallments, viewLineDivider,
          viewLineDividerVertical);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its full
    // package:type/entry name, so a missing clAddress is reported as the app's package followed by
    // :id/clAddress. If the resources do not know the id, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the failure with a NullPointerException whose message carries the id name. No
    // binding object is created on this path, so a caller never receives one with fields left
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
