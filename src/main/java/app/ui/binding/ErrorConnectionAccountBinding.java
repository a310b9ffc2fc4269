/*
 * Keeps final references to a ConstraintLayout root and three of its children: two TextViews and
 * an ImageView. bind looks up each child by id in a fixed order and stores them through the
 * constructor. There is no inflate method here, so the view tree must already exist.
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

public final class ErrorConnectionAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnErrorConnectionAccount;

  @NonNull
  public final ImageView imgErrorConnectionAccount;

  @NonNull
  public final TextView txtTitleErrorConnectionAccount;

  public ErrorConnectionAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnErrorConnectionAccount, @NonNull ImageView imgErrorConnectionAccount,
      @NonNull TextView txtTitleErrorConnectionAccount) {
    this.rootView = rootView;
    this.btnErrorConnectionAccount = btnErrorConnectionAccount;
    this.imgErrorConnectionAccount = imgErrorConnectionAccount;
    this.txtTitleErrorConnectionAccount = txtTitleErrorConnectionAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Never returns null. Either all three ids resolve under rootView and the root casts to
   * ConstraintLayout, or an exception is thrown.
   */
  @NonNull
  public static ErrorConnectionAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_error_connection_account;
      TextView btnErrorConnectionAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorConnectionAccount == null) {
        break missingId;
      }

      id = R.id.img_error_connection_account;
      ImageView imgErrorConnectionAccount = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorConnectionAccount == null) {
        break missingId;
      }

      id = R.id.txt_title_error_connection_account;
      TextView txtTitleErrorConnectionAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleErrorConnectionAccount == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a missing child is reported before a
      // root of the wrong type would be.
      return new ErrorConnectionAccountBinding((ConstraintLayout) rootView,
          btnErrorConnectionAccount, imgErrorConnectionAccount, txtTitleErrorConnectionAccount);
    }
    // Only the first absent id in the order button, image, title is reported. For example, if both
    // the image and the title are missing, the message names img_error_connection_account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
