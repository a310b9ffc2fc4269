/*
 * Holds final references to the views of item_similar_product. Its root is a CardView containing a
 * number picker, two images, a MaterialButton and four TextViews. inflate builds that view tree
 * from the layout and hands it to bind, which resolves each child id in order and passes the views
 * to the constructor. The same CardView fills both rootView and cardView, so changes made through
 * either field affect one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.utils.HorizontalNumberPicker;

public final class ItemSimilarProductBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final HorizontalNumberPicker hnp;

  @NonNull
  public final ImageView ivProductImage;

  @NonNull
  public final ImageView ivShoppingList;

  @NonNull
  public final MaterialButton mbAddToCart;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvLastPiece;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  public ItemSimilarProductBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull HorizontalNumberPicker hnp, @NonNull ImageView ivProductImage,
      @NonNull ImageView ivShoppingList, @NonNull MaterialButton mbAddToCart,
      @NonNull TextView tvDiscount, @NonNull TextView tvLastPiece, @NonNull TextView tvName,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.hnp = hnp;
    this.ivProductImage = ivProductImage;
    this.ivShoppingList = ivShoppingList;
    this.mbAddToCart = mbAddToCart;
    this.tvDiscount = tvDiscount;
    this.tvLastPiece = tvLastPiece;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build layout params from parent
   * without attaching the view. When attachToParent is true, the attach happens through addView
   * before bind runs, so parent must then be non-null.
   */
  @NonNull
  public static ItemSimilarProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_similar_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root. A layout lacking any id below throws here, possibly after the
    // view has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemSimilarProductBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This is not a lookup: the root is cast first, so a root that is not a CardView fails with
      // ClassCastException before any id is checked.
      CardView cardView = (CardView) rootView;

      id = R.id.hnp;
      HorizontalNumberPicker hnp = ViewBindings.findChildViewById(rootView, id);
      if (hnp == null) {
        break missingId;
      }

      id = R.id.ivProductImage;
      ImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.ivShoppingList;
      ImageView ivShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (ivShoppingList == null) {
        break missingId;
      }

      id = R.id.mbAddToCart;
      MaterialButton mbAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (mbAddToCart == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvLastPiece;
      TextView tvLastPiece = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPiece == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. rootView and cardView receive the same
      // CardView.
      return new ItemSimilarProductBinding((CardView) rootView, cardView, hnp, ivProductImage,
          ivShoppingList, mbAddToCart, tvDiscount, tvLastPiece, tvName, tvPrice);
    }
    // For example, if hnp is present but ivProductImage is absent, id still holds
    // R.id.ivProductImage, and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
