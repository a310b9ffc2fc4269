/*
 * Holds typed references to the views of the activity_product_detail layout, so callers can reach
 * each view without looking it up again. The inflate method builds the view tree from that layout,
 * adds it to a parent if asked, and hands the root to bind. The bind method looks up each required
 * child id in a fixed order, wraps three included layouts in their own binding classes, and passes
 * every result to the constructor. All fields are final and set once, so an instance stays tied to
 * the tree it was bound to. If a required view is absent, bind throws instead of returning a
 * partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.utils.HorizontalNumberPicker;
import com.lannenia.mioxxo.utils.IncentiveCoupon;

/**
 * Implements ViewBinding so generic code can get the root through getRoot. The instance holds
 * references into a view tree created elsewhere and does no lookups after construction.
 */
public final class ActivityProductDetailBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to ConstraintLayout. getRoot returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HorizontalNumberPicker amountPicker;

  @NonNull
  public final AppCompatButton btnAddProduct;

  /**
   * Declared as a TextView, so only TextView and View methods are reachable through this field
   * without a cast.
   */
  @NonNull
  public final TextView btnPBOErrorRetry;

  @NonNull
  public final ConstraintLayout clEquivalence;

  @NonNull
  public final CardView cvBPOError;

  @NonNull
  public final CardView cvProductDetail;

  /**
   * Holds the binding of an included layout, not a raw view. It is found under the id
   * error_generic_delivery_view and built by ErrorViewBinding.bind, so its children are reached
   * through this object.
   */
  @NonNull
  public final ErrorViewBinding errorGenericDeliveryView;

  /**
   * A nested binding for the included layout under the id error_product_not_found, built by
   * ProductNotFoundBinding.bind.
   */
  @NonNull
  public final ProductNotFoundBinding errorProductNotFound;

  @NonNull
  public final FloatingActionButton fbAddToShoppingList;

  @NonNull
  public final FloatingActionButton fbFavoriteProductDetail;

  @NonNull
  public final FloatingActionButton fbShareProductDetail;

  @NonNull
  public final NestedScrollView frmly;

  @NonNull
  public final ImageView imgAnimation;

  @NonNull
  public final ImageView ivBpoArrow;

  @NonNull
  public final ConstraintLayout llAddOptionsContent;

  @NonNull
  public final ConstraintLayout llCardPriceContent;

  @NonNull
  public final ConstraintLayout llPresentationContent;

  @NonNull
  public final LinearLayout lyProductDetails;

  @NonNull
  public final ProgressBar productDetailProgressBar;

  @NonNull
  public final Toolbar productToolbar;

  @NonNull
  public final IncentiveCoupon progressIncentiveCoupon;

  @NonNull
  public final RecyclerView rvSimilarProducts;

  /**
   * A nested CarouselProductsBinding built from the view found under the id
   * suggestedProductsContent, so the carousel's own children are reached through it.
   */
  @NonNull
  public final CarouselProductsBinding suggestedProductsContent;

  @NonNull
  public final TabLayout tabDots;

  /**
   * Declared as a ConstraintLayout, not a TextView. The lookup in bind assigns the view under
   * R.id.tvBpoLabel to that type.
   */
  @NonNull
  public final ConstraintLayout tvBpoLabel;

  @NonNull
  public final TextView tvBpoMessage;

  @NonNull
  public final TextView tvDescriptionEcommerce;

  @NonNull
  public final TextView tvDiscountPrice;

  @NonNull
  public final TextView tvEquivalenceValue;

  @NonNull
  public final TextView tvMixAndMatchBadge;

  @NonNull
  public final TextView tvNormalPrice;

  @NonNull
  public final TextView tvPresentationDescription;

  @NonNull
  public final TextView tvPresentationLabel;

  @NonNull
  public final TextView tvPriceLabel;

  @NonNull
  public final TextView tvProductDescription;

  @NonNull
  public final TextView tvStockout;

  @NonNull
  public final TextView txtBPOErrorLabel;

  @NonNull
  public final TextView txtBadgedTitleProduct;

  @NonNull
  public final TextView txtLastPiecesWarningDetail;

  /**
   * Kept as a plain View, so bind accepts any view class under the id viewTopPrice.
   */
  @NonNull
  public final View viewTopPrice;

  @NonNull
  public final ViewPager2 vpCarousel;

  public ActivityProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalNumberPicker amountPicker, @NonNull AppCompatButton btnAddProduct,
      @NonNull TextView btnPBOErrorRetry, @NonNull ConstraintLayout clEquivalence,
      @NonNull CardView cvBPOError, @NonNull CardView cvProductDetail,
      @NonNull ErrorViewBinding errorGenericDeliveryView,
      @NonNull ProductNotFoundBinding errorProductNotFound,
      @NonNull FloatingActionButton fbAddToShoppingList,
      @NonNull FloatingActionButton fbFavoriteProductDetail,
      @NonNull FloatingActionButton fbShareProductDetail, @NonNull NestedScrollView frmly,
      @NonNull ImageView imgAnimation, @NonNull ImageView ivBpoArrow,
      @NonNull ConstraintLayout llAddOptionsContent, @NonNull ConstraintLayout llCardPriceContent,
      @NonNull ConstraintLayout llPresentationContent, @NonNull LinearLayout lyProductDetails,
      @NonNull ProgressBar productDetailProgressBar, @NonNull Toolbar productToolbar,
      @NonNull IncentiveCoupon progressIncentiveCoupon, @NonNull RecyclerView rvSimilarProducts,
      @NonNull CarouselProductsBinding suggestedProductsContent, @NonNull TabLayout tabDots,
      @NonNull ConstraintLayout tvBpoLabel, @NonNull TextView tvBpoMessage,
      @NonNull TextView tvDescriptionEcommerce, @NonNull TextView tvDiscountPrice,
      @NonNull TextView tvEquivalenceValue, @NonNull TextView tvMixAndMatchBadge,
      @NonNull TextView tvNormalPrice, @NonNull TextView tvPresentationDescription,
      @NonNull TextView tvPresentationLabel, @NonNull TextView tvPriceLabel,
      @NonNull TextView tvProductDescription, @NonNull TextView tvStockout,
      @NonNull TextView txtBPOErrorLabel, @NonNull TextView txtBadgedTitleProduct,
      @NonNull TextView txtLastPiecesWarningDetail, @NonNull View viewTopPrice,
      @NonNull ViewPager2 vpCarousel) {
    this.rootView = rootView;
    this.amountPicker = amountPicker;
    this.btnAddProduct = btnAddProduct;
    this.btnPBOErrorRetry = btnPBOErrorRetry;
    this.clEquivalence = clEquivalence;
    this.cvBPOError = cvBPOError;
    this.cvProductDetail = cvProductDetail;
    this.errorGenericDeliveryView = errorGenericDeliveryView;
    this.errorProductNotFound = errorProductNotFound;
    this.fbAddToShoppingList = fbAddToShoppingList;
    this.fbFavoriteProductDetail = fbFavoriteProductDetail;
    this.fbShareProductDetail = fbShareProductDetail;
    this.frmly = frmly;
    this.imgAnimation = imgAnimation;
    this.ivBpoArrow = ivBpoArrow;
    this.llAddOptionsContent = llAddOptionsContent;
    this.llCardPriceContent = llCardPriceContent;
    this.llPresentationContent = llPresentationContent;
    this.lyProductDetails = lyProductDetails;
    this.productDetailProgressBar = productDetailProgressBar;
    this.productToolbar = productToolbar;
    this.progressIncentiveCoupon = progressIncentiveCoupon;
    this.rvSimilarProducts = rvSimilarProducts;
    this.suggestedProductsContent = suggestedProductsContent;
    this.tabDots = tabDots;
    this.tvBpoLabel = tvBpoLabel;
    this.tvBpoMessage = tvBpoMessage;
    this.tvDescriptionEcommerce = tvDescriptionEcommerce;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvEquivalenceValue = tvEquivalenceValue;
    this.tvMixAndMatchBadge = tvMixAndMatchBadge;
    this.tvNormalPrice = tvNormalPrice;
    this.tvPresentationDescription = tvPresentationDescription;
    this.tvPresentationLabel = tvPresentationLabel;
    this.tvPriceLabel = tvPriceLabel;
    this.tvProductDescription = tvProductDescription;
    this.tvStockout = tvStockout;
    this.txtBPOErrorLabel = txtBPOErrorLabel;
    this.txtBadgedTitleProduct = txtBadgedTitleProduct;
    this.txtLastPiecesWarningDetail = txtLastPiecesWarningDetail;
    this.viewTopPrice = viewTopPrice;
    this.vpCarousel = vpCarousel;
  }

  /**
   * Returns the stored rootView typed as ConstraintLayout, so callers need no cast to use
   * ConstraintLayout methods on it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so the returned view is the layout's
    // own top view and not parent. When parent is given, it only supplies layout params for that
    // root.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation. When attachToParent is true, parent must be
      // non-null, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds every required view under rootView and builds the binding, or throws if any view is
   * missing. The lookup result is generic and is assigned to each local's declared type. If a view
   * of a different class sits under an id, the assignment fails with ClassCastException, not with
   * the missing-view error below.
   */
  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error code after it; the success
    // path returns from inside the block. Because id is set before each lookup, it always holds
    // the id that failed. For example, if amountPicker exists but btnAddProduct does not, the
    // break fires with id equal to R.id.btnAddProduct, and no later id is checked.
    missingId: {
      id = R.id.amountPicker;
      HorizontalNumberPicker amountPicker = ViewBindings.findChildViewById(rootView, id);
      if (amountPicker == null) {
        break missingId;
      }

      id = R.id.btnAddProduct;
      AppCompatButton btnAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnAddProduct == null) {
        break missingId;
      }

      id = R.id.btnPBOErrorRetry;
      TextView btnPBOErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnPBOErrorRetry == null) {
        break missingId;
      }

      id = R.id.clEquivalence;
      ConstraintLayout clEquivalence = ViewBindings.findChildViewById(rootView, id);
      if (clEquivalence == null) {
        break missingId;
      }

      id = R.id.cvBPOError;
      CardView cvBPOError = ViewBindings.findChildViewById(rootView, id);
      if (cvBPOError == null) {
        break missingId;
      }

      id = R.id.cvProductDetail;
      CardView cvProductDetail = ViewBindings.findChildViewById(rootView, id);
      if (cvProductDetail == null) {
        break missingId;
      }

      // The field name differs from the id: this view is looked up under
      // error_generic_delivery_view.
      id = R.id.error_generic_delivery_view;
      View errorGenericDeliveryView = ViewBindings.findChildViewById(rootView, id);
      if (errorGenericDeliveryView == null) {
        break missingId;
      }
      // The included view is wrapped only after its null check, so ErrorViewBinding.bind never
      // receives null. The nested binding, not the raw view, is what gets stored.
      ErrorViewBinding errorGenericDeliveryBinding = ErrorViewBinding.bind(errorGenericDeliveryView);

      id = R.id.error_product_not_found;
      View errorProductNotFound = ViewBindings.findChildViewById(rootView, id);
      if (errorProductNotFound == null) {
        break missingId;
      }
      // Same two-step pattern as the error view above: null check first, then
      // ProductNotFoundBinding.bind on the found view.
      ProductNotFoundBinding errorProductNotFoundBinding = ProductNotFoundBinding.bind(errorProductNotFound);

      id = R.id.fbAddToShoppingList;
      FloatingActionButton fbAddToShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (fbAddToShoppingList == null) {
        break missingId;
      }

      id = R.id.fbFavoriteProductDetail;
      FloatingActionButton fbFavoriteProductDetail = ViewBindings.findChildViewById(rootView, id);
      if (fbFavoriteProductDetail == null) {
        break missingId;
      }

      id = R.id.fbShareProductDetail;
      FloatingActionButton fbShareProductDetail = ViewBindings.findChildViewById(rootView, id);
      if (fbShareProductDetail == null) {
        break missingId;
      }

      id = R.id.frmly;
      NestedScrollView frmly = ViewBindings.findChildViewById(rootView, id);
      if (frmly == null) {
        break missingId;
      }

      id = R.id.imgAnimation;
      ImageView imgAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imgAnimation == null) {
        break missingId;
      }

      id = R.id.ivBpoArrow;
      ImageView ivBpoArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBpoArrow == null) {
        break missingId;
      }

      id = R.id.llAddOptionsContent;
      ConstraintLayout llAddOptionsContent = ViewBindings.findChildViewById(rootView, id);
      if (llAddOptionsContent == null) {
        break missingId;
      }

      id = R.id.llCardPriceContent;
      ConstraintLayout llCardPriceContent = ViewBindings.findChildViewById(rootView, id);
      if (llCardPriceContent == null) {
        break missingId;
      }

      id = R.id.llPresentationContent;
      ConstraintLayout llPresentationContent = ViewBindings.findChildViewById(rootView, id);
      if (llPresentationContent == null) {
        break missingId;
      }

      id = R.id.lyProductDetails;
      LinearLayout lyProductDetails = ViewBindings.findChildViewById(rootView, id);
      if (lyProductDetails == null) {
        break missingId;
      }

      id = R.id.productDetailProgressBar;
      ProgressBar productDetailProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (productDetailProgressBar == null) {
        break missingId;
      }

      id = R.id.productToolbar;
      Toolbar productToolbar = ViewBindings.findChildViewById(rootView, id);
      if (productToolbar == null) {
        break missingId;
      }

      id = R.id.progressIncentiveCoupon;
      IncentiveCoupon progressIncentiveCoupon = ViewBindings.findChildViewById(rootView, id);
      if (progressIncentiveCoupon == null) {
        break missingId;
      }

      id = R.id.rvSimilarProducts;
      RecyclerView rvSimilarProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvSimilarProducts == null) {
        break missingId;
      }

      id = R.id.suggestedProductsContent;
      View suggestedProductsContent = ViewBindings.findChildViewById(rootView, id);
      if (suggestedProductsContent == null) {
        break missingId;
      }
      // The carousel include is wrapped by CarouselProductsBinding.bind once it is known to be
      // present. Any checks inside that nested bind run at this point, before the lookups that
      // follow.
      CarouselProductsBinding suggestedProductsBinding = CarouselProductsBinding.bind(suggestedProductsContent);

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.tvBpoLabel;
      ConstraintLayout tvBpoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBpoLabel == null) {
        break missingId;
      }

      id = R.id.tvBpoMessage;
      TextView tvBpoMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvBpoMessage == null) {
        break missingId;
      }

      id = R.id.tvDescriptionEcommerce;
      TextView tvDescriptionEcommerce = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionEcommerce == null) {
        break missingId;
      }

      id = R.id.tvDiscountPrice;
      TextView tvDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPrice == null) {
        break missingId;
      }

      id = R.id.tvEquivalenceValue;
      TextView tvEquivalenceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEquivalenceValue == null) {
        break missingId;
      }

      id = R.id.tvMixAndMatchBadge;
      TextView tvMixAndMatchBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMixAndMatchBadge == null) {
        break missingId;
      }

      id = R.id.tvNormalPrice;
      TextView tvNormalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalPrice == null) {
        break missingId;
      }

      id = R.id.tvPresentationDescription;
      TextView tvPresentationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPresentationDescription == null) {
        break missingId;
      }

      id = R.id.tvPresentationLabel;
      TextView tvPresentationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPresentationLabel == null) {
        break missingId;
      }

      id = R.id.tvPriceLabel;
      TextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvProductDescription;
      TextView tvProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProductDescription == null) {
        break missingId;
      }

      id = R.id.tvStockout;
      TextView tvStockout = ViewBindings.findChildViewById(rootView, id);
      if (tvStockout == null) {
        break missingId;
      }

      id = R.id.txtBPOErrorLabel;
      TextView txtBPOErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtBPOErrorLabel == null) {
        break missingId;
      }

      id = R.id.txtBadgedTitleProduct;
      TextView txtBadgedTitleProduct = ViewBindings.findChildViewById(rootView, id);
      if (txtBadgedTitleProduct == null) {
        break missingId;
      }

      id = R.id.txtLastPiecesWarningDetail;
      TextView txtLastPiecesWarningDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtLastPiecesWarningDetail == null) {
        break missingId;
      }

      id = R.id.viewTopPrice;
      View viewTopPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewTopPrice == null) {
        break missingId;
      }

      // This is the last lookup, so a missing vpCarousel is reported only when every earlier id
      // was found.
      id = R.id.vpCarousel;
      ViewPager2 vpCarousel = ViewBindings.findChildViewById(rootView, id);
      if (vpCarousel == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast needs the top view of
      // activity_product_detail to be a ConstraintLayout, or it throws ClassCastException. The
      // arguments must follow the constructor's parameter order exactly. Many neighbouring
      // parameters share a type, such as the run of TextViews, so a swapped pair would still
      // compile.
      return new ActivityProductDetailBinding((ConstraintLayout) rootView, amountPicker,
          btnAddProduct, btnPBOErrorRetry, clEquivalence, cvBPOError, cvProductDetail,
          errorGenericDeliveryBinding, errorProductNotFoundBinding, fbAddToShoppingList,
          fbFavoriteProductDetail, fbShareProductDetail, frmly, imgAnimation, ivBpoArrow,
          llAddOptionsContent, llCardPriceContent, llPresentationContent, lyProductDetails,
          productDetailProgressBar, productToolbar, progressIncentiveCoupon, rvSimilarProducts,
          suggestedProductsBinding, tabDots, tvBpoLabel, tvBpoMessage, tvDescriptionEcommerce,
          tvDiscountPrice, tvEquivalenceValue, tvMixAndMatchBadge, tvNormalPrice,
          tvPresentationDescription, tvPresentationLabel, tvPriceLabel, tvProductDescription,
          tvStockout, txtBPOErrorLabel, txtBadgedTitleProduct, txtLastPiecesWarningDetail,
          viewTopPrice, vpCarousel);
    }
    // At this point id holds the first id whose lookup returned null. getResourceName turns that
    // number into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name, so a layout that lacks a required view
    // fails at bind time and not later when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
