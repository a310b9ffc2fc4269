/*
 * Keeps final references to the views of list_product_in_shopping_list. The root is a CardView
 * holding an image, a number picker, a ConstraintLayout Barrier and six TextViews. inflate creates
 * the tree and passes its root to bind. bind resolves all nine child ids in a fixed order and
 * hands them to the constructor, which only stores them. No field other than rootView refers to
 * the card itself.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.utils.HorizontalNumberPicker;

public final class ListProductInShoppingListBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView ivProductImage;

  @NonNull
  public final HorizontalNumberPicker np;

  /**
   * A Barrier is a ConstraintLayout helper view. It is looked up like any other child, and it must
   * exist in the layout for bind to succeed.
   */
  @NonNull
  public final Barrier rBarrier;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvLastPiece;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNotAvailable;

  @NonNull
  public final TextView tvOutOfStock;

  @NonNull
  public final TextView tvPrice;

  public ListProductInShoppingListBinding(@NonNull CardView rootView,
      @NonNull ImageView ivProductImage, @NonNull HorizontalNumberPicker np,
      @NonNull Barrier rBarrier, @NonNull TextView tvDiscount, @NonNull TextView tvLastPiece,
      @NonNull TextView tvName, @NonNull TextView tvNotAvailable, @NonNull TextView tvOutOfStock,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivProductImage = ivProductImage;
    this.np = np;
    this.rBarrier = rBarrier;
    this.tvDiscount = tvDiscount;
    this.tvLastPiece = tvLastPiece;
    this.tvName = tvName;
    this.tvNotAvailable = tvNotAvailable;
    this.tvOutOfStock = tvOutOfStock;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. If attachToParent is true and parent is
   * null, parent.addView throws NullPointerException before bind runs. A non-null parent still
   * supplies layout params during inflation even when nothing is attached.
   */
  @NonNull
  public static ListProductInShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_product_in_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a view already added to parent stays attached.
    return bind(root);
  }

  /**
   * Checks the nine ids in the order listed and casts the root to CardView only at the end. A
   * missing child is therefore reported even when the root also has the wrong type.
   */
  @NonNull
  public static ListProductInShoppingListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivProductImage;
      ImageView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.np;
      HorizontalNumberPicker np = ViewBindings.findChildViewById(rootView, id);
      if (np == null) {
        break missingId;
      }

      id = R.id.rBarrier;
      Barrier rBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rBarrier == null) {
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

      id = R.id.tvNotAvailable;
      TextView tvNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvNotAvailable == null) {
        break missingId;
      }

      id = R.id.tvOutOfStock;
      TextView tvOutOfStock = ViewBindings.findChildViewById(rootView, id);
      if (tvOutOfStock == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast happens here, after every lookup; a root that is not a CardView fails at this
      // point with ClassCastException.
      return new ListProductInShoppingListBinding((CardView) rootView, ivProductImage, np, rBarrier,
          tvDiscount, tvLastPiece, tvName, tvNotAvailable, tvOutOfStock, tvPrice);
    }
    // For example, if both tvNotAvailable and tvOutOfStock are absent, only tvNotAvailable's name
    // appears, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
