/*
 * Gives typed access to a LinearLayout view tree holding an ImageView and three TextViews. bind
 * takes a root that is already built, resolves the four child ids in a fixed order, and passes
 * them to the constructor. This binding has no inflate method, and no field aliases the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class ProductNotFoundBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as TextView, so any TextView subclass with this id, including a Button, satisfies the
   * lookup.
   */
  @NonNull
  public final TextView productNotFoundButton;

  @NonNull
  public final ImageView productNotFoundImage;

  @NonNull
  public final TextView productNotFoundMessage;

  @NonNull
  public final TextView productNotFoundTitle;

  public ProductNotFoundBinding(@NonNull LinearLayout rootView,
      @NonNull TextView productNotFoundButton, @NonNull ImageView productNotFoundImage,
      @NonNull TextView productNotFoundMessage, @NonNull TextView productNotFoundTitle) {
    this.rootView = rootView;
    this.productNotFoundButton = productNotFoundButton;
    this.productNotFoundImage = productNotFoundImage;
    this.productNotFoundMessage = productNotFoundMessage;
    this.productNotFoundTitle = productNotFoundTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to LinearLayout only after all four lookups, so missing children are reported
   * before a wrong root type is.
   */
  @NonNull
  public static ProductNotFoundBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.productNotFoundButton;
      TextView productNotFoundButton = ViewBindings.findChildViewById(rootView, id);
      if (productNotFoundButton == null) {
        break missingId;
      }

      id = R.id.productNotFoundImage;
      ImageView productNotFoundImage = ViewBindings.findChildViewById(rootView, id);
      if (productNotFoundImage == null) {
        break missingId;
      }

      id = R.id.productNotFoundMessage;
      TextView productNotFoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (productNotFoundMessage == null) {
        break missingId;
      }

      id = R.id.productNotFoundTitle;
      TextView productNotFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (productNotFoundTitle == null) {
        break missingId;
      }

      // rootView is cast here; a root of another type raises ClassCastException at this point.
      return new ProductNotFoundBinding((LinearLayout) rootView, productNotFoundButton,
          productNotFoundImage, productNotFoundMessage, productNotFoundTitle);
    }
    // For example, if productNotFoundImage is absent, id holds R.id.productNotFoundImage.
    // getResourceName turns it into its package:type/name form, and that text ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
