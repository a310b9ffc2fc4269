/*
 * Gives typed access to the whole top-up checkout screen built from the top_up_checkout_fragment
 * layout. inflate creates the tree and passes its root to bind. bind looks up 28 children by id in
 * a fixed order, turning five of them into nested bindings: carrier info, checkout payment, error,
 * loading and payment-failed views. If every lookup succeeds, one instance holds all of them;
 * otherwise bind throws naming the first absent id. A failure inside a nested bind stops the outer
 * sequence at that point.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.lannenia.mioxxo.R;

public final class TopUpCheckoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under the id appBarLayout2, not under a matching id, so a layout change must keep that
   * id even though the field name differs.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Nested binding whose views come from TopUpCarrierInfoBinding.bind, which requires the included
   * view to be a LinearLayout with four specific children.
   */
  @NonNull
  public final TopUpCarrierInfoBinding carrierInfoCard;

  @NonNull
  public final FrameLayout checkoutPlaceOrderButtonContainer;

  @NonNull
  public final ConstraintLayout clTopUpCheckoutPaymentInfo;

  @NonNull
  public final CardView cvBlPosPointsBalance;

  /**
   * Nested binding built by CheckoutPaymentBinding.bind from the included view found under
   * deliveryCheckoutPaymentCard.
   */
  @NonNull
  public final CheckoutPaymentBinding deliveryCheckoutPaymentCard;

  /**
   * Typed as a plain ProgressBar, so any ProgressBar subclass in the layout under this id is
   * accepted.
   */
  @NonNull
  public final ProgressBar determinateLinearIndicator;

  @NonNull
  public final MaterialCardView materialCardView2;

  @NonNull
  public final MaterialCardView materialCardView3;

  @NonNull
  public final MaterialCardView materialCardView4;

  /**
   * Nested binding for the included error layout; callers reach that layout's own widgets through
   * it.
   */
  @NonNull
  public final ErrorViewBinding topUpCheckoutErrorView;

  /**
   * Nested binding built by LinearRootBinding.bind from the included view found under
   * topUpCheckoutLoadingView.
   */
  @NonNull
  public final LinearRootBinding topUpCheckoutLoadingView;

  @NonNull
  public final TextView topUpCheckoutPaymentCardLabel;

  /**
   * Typed as a TextView, not a Button, so any TextView subclass under this id satisfies the
   * lookup.
   */
  @NonNull
  public final TextView topUpCheckoutPaymentChangeButton;

  @NonNull
  public final LinearLayout topUpCheckoutPaymentContent;

  /**
   * Typed as a plain View, so the lookup accepts any view class under this id.
   */
  @NonNull
  public final View topUpCheckoutPaymentDivider;

  @NonNull
  public final TextView topUpCheckoutPaymentExpirationLabel;

  @NonNull
  public final ImageView topUpCheckoutPaymentImage;

  @NonNull
  public final TextView topUpCheckoutPaymentMethodError;

  @NonNull
  public final AppCompatButton topUpCheckoutPlaceOrderButton;

  @NonNull
  public final AppCompatButton topUpCheckoutReturnServicesButton;

  @NonNull
  public final ScrollView topUpCheckoutScrollView;

  @NonNull
  public final Toolbar topUpCheckoutToolbar;

  @NonNull
  public final TextView topUpConfirmPaymentLabel;

  /**
   * Nested binding built by PaymentErrorBinding.bind from the included view found under
   * topUpPaymentFailedView.
   */
  @NonNull
  public final PaymentErrorBinding topUpPaymentFailedView;

  @NonNull
  public final TextView tvBlPosPointsRetrypunto;

  @NonNull
  public final TextView tvdisclaimer01;

  @NonNull
  public final TextView tvdisclaimer02;

  /**
   * Takes 29 positional references, eight of them TextViews and three MaterialCardViews. Swapping
   * two same-typed arguments here or in the call from bind still compiles but wires the wrong
   * widgets, so both lists must change together.
   */
  public TopUpCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TopUpCarrierInfoBinding carrierInfoCard,
      @NonNull FrameLayout checkoutPlaceOrderButtonContainer,
      @NonNull ConstraintLayout clTopUpCheckoutPaymentInfo, @NonNull CardView cvBlPosPointsBalance,
      @NonNull CheckoutPaymentBinding deliveryCheckoutPaymentCard,
      @NonNull ProgressBar determinateLinearIndicator,
      @NonNull MaterialCardView materialCardView2, @NonNull MaterialCardView materialCardView3,
      @NonNull MaterialCardView materialCardView4,
      @NonNull ErrorViewBinding topUpCheckoutErrorView,
      @NonNull LinearRootBinding topUpCheckoutLoadingView,
      @NonNull TextView topUpCheckoutPaymentCardLabel,
      @NonNull TextView topUpCheckoutPaymentChangeButton,
      @NonNull LinearLayout topUpCheckoutPaymentContent, @NonNull View topUpCheckoutPaymentDivider,
      @NonNull TextView topUpCheckoutPaymentExpirationLabel,
      @NonNull ImageView topUpCheckoutPaymentImage,
      @NonNull TextView topUpCheckoutPaymentMethodError,
      @NonNull AppCompatButton topUpCheckoutPlaceOrderButton,
      @NonNull AppCompatButton topUpCheckoutReturnServicesButton,
      @NonNull ScrollView topUpCheckoutScrollView, @NonNull Toolbar topUpCheckoutToolbar,
      @NonNull TextView topUpConfirmPaymentLabel,
      @NonNull PaymentErrorBinding topUpPaymentFailedView,
      @NonNull TextView tvBlPosPointsRetrypunto, @NonNull TextView tvdisclaimer01,
      @NonNull TextView tvdisclaimer02) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.carrierInfoCard = carrierInfoCard;
    this.checkoutPlaceOrderButtonContainer = checkoutPlaceOrderButtonContainer;
    this.clTopUpCheckoutPaymentInfo = clTopUpCheckoutPaymentInfo;
    this.cvBlPosPointsBalance = cvBlPosPointsBalance;
    this.deliveryCheckoutPaymentCard = deliveryCheckoutPaymentCard;
    this.determinateLinearIndicator = determinateLinearIndicator;
    this.materialCardView2 = materialCardView2;
    this.materialCardView3 = materialCardView3;
    this.materialCardView4 = materialCardView4;
    this.topUpCheckoutErrorView = topUpCheckoutErrorView;
    this.topUpCheckoutLoadingView = topUpCheckoutLoadingView;
    this.topUpCheckoutPaymentCardLabel = topUpCheckoutPaymentCardLabel;
    this.topUpCheckoutPaymentChangeButton = topUpCheckoutPaymentChangeButton;
    this.topUpCheckoutPaymentContent = topUpCheckoutPaymentContent;
    this.topUpCheckoutPaymentDivider = topUpCheckoutPaymentDivider;
    this.topUpCheckoutPaymentExpirationLabel = topUpCheckoutPaymentExpirationLabel;
    this.topUpCheckoutPaymentImage = topUpCheckoutPaymentImage;
    this.topUpCheckoutPaymentMethodError = topUpCheckoutPaymentMethodError;
    this.topUpCheckoutPlaceOrderButton = topUpCheckoutPlaceOrderButton;
    this.topUpCheckoutReturnServicesButton = topUpCheckoutReturnServicesButton;
    this.topUpCheckoutScrollView = topUpCheckoutScrollView;
    this.topUpCheckoutToolbar = topUpCheckoutToolbar;
    this.topUpConfirmPaymentLabel = topUpConfirmPaymentLabel;
    this.topUpPaymentFailedView = topUpPaymentFailedView;
    this.tvBlPosPointsRetrypunto = tvBlPosPointsRetrypunto;
    this.tvdisclaimer01 = tvdisclaimer01;
    this.tvdisclaimer02 = tvdisclaimer02;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopUpCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopUpCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns this layout's own root, which bind needs; the
    // parent, when present, only shapes its layout params.
    View root = inflater.inflate(R.layout.top_up_checkout_fragment, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopUpCheckoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups follow this fixed order, so with several children missing, the message names the
      // earliest one, starting here with appBarLayout2.
      id = R.id.appBarLayout2;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Found under checkoutCarrierInfoCard but stored in the field carrierInfoCard.
      id = R.id.checkoutCarrierInfoCard;
      View carrierInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (carrierInfoCard == null) {
        break missingId;
      }
      // TopUpCarrierInfoBinding.bind runs its own four lookups and casts this view to
      // LinearLayout. A missing label inside the card therefore throws from that call, naming the
      // inner id, before any later id here is checked.
      TopUpCarrierInfoBinding binding_carrierInfoCard = TopUpCarrierInfoBinding.bind(carrierInfoCard);

      id = R.id.checkoutPlaceOrderButtonContainer;
      FrameLayout checkoutPlaceOrderButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPlaceOrderButtonContainer == null) {
        break missingId;
      }

      id = R.id.clTopUpCheckoutPaymentInfo;
      ConstraintLayout clTopUpCheckoutPaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (clTopUpCheckoutPaymentInfo == null) {
        break missingId;
      }

      id = R.id.cvBlPosPointsBalance;
      CardView cvBlPosPointsBalance = ViewBindings.findChildViewById(rootView, id);
      if (cvBlPosPointsBalance == null) {
        break missingId;
      }

      id = R.id.deliveryCheckoutPaymentCard;
      View deliveryCheckoutPaymentCard = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCheckoutPaymentCard == null) {
        break missingId;
      }
      // Built mid-sequence, so if CheckoutPaymentBinding.bind throws, the remaining lookups below
      // never run and that exception, not the missing-view message here, reaches the caller.
      CheckoutPaymentBinding binding_deliveryCheckoutPaymentCard = CheckoutPaymentBinding.bind(deliveryCheckoutPaymentCard);

      id = R.id.determinateLinearIndicator;
      ProgressBar determinateLinearIndicator = ViewBindings.findChildViewById(rootView, id);
      if (determinateLinearIndicator == null) {
        break missingId;
      }

      // The three MaterialCardView lookups share a type, so only their ids keep them apart; mixing
      // up two ids still compiles.
      id = R.id.materialCardView2;
      MaterialCardView materialCardView2 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView2 == null) {
        break missingId;
      }

      id = R.id.materialCardView3;
      MaterialCardView materialCardView3 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView3 == null) {
        break missingId;
      }

      id = R.id.materialCardView4;
      MaterialCardView materialCardView4 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView4 == null) {
        break missingId;
      }

      id = R.id.topUpCheckoutErrorView;
      View topUpCheckoutErrorView = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutErrorView == null) {
        break missingId;
      }
      // As with the other nested bindings, the raw View stays local and only the wrapper reaches
      // the field.
      ErrorViewBinding binding_topUpCheckoutErrorView = ErrorViewBinding.bind(topUpCheckoutErrorView);

      id = R.id.topUpCheckoutLoadingView;
      View topUpCheckoutLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutLoadingView == null) {
        break missingId;
      }
      LinearRootBinding binding_topUpCheckoutLoadingView = LinearRootBinding.bind(topUpCheckoutLoadingView);

      id = R.id.topUpCheckoutPaymentCardLabel;
      TextView topUpCheckoutPaymentCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutPaymentCardLabel == null) {
        break missingId;
      }

      id = R.id.topUpCheckoutPaymentChangeButton;
      TextView topUpCheckoutPaymentChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutPaymentChangeButton == null) {
        break missingId;
      }

      id = R.id.topUpCheckoutPaymentContent;
      LinearLayout topUpCheckoutPaymentContent = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutPaymentContent == null) {
        break missingId;
      }

      id = R.id.topUpCheckoutPaymentDivider;
      View topUpCheckoutPaymentDivider = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutPaymentDivider == null) {
        break missingId;
      }

      id = R.id.topUpCheckoutPaymentExpirationLabel;
      TextView topUpCheckoutPaymentExpirationLabel = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutPaymentExpirationLabel == null) {
        break missingId;
      }

      id = R.id.topUpCheckoutPaymentImage;
      ImageView topUpCheckoutPaymentImage = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutPaymentImage == null) {
        break missingId;
      }

      id = R.id.topUpCheckoutPaymentMethodError;
      TextView topUpCheckoutPaymentMethodError = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutPaymentMethodError == null) {
        break missingId;
      }

      // Each result is cast to AppCompatButton at the assignment, so a plain Button under this id
      // fails with ClassCastException rather than being reported as missing.
      id = R.id.topUpCheckoutPlaceOrderButton;
      AppCompatButton topUpCheckoutPlaceOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutPlaceOrderButton == null) {
        break missingId;
      }

      id = R.id.topUpCheckoutReturnServicesButton;
      AppCompatButton topUpCheckoutReturnServicesButton = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutReturnServicesButton == null) {
        break missingId;
      }

      id = R.id.topUpCheckoutScrollView;
      ScrollView topUpCheckoutScrollView = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutScrollView == null) {
        break missingId;
      }

      id = R.id.topUpCheckoutToolbar;
      Toolbar topUpCheckoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topUpCheckoutToolbar == null) {
        break missingId;
      }

      id = R.id.topUpConfirmPaymentLabel;
      TextView topUpConfirmPaymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (topUpConfirmPaymentLabel == null) {
        break missingId;
      }

      id = R.id.topUpPaymentFailedView;
      View topUpPaymentFailedView = ViewBindings.findChildViewById(rootView, id);
      if (topUpPaymentFailedView == null) {
        break missingId;
      }
      // Last of the five nested bindings; after it, only plain TextView lookups remain.
      PaymentErrorBinding binding_topUpPaymentFailedView = PaymentErrorBinding.bind(topUpPaymentFailedView);

      id = R.id.tvBlPosPointsRetrypunto;
      TextView tvBlPosPointsRetrypunto = ViewBindings.findChildViewById(rootView, id);
      if (tvBlPosPointsRetrypunto == null) {
        break missingId;
      }

      id = R.id.tvdisclaimer01;
      TextView tvdisclaimer01 = ViewBindings.findChildViewById(rootView, id);
      if (tvdisclaimer01 == null) {
        break missingId;
      }

      id = R.id.tvdisclaimer02;
      TextView tvdisclaimer02 = ViewBindings.findChildViewById(rootView, id);
      if (tvdisclaimer02 == null) {
        break missingId;
      }

      // Cast of the root happens only here, after every lookup, so a non-ConstraintLayout root
      // passes all id checks and then fails with ClassCastException.
      return new TopUpCheckoutBinding((ConstraintLayout) rootView, appBarLayout,
          binding_carrierInfoCard, checkoutPlaceOrderButtonContainer, clTopUpCheckoutPaymentInfo,
          cvBlPosPointsBalance, binding_deliveryCheckoutPaymentCard, determinateLinearIndicator,
          materialCardView2, materialCardView3, materialCardView4, binding_topUpCheckoutErrorView,
          binding_topUpCheckoutLoadingView, topUpCheckoutPaymentCardLabel,
          topUpCheckoutPaymentChangeButton, topUpCheckoutPaymentContent, topUpCheckoutPaymentDivider,
          topUpCheckoutPaymentExpirationLabel, topUpCheckoutPaymentImage,
          topUpCheckoutPaymentMethodError, topUpCheckoutPlaceOrderButton,
          topUpCheckoutReturnServicesButton, topUpCheckoutScrollView, topUpCheckoutToolbar,
          topUpConfirmPaymentLabel, binding_topUpPaymentFailedView, tvBlPosPointsRetrypunto,
          tvdisclaimer01, tvdisclaimer02);
    }
    // id holds the value set just before the failed lookup in this method; failures inside nested
    // bind calls never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
