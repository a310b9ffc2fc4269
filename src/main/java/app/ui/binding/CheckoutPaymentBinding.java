/*
 * Holds typed references to every view of a checkout payment layout, so callers can reach them
 * without repeated lookups. The static bind method is the entry path. It takes an inflated root
 * view and looks up each required child by resource id in a fixed order. It then builds the nested
 * banner binding and passes everything to the constructor. If a required child is absent, binding
 * stops at the first missing id and throws an exception naming that id; otherwise the final fields
 * keep the references found at bind time.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * Implements ViewBinding, so the only contract with outside code is getRoot returning the top
 * view; all other access goes through the public final fields.
 */
public final class CheckoutPaymentBinding implements ViewBinding {

    /**
     * Top view of the layout; when built by bind this is the view passed to bind, cast to
     * ConstraintLayout, and it is what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView addCouponLabel;

    @NonNull
    public final LinearLayout addCouponsLayout;

    @NonNull
    public final Switch premiaApplySwitch;

    /**
     * When built through bind this holds the same object as rootView, because bind passes
     * rootLayout for both constructor arguments; changing its visibility or layout params
     * therefore changes the whole screen.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView couponAppliedLabel;

    @NonNull
    public final TextView couponLabel;

    @NonNull
    public final TextView couponTitle;

    /**
     * bind requires this view to exist even when nothing in it is shown; only its presence is
     * checked, never its visibility.
     */
    @NonNull
    public final ConstraintLayout errorViewLayout;

    @NonNull
    public final ImageView payDeliveryWithPointsIcon;

    @NonNull
    public final ConstraintLayout payWithPremiaPointsLayout;

    @NonNull
    public final ConstraintLayout deliveryPointsLayout;

    @NonNull
    public final ImageView arrowDownIcon;

    /**
     * bind finds this button, threeMonthsRadio and monthsWithoutInterestGroup independently;
     * nothing here checks which group either button belongs to.
     */
    @NonNull
    public final RadioButton onlyOneExhibitionRadio;

    @NonNull
    public final TextView monthlyInstallmentLabel;

    @NonNull
    public final TextView monthlyInstallmentValue;

    /**
     * Kept as a nested binding rather than a plain view: bind builds it from the view found under
     * R.id.wPelleTixBanner, so the banner's inner views are reached through this object.
     */
    @NonNull
    public final PremiaBannerBinding premiaBannerBinding;

    @NonNull
    public final CardView paymentTotalCard;

    @NonNull
    public final TextView feeInfoLabel;

    @NonNull
    public final TextView feeLabel;

    @NonNull
    public final TextView feeTitle;

    @NonNull
    public final ConstraintLayout totalPaymentLayout;

    @NonNull
    public final TextView totalTitle;

    @NonNull
    public final RadioButton threeMonthsRadio;

    @NonNull
    public final View totalDivider;

    @NonNull
    public final TextView totalOriginal;

    @NonNull
    public final TextView taxesLabel;

    @NonNull
    public final TextView removeCouponLabel;

    @NonNull
    public final TextView totalLabel;

    /**
     * Only the group reference is stored; no selection or checked-change listener is set here, so
     * the default choice comes from whoever uses this binding.
     */
    @NonNull
    public final RadioGroup monthsWithoutInterestGroup;

    @NonNull
    public final TextView taxesTitle;

    /**
     * bind only locates this progress bar and sets no progress or maximum on it.
     */
    @NonNull
    public final ProgressBar pointsToWinProgress;

    @NonNull
    public final TextView premiaPointsDisclaimer;

    @NonNull
    public final TextView pointsToWinText;

    @NonNull
    public final TextView premiaPointsToEarn;

    @NonNull
    public final TextView premiaPointsErrorMessage;

    /**
     * Stored as a plain TextView with no click handling attached here, so any retry action must be
     * wired by the caller.
     */
    @NonNull
    public final TextView premiaPointsErrorRetry;

    @NonNull
    public final TextView premiaPointPayingValue;

    @NonNull
    public final TextView subtotalTitle;

    @NonNull
    public final TextView premiaPointPayingTitle;

    @NonNull
    public final TextView premiaPointsToSpend;

    @NonNull
    public final TextView subtotalLabel;

    @NonNull
    public final TextView premiaPointsTitle;

