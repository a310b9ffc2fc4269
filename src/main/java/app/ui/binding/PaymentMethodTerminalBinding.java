/*
 * Gives typed access to the views of the select_payment_method_list_terminal layout, whose root
 * must be a CardView. inflate builds the tree and passes its root to bind. bind looks up five
 * children in a fixed order and either constructs the binding or throws, naming the first id it
 * could not find; cardView and rootView end up as the same object.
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

import com.lannenia.mioxxo.R;

public final class PaymentMethodTerminalBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView terminalImage;

  @NonNull
  public final TextView textTerminal;

  @NonNull
  public final TextView textTerminalTitle;

  /**
   * bind passes arguments by position in this order, which differs from the field order. Swapping
   * the two ImageViews or the two TextViews would compile but wire the wrong views.
   */
  public PaymentMethodTerminalBinding(@NonNull CardView rootView, @NonNull ImageView terminalImage,
      @NonNull TextView textTerminal, @NonNull TextView textTerminalTitle,
      @NonNull CardView cardView, @NonNull ImageView checkmark, @NonNull View divider) {
    this.rootView = rootView;
    this.terminalImage = terminalImage;
    this.textTerminal = textTerminal;
    this.textTerminalTitle = textTerminalTitle;
    this.cardView = cardView;
    this.checkmark = checkmark;
    this.divider = divider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodTerminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment, when asked, is done by addView, so
    // bind gets the card itself.
    View root = inflater.inflate(R.layout.select_payment_method_list_terminal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodTerminalBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.paymentMethodsTerminalImage;
      ImageView terminalImage = ViewBindings.findChildViewById(rootView, id);
      if (terminalImage == null) {
        break missingId;
      }

      id = R.id.paymentMethodsTextTerminal;
      TextView textTerminal = ViewBindings.findChildViewById(rootView, id);
      if (textTerminal == null) {
        break missingId;
      }

      id = R.id.paymentMethodsTextTerminalTitleHeader;
      TextView textTerminalTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTerminalTitle == null) {
        break missingId;
      }

      // The card is the root itself, not a child lookup; the cast throws ClassCastException when
      // the root is another type.
      CardView cardView = (CardView) rootView;

      id = R.id.selectedPaymentTerminalCheckmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.viewLineDivider2;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new PaymentMethodTerminalBinding((CardView) rootView, terminalImage, textTerminal,
          textTerminalTitle, cardView, checkmark, divider);
    }
    // Reached only after a break, with id naming the lookup that returned null. For example, the
    // message names viewLineDivider2 when all earlier children exist but the divider does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
