/*
 * Binds the four children of a carrier-info layout whose root must be a LinearLayout. Unlike the
 * other bindings, it offers bind but no inflate, so it is built from a view that already exists.
 * TopUpCheckoutBinding calls it on the view it finds under checkoutCarrierInfoCard.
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

public final class TopUpCarrierInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView topUpCarrierImage;

  @NonNull
  public final TextView topUpPhoneLabel;

  @NonNull
  public final TextView topUpProductItemLabel;

  @NonNull
  public final TextView topUpProductSectionLabel;

  /**
   * Stores the references unchecked; bind is what ensures they were found.
   */
  public TopUpCarrierInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView topUpCarrierImage, @NonNull TextView topUpPhoneLabel,
      @NonNull TextView topUpProductItemLabel, @NonNull TextView topUpProductSectionLabel) {
    this.rootView = rootView;
    this.topUpCarrierImage = topUpCarrierImage;
    this.topUpPhoneLabel = topUpPhoneLabel;
    this.topUpProductItemLabel = topUpProductItemLabel;
    this.topUpProductSectionLabel = topUpProductSectionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopUpCarrierInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Checks run image first, then the three labels, so with several children missing the
      // message names the earliest in this order.
      id = R.id.topUpCarrierImage;
      ImageView topUpCarrierImage = ViewBindings.findChildViewById(rootView, id);
      if (topUpCarrierImage == null) {
        break missingId;
      }

      id = R.id.topUpPhoneLabel;
      TextView topUpPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (topUpPhoneLabel == null) {
        break missingId;
      }

      id = R.id.topUpProductItemLabel;
      TextView topUpProductItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (topUpProductItemLabel == null) {
        break missingId;
      }

      id = R.id.topUpProductSectionLabel;
      TextView topUpProductSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (topUpProductSectionLabel == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after all lookups, so a root of another type gets past
      // every id check and then fails with ClassCastException.
      return new TopUpCarrierInfoBinding((LinearLayout) rootView, topUpCarrierImage, topUpPhoneLabel,
          topUpProductItemLabel, topUpProductSectionLabel);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
