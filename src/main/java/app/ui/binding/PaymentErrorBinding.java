/*
 * Gives typed access to a ConstraintLayout view tree that holds a warning image and a message
 * TextView. bind takes an existing root, looks up the two children by id, and stores them with the
 * root through the constructor. There is no inflate method here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class PaymentErrorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Aliases rootView, because bind fills both fields from the same cast root.
   */
  @NonNull
  public final ConstraintLayout clError;

  @NonNull
  public final ImageView ivWarningPaymentError;

  @NonNull
  public final TextView messageCheckoutPaymentMethodError;

  public PaymentErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clError, @NonNull ImageView ivWarningPaymentError,
      @NonNull TextView messageCheckoutPaymentMethodError) {
    this.rootView = rootView;
    this.clError = clError;
    this.ivWarningPaymentError = ivWarningPaymentError;
    this.messageCheckoutPaymentMethodError = messageCheckoutPaymentMethodError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The cast to ConstraintLayout runs first, so a root of another type fails with
   * ClassCastException before either id is checked.
   */
  @NonNull
  public static PaymentErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      ConstraintLayout clError = (ConstraintLayout) rootView;

      id = R.id.ivWarningPaymentError;
      ImageView ivWarningPaymentError = ViewBindings.findChildViewById(rootView, id);
      if (ivWarningPaymentError == null) {
        break missingId;
      }

      id = R.id.messageCheckoutPaymentMethodError;
      TextView messageCheckoutPaymentMethodError = ViewBindings.findChildViewById(rootView, id);
      if (messageCheckoutPaymentMethodError == null) {
        break missingId;
      }

      // The rootView and clError arguments are the same root object.
      return new PaymentErrorBinding((ConstraintLayout) rootView, clError, ivWarningPaymentError,
          messageCheckoutPaymentMethodError);
    }
    // If the image is missing, id holds R.id.ivWarningPaymentError, and the message view is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