    public CheckoutPaymentBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ConstraintLayout deliveryPointsLayout,
                                  @NonNull ConstraintLayout errorViewLayout,
                                  @NonNull ConstraintLayout payWithPremiaPointsLayout,
                                  @NonNull ConstraintLayout contentLayout,
                                  @NonNull ConstraintLayout totalPaymentLayout,
                                  @NonNull CardView paymentTotalCard,
                                  @NonNull ImageView payDeliveryWithPointsIcon,
                                  @NonNull ImageView arrowDownIcon,
                                  @NonNull LinearLayout addCouponsLayout,
                                  @NonNull ProgressBar pointsToWinProgress,
                                  @NonNull RadioButton onlyOneExhibitionRadio,
                                  @NonNull RadioButton threeMonthsRadio,
                                  @NonNull RadioGroup monthsWithoutInterestGroup,
                                  @NonNull TextView addCouponLabel,
                                  @NonNull TextView couponAppliedLabel,
                                  @NonNull TextView removeCouponLabel,
                                  @NonNull TextView couponLabel,
                                  @NonNull TextView couponTitle,
                                  @NonNull TextView feeInfoLabel,
                                  @NonNull TextView feeLabel,
                                  @NonNull TextView feeTitle,
                                  @NonNull TextView subtotalLabel,
                                  @NonNull TextView subtotalTitle,
                                  @NonNull TextView taxesLabel,
                                  @NonNull TextView taxesTitle,
                                  @NonNull View totalDivider,
                                  @NonNull TextView totalLabel,
                                  @NonNull TextView totalTitle,
                                  @NonNull Switch premiaApplySwitch,
                                  @NonNull TextView pointsToWinText,
                                  @NonNull TextView premiaPointPayingTitle,
                                  @NonNull TextView premiaPointPayingValue,
                                  @NonNull TextView premiaPointsDisclaimer,
                                  @NonNull TextView premiaPointsErrorMessage,
                                  @NonNull TextView premiaPointsErrorRetry,
                                  @NonNull TextView premiaPointsTitle,
                                  @NonNull TextView premiaPointsToEarn,
                                  @NonNull TextView premiaPointsToSpend,
                                  @NonNull TextView totalOriginal,
                                  @NonNull TextView monthlyInstallmentLabel,
                                  @NonNull TextView monthlyInstallmentValue,
                                  @NonNull PremiaBannerBinding premiaBannerBinding) {
        // Plain assignments whose order has no effect, since none reads another field; their order
        // also differs from the parameter order.
        this.rootView = rootView;
        this.addCouponLabel = addCouponLabel;
        this.addCouponsLayout = addCouponsLayout;
        this.premiaApplySwitch = premiaApplySwitch;
        this.contentLayout = contentLayout;
        this.couponAppliedLabel = couponAppliedLabel;
        this.couponLabel = couponLabel;
        this.couponTitle = couponTitle;
        this.errorViewLayout = errorViewLayout;
        this.payDeliveryWithPointsIcon = payDeliveryWithPointsIcon;
        this.payWithPremiaPointsLayout = payWithPremiaPointsLayout;
        this.deliveryPointsLayout = deliveryPointsLayout;
        this.arrowDownIcon = arrowDownIcon;
        this.onlyOneExhibitionRadio = onlyOneExhibitionRadio;
        this.monthlyInstallmentLabel = monthlyInstallmentLabel;
        this.monthlyInstallmentValue = monthlyInstallmentValue;
        // The whole nested binding is stored, not just its root view, so the banner's children
        // stay reachable.
        this.premiaBannerBinding = premiaBannerBinding;
        this.paymentTotalCard = paymentTotalCard;
        this.feeInfoLabel = feeInfoLabel;
        this.feeLabel = feeLabel;
        this.feeTitle = feeTitle;
        this.totalPaymentLayout = totalPaymentLayout;
        this.totalTitle = totalTitle;
        this.threeMonthsRadio = threeMonthsRadio;
        this.totalDivider = totalDivider;
        this.totalOriginal = totalOriginal;
        this.taxesLabel = taxesLabel;
        this.removeCouponLabel = removeCouponLabel;
        this.totalLabel = totalLabel;
        this.monthsWithoutInterestGroup = monthsWithoutInterestGroup;
        this.taxesTitle = taxesTitle;
        this.pointsToWinProgress = pointsToWinProgress;
        this.premiaPointsDisclaimer = premiaPointsDisclaimer;
        this.pointsToWinText = pointsToWinText;
        this.premiaPointsToEarn = premiaPointsToEarn;
        this.premiaPointsErrorMessage = premiaPointsErrorMessage;
        this.premiaPointsErrorRetry = premiaPointsErrorRetry;
        this.premiaPointPayingValue = premiaPointPayingValue;
        this.subtotalTitle = subtotalTitle;
        this.premiaPointPayingTitle = premiaPointPayingTitle;
        this.premiaPointsToSpend = premiaPointsToSpend;
        this.subtotalLabel = subtotalLabel;
        this.premiaPointsTitle = premiaPointsTitle;
    }

    /**
     * Returns the stored rootView with no lookup, so repeated calls give the same object.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Entry point for an already inflated layout: rootView must be a ConstraintLayout whose
     * descendants include every id below, otherwise this throws.
     */
    @NonNull
    public static CheckoutPaymentBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; it is declared outside the labeled block so that
        // after a break it still names the view that was not found.
        int id;
        // Labeled block acting as a single failure exit: each null check breaks out, skipping the
        // return, and control falls to the throw at the end. The label shares its name with the
        // String declared after the block, which Java allows because labels and variables live in
        // separate namespaces.
        missingId:
        {
            // findChildViewById searches the views beneath rootView for this id and returns null
            // when none matches; its generic result is cast to the declared type, so a view of
            // another class under this id throws ClassCastException instead of returning null.
            id = R.id.clDeliveryPoints;
            ConstraintLayout deliveryPointsLayout = ViewBindings.findChildViewById(rootView, id);

            // Example: if the layout lacks clDeliveryPoints, id still holds R.id.clDeliveryPoints
            // here, the break skips every later lookup, and the exception message ends with that
            // entry name.
            if (deliveryPointsLayout == null) {
                break missingId;
            }
            id = R.id.clErrorView;
            ConstraintLayout errorViewLayout = ViewBindings.findChildViewById(rootView, id);

            if (errorViewLayout == null) {
                break missingId;
            }
            id = R.id.clPayWithPremiaPoints;
            ConstraintLayout payWithPremiaPointsLayout = ViewBindings.findChildViewById(rootView, id);

            if (payWithPremiaPointsLayout == null) {
                break missingId;
            }
            // The cast runs only after the first three lookups succeed, so a root that is not a
            // ConstraintLayout fails with ClassCastException rather than the missing-view
            // exception; the result fills both rootView and contentLayout in the constructor call.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.clTotalPayment;
            ConstraintLayout totalPaymentLayout = ViewBindings.findChildViewById(rootView, id);

            if (totalPaymentLayout == null) {
                break missingId;
            }
            id = R.id.cvPaymentTotalCard;
            CardView paymentTotalCard = ViewBindings.findChildViewById(rootView, id);

            if (paymentTotalCard == null) {
                break missingId;
            }
            id = R.id.ivPayDeliveryWithPoints;
            ImageView payDeliveryWithPointsIcon = ViewBindings.findChildViewById(rootView, id);

            if (payDeliveryWithPointsIcon == null) {
                break missingId;
            }
            // Every lookup repeats the same three steps: set id, look up, break on null. Keep the
            // id assignment before each lookup, or a failure would report the previous view's
            // name.
            id = R.id.ivarrowdown;
            ImageView arrowDownIcon = ViewBindings.findChildViewById(rootView, id);

            if (arrowDownIcon == null) {
                break missingId;
            }
            // Ids are used exactly as spelled in R; removing or renaming one in the layout makes
            // this line fail to compile rather than fail at runtime.
            id = R.id.lyAddCuopons;
            LinearLayout addCouponsLayout = ViewBindings.findChildViewById(rootView, id);

            if (addCouponsLayout == null) {
                break missingId;
            }
            id = R.id.prPointsToWin;
            ProgressBar pointsToWinProgress = ViewBindings.findChildViewById(rootView, id);

            if (pointsToWinProgress == null) {
                break missingId;
            }
            id = R.id.rbOnlyOneExhibition;
            RadioButton onlyOneExhibitionRadio = ViewBindings.findChildViewById(rootView, id);

            if (onlyOneExhibitionRadio == null) {
                break missingId;
            }
            id = R.id.rbThreeMonths;
            RadioButton threeMonthsRadio = ViewBindings.findChildViewById(rootView, id);

            if (threeMonthsRadio == null) {
                break missingId;
            }
            id = R.id.rgMonthsWithoutInteres;
            RadioGroup monthsWithoutInterestGroup = ViewBindings.findChildViewById(rootView, id);

            if (monthsWithoutInterestGroup == null) {
                break missingId;
            }
            id = R.id.serviceCheckoutAddCoupon;
            TextView addCouponLabel = ViewBindings.findChildViewById(rootView, id);

            if (addCouponLabel == null) {
                break missingId;
            }
            id = R.id.serviceCheckoutCouponAppliedLabel;
            TextView couponAppliedLabel = ViewBindings.findChildViewById(rootView, id);

            if (couponAppliedLabel == null) {
                break missingId;
            }
            id = R.id.serviceCheckoutRemoveCoupon;
            TextView removeCouponLabel = ViewBindings.findChildViewById(rootView, id);

            if (removeCouponLabel == null) {
                break missingId;
            }
            id = R.id.serviceCouponLabel;
            TextView couponLabel = ViewBindings.findChildViewById(rootView, id);

            if (couponLabel == null) {
                break missingId;
            }
            id = R.id.serviceCouponTitle;
            TextView couponTitle = ViewBindings.findChildViewById(rootView, id);

            if (couponTitle == null) {
                break missingId;
            }
            id = R.id.serviceFeeInfoLabel;
            TextView feeInfoLabel = ViewBindings.findChildViewById(rootView, id);

            if (feeInfoLabel == null) {
                break missingId;
            }
            id = R.id.serviceFeeLabel;
            TextView feeLabel = ViewBindings.findChildViewById(rootView, id);

            if (feeLabel == null) {
                break missingId;
            }
            id = R.id.serviceFeeTitle;
            TextView feeTitle = ViewBindings.findChildViewById(rootView, id);

            if (feeTitle == null) {
                break missingId;
            }
            id = R.id.serviceSubtotalLabel;
            TextView subtotalLabel = ViewBindings.findChildViewById(rootView, id);

            if (subtotalLabel == null) {
                break missingId;
            }
            id = R.id.serviceSubtotalTitle;
            TextView subtotalTitle = ViewBindings.findChildViewById(rootView, id);

            if (subtotalTitle == null) {
                break missingId;
            }
            id = R.id.serviceTaxesLabel;
            TextView taxesLabel = ViewBindings.findChildViewById(rootView, id);

            if (taxesLabel == null) {
                break missingId;
            }
            id = R.id.serviceTaxesTitle;
            TextView taxesTitle = ViewBindings.findChildViewById(rootView, id);

            if (taxesTitle == null) {
                break missingId;
            }
            // Typed as plain View, so any view class under this id is accepted without a cast
            // failure.
            id = R.id.serviceTotalDivider;
            View totalDivider = ViewBindings.findChildViewById(rootView, id);

            if (totalDivider == null) {
                break missingId;
            }
            id = R.id.serviceTotalLabel;
            TextView totalLabel = ViewBindings.findChildViewById(rootView, id);

            if (totalLabel == null) {
                break missingId;
            }
            id = R.id.serviceTotalTitle;
            TextView totalTitle = ViewBindings.findChildViewById(rootView, id);

            if (totalTitle == null) {
                break missingId;
            }
            // The view under this id must be an android.widget.Switch or a subclass, otherwise the
            // implicit cast throws ClassCastException.
            id = R.id.swPremiaApply;
            Switch premiaApplySwitch = ViewBindings.findChildViewById(rootView, id);

            if (premiaApplySwitch == null) {
                break missingId;
            }
            id = R.id.tvPointsToWin;
            TextView pointsToWinText = ViewBindings.findChildViewById(rootView, id);

            if (pointsToWinText == null) {
                break missingId;
            }
            id = R.id.tvPremiaPointPayingTitle;
            TextView premiaPointPayingTitle = ViewBindings.findChildViewById(rootView, id);

            if (premiaPointPayingTitle == null) {
                break missingId;
            }
            id = R.id.tvPremiaPointPayingValue;
            TextView premiaPointPayingValue = ViewBindings.findChildViewById(rootView, id);

            if (premiaPointPayingValue == null) {
                break missingId;
            }
            id = R.id.tvPremiaPointsDisclaimer;
            TextView premiaPointsDisclaimer = ViewBindings.findChildViewById(rootView, id);

            if (premiaPointsDisclaimer == null) {
                break missingId;
            }
            id = R.id.tvPremiaPointsErrorMessage;
            TextView premiaPointsErrorMessage = ViewBindings.findChildViewById(rootView, id);

            if (premiaPointsErrorMessage == null) {
                break missingId;
            }
            id = R.id.tvPremiaPointsErrorRetry;
            TextView premiaPointsErrorRetry = ViewBindings.findChildViewById(rootView, id);

            if (premiaPointsErrorRetry == null) {
                break missingId;
            }
            id = R.id.tvPremiaPointsTitle;
            TextView premiaPointsTitle = ViewBindings.findChildViewById(rootView, id);

            if (premiaPointsTitle == null) {
                break missingId;
            }
            id = R.id.tvPremiaPointsToEarn;
            TextView premiaPointsToEarn = ViewBindings.findChildViewById(rootView, id);

            if (premiaPointsToEarn == null) {
                break missingId;
            }
            id = R.id.tvPremiaPointsToSpend;
            TextView premiaPointsToSpend = ViewBindings.findChildViewById(rootView, id);

            if (premiaPointsToSpend == null) {
                break missingId;
            }
            id = R.id.tvTotalOriginal;
            TextView totalOriginal = ViewBindings.findChildViewById(rootView, id);

            if (totalOriginal == null) {
                break missingId;
            }
            id = R.id.txtVwMonthlyInstallmentLabel;
            TextView monthlyInstallmentLabel = ViewBindings.findChildViewById(rootView, id);

            if (monthlyInstallmentLabel == null) {
                break missingId;
            }
            id = R.id.txtVwMonthlyInstallmentValue;
            TextView monthlyInstallmentValue = ViewBindings.findChildViewById(rootView, id);

            if (monthlyInstallmentValue == null) {
                break missingId;
            }
            // Looked up as a plain View because it only serves as the root handed to the nested
            // binding.
            id = R.id.wPelleTixBanner;
            View wPelleTixBanner = ViewBindings.findChildViewById(rootView, id);

            if (wPelleTixBanner == null) {
                break missingId;
            }
            // Runs only after every lookup above has succeeded; whatever checks the nested bind
            // makes on the banner's own children happen inside it, not through this method's
            // missing-id path.
            PremiaBannerBinding premiaBannerBinding = PremiaBannerBinding.bind(wPelleTixBanner);

            // rootLayout appears twice, first as rootView and again in fifth place for
            // contentLayout; arguments follow constructor parameter order, not field order.
            return new CheckoutPaymentBinding(rootLayout, deliveryPointsLayout, errorViewLayout, payWithPremiaPointsLayout,
                    rootLayout, totalPaymentLayout, paymentTotalCard, payDeliveryWithPointsIcon,
                    arrowDownIcon, addCouponsLayout, pointsToWinProgress, onlyOneExhibitionRadio,
                    threeMonthsRadio, monthsWithoutInterestGroup, addCouponLabel, couponAppliedLabel,
                    removeCouponLabel, couponLabel, couponTitle, feeInfoLabel,
                    feeLabel, feeTitle, subtotalLabel, subtotalTitle,
                    taxesLabel, taxesTitle, totalDivider, totalLabel,
                    totalTitle, premiaApplySwitch, pointsToWinText, premiaPointPayingTitle,
                    premiaPointPayingValue, premiaPointsDisclaimer, premiaPointsErrorMessage, premiaPointsErrorRetry,
                    premiaPointsTitle, premiaPointsToEarn, premiaPointsToSpend, totalOriginal,
                    monthlyInstallmentLabel, monthlyInstallmentValue, premiaBannerBinding);
            }
        // Reached only through a break, so id holds the first view that was not found;
        // getResourceName returns a package:type/entry string, for example one ending in
        // id/clErrorView when clErrorView is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException with the resource name appended, so a crash report shows
        // which required view the layout lacked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
