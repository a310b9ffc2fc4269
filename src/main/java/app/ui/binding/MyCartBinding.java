/*
 * Gives typed access to the views of the fragment_my_cart layout, either by inflating that layout
 * or by binding an existing root. Both inflate overloads end in bind, which looks up every
 * required child by id in a fixed order, wraps the two included layouts in their own binding
 * classes, and passes all results to the constructor, which only stores them. If any lookup
 * returns null, bind stops there and throws with the resource name of that id, so a binding is
 * either complete or not created at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.utils.ProgressBarDelivery;

public final class MyCartBinding implements ViewBinding {
  /**
   * Same object that bind received or inflate created; the constructor takes it as a
   * ConstraintLayout, so the layout root must be of that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomContinueToCheckout;

  @NonNull
  public final ConstraintLayout clTotal;

  @NonNull
  public final ConstraintLayout clTotalSection;

  @NonNull
  public final ConstraintLayout clTotalSectionParent;

  /**
   * Kept as a plain View: bind only checks that a view with this id exists and does no cast to a
   * narrower type.
   */
  @NonNull
  public final View couponBanner;

  @NonNull
  public final TextView couponBannerButton;

  @NonNull
  public final CardView cvMM;

  @NonNull
  public final CardView cvProductList;

  /**
   * Holds a binding rather than a view, built by passing the view found under the
   * error_generic_mycart_view id to ErrorViewBinding.bind.
   */
  @NonNull
  public final ErrorViewBinding errorGenericMycartView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flStickyButton;

  /**
   * A ConstraintLayout Group is a helper that sits in the hierarchy with its own id, which is why
   * bind can look it up like the other views.
   */
  @NonNull
  public final Group gMM;

  @NonNull
  public final LinearLayout llEmptyMM;

  @NonNull
  public final NestedScrollView llRecyclerProducts;

  @NonNull
  public final ConstraintLayout llemptyCart;

  @NonNull
  public final Toolbar myCartToolbar;

  @NonNull
  public final ProgressBar progressBarContinueToCheckout;

  @NonNull
  public final ProgressBarDelivery progressBarDelivery;

  @NonNull
  public final RecyclerView rvMixAndMatch;

  @NonNull
  public final RecyclerView rvProductsList;

  @NonNull
  public final TextView textClearAllProducts;

  @NonNull
  public final MaterialTextView textEmptyCart;

  @NonNull
  public final TextView textLabelTotal;

  @NonNull
  public final TextView textTotalPriceCount;

  @NonNull
  public final TextView tvAddToShoppingList;

  @NonNull
  public final TextView tvEmptyGoToMixAndMatch;

  @NonNull
  public final TextView tvEmptyMMDescription;

  @NonNull
  public final TextView tvEmptyMMTitle;

  @NonNull
  public final TextView tvGoToMixAndMatch;

  @NonNull
  public final TextView tvMMDescription;

  @NonNull
  public final TextView tvMMTitle;

  @NonNull
  public final TextView txtFeeService;

  @NonNull
  public final TextView txtOriginalPriceTotal;

  @NonNull
  public final TextView txtOriginalPriceTotalLabel;

  @NonNull
  public final View vDiv;

  @NonNull
  public final View vMMbackground;

  @NonNull
  public final View viewBackgroundSmoke;

  /**
   * Like errorGenericMycartView, this is a nested binding, built by PremiaBannerBinding.bind from
   * the view with the wPelleTixBanner id.
   */
  @NonNull
  public final PremiaBannerBinding wPelleTixBanner;

  /**
   * Assigns each argument to the field of the same name with no checks; argument order must match
   * the call at the end of bind, where the two nested bindings take the places of
   * errorGenericMycartView and wPelleTixBanner.
   */
  public MyCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomContinueToCheckout,
      @NonNull ConstraintLayout clTotal, @NonNull ConstraintLayout clTotalSection,
      @NonNull ConstraintLayout clTotalSectionParent, @NonNull View couponBanner,
      @NonNull TextView couponBannerButton, @NonNull CardView cvMM,
      @NonNull CardView cvProductList, @NonNull ErrorViewBinding errorGenericMycartView,
      @NonNull FrameLayout flContent, @NonNull FrameLayout flStickyButton, @NonNull Group gMM,
      @NonNull LinearLayout llEmptyMM, @NonNull NestedScrollView llRecyclerProducts,
      @NonNull ConstraintLayout llemptyCart, @NonNull Toolbar myCartToolbar,
      @NonNull ProgressBar progressBarContinueToCheckout,
      @NonNull ProgressBarDelivery progressBarDelivery, @NonNull RecyclerView rvMixAndMatch,
      @NonNull RecyclerView rvProductsList, @NonNull TextView textClearAllProducts,
      @NonNull MaterialTextView textEmptyCart, @NonNull TextView textLabelTotal,
      @NonNull TextView textTotalPriceCount, @NonNull TextView tvAddToShoppingList,
      @NonNull TextView tvEmptyGoToMixAndMatch, @NonNull TextView tvEmptyMMDescription,
      @NonNull TextView tvEmptyMMTitle, @NonNull TextView tvGoToMixAndMatch,
      @NonNull TextView tvMMDescription, @NonNull TextView tvMMTitle,
      @NonNull TextView txtFeeService, @NonNull TextView txtOriginalPriceTotal,
      @NonNull TextView txtOriginalPriceTotalLabel, @NonNull View vDiv,
      @NonNull View vMMbackground, @NonNull View viewBackgroundSmoke,
      @NonNull PremiaBannerBinding wPelleTixBanner) {
    this.rootView = rootView;
    this.bottomContinueToCheckout = bottomContinueToCheckout;
    this.clTotal = clTotal;
    this.clTotalSection = clTotalSection;
    this.clTotalSectionParent = clTotalSectionParent;
    this.couponBanner = couponBanner;
    this.couponBannerButton = couponBannerButton;
    this.cvMM = cvMM;
    this.cvProductList = cvProductList;
    this.errorGenericMycartView = errorGenericMycartView;
    this.flContent = flContent;
    this.flStickyButton = flStickyButton;
    this.gMM = gMM;
    this.llEmptyMM = llEmptyMM;
    this.llRecyclerProducts = llRecyclerProducts;
    this.llemptyCart = llemptyCart;
    this.myCartToolbar = myCartToolbar;
    this.progressBarContinueToCheckout = progressBarContinueToCheckout;
    this.progressBarDelivery = progressBarDelivery;
    this.rvMixAndMatch = rvMixAndMatch;
    this.rvProductsList = rvProductsList;
    this.textClearAllProducts = textClearAllProducts;
    this.textEmptyCart = textEmptyCart;
    this.textLabelTotal = textLabelTotal;
    this.textTotalPriceCount = textTotalPriceCount;
    this.tvAddToShoppingList = tvAddToShoppingList;
    this.tvEmptyGoToMixAndMatch = tvEmptyGoToMixAndMatch;
    this.tvEmptyMMDescription = tvEmptyMMDescription;
    this.tvEmptyMMTitle = tvEmptyMMTitle;
    this.tvGoToMixAndMatch = tvGoToMixAndMatch;
    this.tvMMDescription = tvMMDescription;
    this.tvMMTitle = tvMMTitle;
    this.txtFeeService = txtFeeService;
    this.txtOriginalPriceTotal = txtOriginalPriceTotal;
    this.txtOriginalPriceTotalLabel = txtOriginalPriceTotalLabel;
    this.vDiv = vDiv;
    this.vMMbackground = vMMbackground;
    this.viewBackgroundSmoke = viewBackgroundSmoke;
    this.wPelleTixBanner = wPelleTixBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root without a new lookup; after inflate with attachToParent true this is
    // the view that was added to parent, not parent itself.
    return rootView;
  }

  /**
   * Inflates without a parent: with parent null the inflater has no container to derive layout
   * params from, and the root is not attached anywhere.
   */
  @NonNull
  public static MyCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since it is dereferenced
   * for addView.
   */
  @NonNull
  public static MyCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the inflater can generate layout params for the root, but false
    // stops the inflater from attaching it; attaching is done separately below, so inflate returns
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_my_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw here if the inflated layout lacks any required id.
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere; every lookup is relative to rootView, and the root
   * itself must be a ConstraintLayout for the cast in the final constructor call.
   */
  @NonNull
  public static MyCartBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // id is rewritten before each lookup and read after the block, so after a break it still holds
    // the id whose lookup returned null; with several ids missing, only the first in this order is
    // reported, for example clTotal before rvProductsList.
    missingId: {
      id = R.id.bottomContinueToCheckout;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with the right id but another class throws ClassCastException here instead of
      // breaking out.
      TextView bottomContinueToCheckout = ViewBindings.findChildViewById(rootView, id);
      if (bottomContinueToCheckout == null) {
        break missingId;
      }

      id = R.id.clTotal;
      ConstraintLayout clTotal = ViewBindings.findChildViewById(rootView, id);
      if (clTotal == null) {
        break missingId;
      }

      id = R.id.clTotalSection;
      ConstraintLayout clTotalSection = ViewBindings.findChildViewById(rootView, id);
      if (clTotalSection == null) {
        break missingId;
      }

      id = R.id.clTotalSectionParent;
      ConstraintLayout clTotalSectionParent = ViewBindings.findChildViewById(rootView, id);
      if (clTotalSectionParent == null) {
        break missingId;
      }

      id = R.id.couponBanner;
      View couponBanner = ViewBindings.findChildViewById(rootView, id);
      if (couponBanner == null) {
        break missingId;
      }

      id = R.id.couponBannerButton;
      TextView couponBannerButton = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerButton == null) {
        break missingId;
      }

      id = R.id.cvMM;
      CardView cvMM = ViewBindings.findChildViewById(rootView, id);
      if (cvMM == null) {
        break missingId;
      }

      id = R.id.cvProductList;
      CardView cvProductList = ViewBindings.findChildViewById(rootView, id);
      if (cvProductList == null) {
        break missingId;
      }

      // The resource id is error_generic_mycart_view while the field is its camel-case form, so a
      // search by one name will not find the other.
      id = R.id.error_generic_mycart_view;
      View errorGenericMycartView = ViewBindings.findChildViewById(rootView, id);
      if (errorGenericMycartView == null) {
        break missingId;
      }
      // Any exception raised by ErrorViewBinding.bind propagates from here, before the later
      // lookups run, and is not turned into the missing-view message below.
      ErrorViewBinding binding_errorGenericMycartView = ErrorViewBinding.bind(errorGenericMycartView);

      id = R.id.flContent;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.flStickyButton;
      FrameLayout flStickyButton = ViewBindings.findChildViewById(rootView, id);
      if (flStickyButton == null) {
        break missingId;
      }

      id = R.id.gMM;
      Group gMM = ViewBindings.findChildViewById(rootView, id);
      if (gMM == null) {
        break missingId;
      }

      id = R.id.llEmptyMM;
      LinearLayout llEmptyMM = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyMM == null) {
        break missingId;
      }

      id = R.id.llRecyclerProducts;
      NestedScrollView llRecyclerProducts = ViewBindings.findChildViewById(rootView, id);
      if (llRecyclerProducts == null) {
        break missingId;
      }

      id = R.id.llemptyCart;
      ConstraintLayout llemptyCart = ViewBindings.findChildViewById(rootView, id);
      if (llemptyCart == null) {
        break missingId;
      }

      id = R.id.myCartToolbar;
      Toolbar myCartToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myCartToolbar == null) {
        break missingId;
      }

      id = R.id.progressBarContinueToCheckout;
      ProgressBar progressBarContinueToCheckout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContinueToCheckout == null) {
        break missingId;
      }

      id = R.id.progressBarDelivery;
      // The result is cast to ProgressBarDelivery, so the view under this id in the layout must be
      // that class or a subclass.
      ProgressBarDelivery progressBarDelivery = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDelivery == null) {
        break missingId;
      }

      id = R.id.rvMixAndMatch;
      RecyclerView rvMixAndMatch = ViewBindings.findChildViewById(rootView, id);
      if (rvMixAndMatch == null) {
        break missingId;
      }

      id = R.id.rvProductsList;
      RecyclerView rvProductsList = ViewBindings.findChildViewById(rootView, id);
      if (rvProductsList == null) {
        break missingId;
      }

      id = R.id.textClearAllProducts;
      TextView textClearAllProducts = ViewBindings.findChildViewById(rootView, id);
      if (textClearAllProducts == null) {
        break missingId;
      }

      id = R.id.textEmptyCart;
      MaterialTextView textEmptyCart = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyCart == null) {
        break missingId;
      }

      id = R.id.textLabelTotal;
      TextView textLabelTotal = ViewBindings.findChildViewById(rootView, id);
      if (textLabelTotal == null) {
        break missingId;
      }

      id = R.id.textTotalPriceCount;
      TextView textTotalPriceCount = ViewBindings.findChildViewById(rootView, id);
      if (textTotalPriceCount == null) {
        break missingId;
      }

      id = R.id.tvAddToShoppingList;
      TextView tvAddToShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (tvAddToShoppingList == null) {
        break missingId;
      }

      id = R.id.tvEmptyGoToMixAndMatch;
      TextView tvEmptyGoToMixAndMatch = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyGoToMixAndMatch == null) {
        break missingId;
      }

      id = R.id.tvEmptyMMDescription;
      TextView tvEmptyMMDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMMDescription == null) {
        break missingId;
      }

      id = R.id.tvEmptyMMTitle;
      TextView tvEmptyMMTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMMTitle == null) {
        break missingId;
      }

      id = R.id.tvGoToMixAndMatch;
      TextView tvGoToMixAndMatch = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToMixAndMatch == null) {
        break missingId;
      }

      id = R.id.tvMMDescription;
      TextView tvMMDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMMDescription == null) {
        break missingId;
      }

      id = R.id.tvMMTitle;
      TextView tvMMTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMMTitle == null) {
        break missingId;
      }

      id = R.id.txtFeeService;
      TextView txtFeeService = ViewBindings.findChildViewById(rootView, id);
      if (txtFeeService == null) {
        break missingId;
      }

      id = R.id.txtOriginalPriceTotal;
      TextView txtOriginalPriceTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtOriginalPriceTotal == null) {
        break missingId;
      }

      id = R.id.txtOriginalPriceTotalLabel;
      TextView txtOriginalPriceTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtOriginalPriceTotalLabel == null) {
        break missingId;
      }

      id = R.id.vDiv;
      View vDiv = ViewBindings.findChildViewById(rootView, id);
      if (vDiv == null) {
        break missingId;
      }

      id = R.id.vMMbackground;
      View vMMbackground = ViewBindings.findChildViewById(rootView, id);
      if (vMMbackground == null) {
        break missingId;
      }

      id = R.id.viewBackgroundSmoke;
      View viewBackgroundSmoke = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundSmoke == null) {
        break missingId;
      }

      id = R.id.wPelleTixBanner;
      View wPelleTixBanner = ViewBindings.findChildViewById(rootView, id);
      if (wPelleTixBanner == null) {
        break missingId;
      }
      // Same pattern as the error view: the raw view only has to pass the null check, and only its
      // PremiaBannerBinding goes to the constructor.
      PremiaBannerBinding binding_wPelleTixBanner = PremiaBannerBinding.bind(wPelleTixBanner);

      // Every local here is non-null, since each null lookup broke out earlier; the root cast is
      // the last point where this method can still fail.
      return new MyCartBinding((ConstraintLayout) rootView, bottomContinueToCheckout,
          clTotal, clTotalSection, clTotalSectionParent, couponBanner, couponBannerButton, cvMM,
          cvProductList,
          binding_errorGenericMycartView, flContent, flStickyButton, gMM, llEmptyMM,
          llRecyclerProducts, llemptyCart, myCartToolbar, progressBarContinueToCheckout,
          progressBarDelivery, rvMixAndMatch, rvProductsList, textClearAllProducts, textEmptyCart,
          textLabelTotal, textTotalPriceCount, tvAddToShoppingList, tvEmptyGoToMixAndMatch,
          tvEmptyMMDescription, tvEmptyMMTitle, tvGoToMixAndMatch, tvMMDescription, tvMMTitle,
          txtFeeService, txtOriginalPriceTotal, txtOriginalPriceTotalLabel, vDiv, vMMbackground,
          viewBackgroundSmoke, binding_wPelleTixBanner);
    }
    // Reached only by a break; the int id is converted to its resource name so the message says
    // which view was missing, and throwing instead of returning null keeps the NonNull return
    // contract.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
