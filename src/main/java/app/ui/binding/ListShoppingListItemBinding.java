/*
 * Holds final references to the views of list_shopping_list_item. The root is a CardView holding a
 * Guideline, a Button, four preview CardViews, a menu image, three preview images, two TextViews
 * and a plain View. inflate builds the tree and passes it to bind, which resolves thirteen child
 * ids in a fixed order and gives them, together with the root, to the constructor. The root fills
 * both rootView and cvPreview, so those two fields hold the same object, while cvPreview1 to
 * cvPreview4 are separate children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class ListShoppingListItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final Guideline bVertical;

  @NonNull
  public final Button btnConvertToCart;

  @NonNull
  public final CardView cvPreview1;

  @NonNull
  public final CardView cvPreview2;

  @NonNull
  public final CardView cvPreview3;

  @NonNull
  public final CardView cvPreview4;

  /**
   * Not a separate child: bind fills this field with the root CardView, so it aliases rootView
   * rather than being another preview card.
   */
  @NonNull
  public final CardView cvPreview;

  @NonNull
  public final ImageView ivMenu;

  /**
   * There are four numbered preview cards but only three numbered preview images; cvPreview4 has
   * no matching ImageView field.
   */
  @NonNull
  public final ImageView ivPreview1;

  @NonNull
  public final ImageView ivPreview2;

  @NonNull
  public final ImageView ivPreview3;

  @NonNull
  public final TextView tvMoreItemCount;

  @NonNull
  public final TextView tvName;

  /**
   * Held only as a View, so callers need a cast to use any subtype methods.
   */
  @NonNull
  public final View vDiv;

  /**
   * Arguments are stored in the order bind passes them. Several parameters share the CardView and
   * ImageView types, so swapping two of them still compiles but binds the wrong views.
   */
  public ListShoppingListItemBinding(@NonNull CardView rootView, @NonNull Guideline bVertical,
      @NonNull Button btnConvertToCart, @NonNull CardView cvPreview1, @NonNull CardView cvPreview2,
      @NonNull CardView cvPreview3, @NonNull CardView cvPreview4, @NonNull CardView cvPreview,
      @NonNull ImageView ivMenu, @NonNull ImageView ivPreview1, @NonNull ImageView ivPreview2,
      @NonNull ImageView ivPreview3, @NonNull TextView tvMoreItemCount, @NonNull TextView tvName,
      @NonNull View vDiv) {
    this.rootView = rootView;
    this.bVertical = bVertical;
    this.btnConvertToCart = btnConvertToCart;
    this.cvPreview1 = cvPreview1;
    this.cvPreview2 = cvPreview2;
    this.cvPreview3 = cvPreview3;
    this.cvPreview4 = cvPreview4;
    this.cvPreview = cvPreview;
    this.ivMenu = ivMenu;
    this.ivPreview1 = ivPreview1;
    this.ivPreview2 = ivPreview2;
    this.ivPreview3 = ivPreview3;
    this.tvMoreItemCount = tvMoreItemCount;
    this.tvName = tvName;
    this.vDiv = vDiv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_shopping_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws rather than returning null. The root is cast to CardView midway, after the six lookups
   * up to cvPreview4 succeed.
   */
  @NonNull
  public static ListShoppingListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bVertical;
      Guideline bVertical = ViewBindings.findChildViewById(rootView, id);
      if (bVertical == null) {
        break missingId;
      }

      id = R.id.btnConvertToCart;
      Button btnConvertToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnConvertToCart == null) {
        break missingId;
      }

      id = R.id.cvPreview1;
      CardView cvPreview1 = ViewBindings.findChildViewById(rootView, id);
      if (cvPreview1 == null) {
        break missingId;
      }

      id = R.id.cvPreview2;
      CardView cvPreview2 = ViewBindings.findChildViewById(rootView, id);
      if (cvPreview2 == null) {
        break missingId;
      }

      id = R.id.cvPreview3;
      CardView cvPreview3 = ViewBindings.findChildViewById(rootView, id);
      if (cvPreview3 == null) {
        break missingId;
      }

      id = R.id.cvPreview4;
      CardView cvPreview4 = ViewBindings.findChildViewById(rootView, id);
      if (cvPreview4 == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException, but only if bVertical
      // through cvPreview4 were all found first.
      CardView cvPreview = (CardView) rootView;

      id = R.id.ivMenu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivPreview1;
      ImageView ivPreview1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview1 == null) {
        break missingId;
      }

      id = R.id.ivPreview2;
      ImageView ivPreview2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview2 == null) {
        break missingId;
      }

      id = R.id.ivPreview3;
      ImageView ivPreview3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview3 == null) {
        break missingId;
      }

      id = R.id.tvMoreItemCount;
      TextView tvMoreItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreItemCount == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Looked up as a bare View, so a view of any type with this id satisfies the check.
      id = R.id.vDiv;
      View vDiv = ViewBindings.findChildViewById(rootView, id);
      if (vDiv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root is passed twice, once as rootView
      // and once as cvPreview.
      return new ListShoppingListItemBinding((CardView) rootView, bVertical, btnConvertToCart,
          cvPreview1, cvPreview2, cvPreview3, cvPreview4, cvPreview, ivMenu, ivPreview1, ivPreview2,
          ivPreview3, tvMoreItemCount, tvName, vDiv);
    }
    // For example, a layout missing both tvName and vDiv reports tvName, because tvName is checked
    // before vDiv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
