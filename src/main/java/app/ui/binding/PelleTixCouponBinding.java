/*
 * Gives typed access to a ConstraintLayout root and six descendants of a bottom-sheet coupon
 * layout. It is built by the same inflate-then-bind path as the other binding: inflate creates the
 * view tree, bind resolves each child by id, and the constructor stores them in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * Binding for fragment_pelletix_coupon_bottom_sheet_dialog; the class name differs from the
 * layout name it inflates. Like every binding here, bind either fills all six child fields or
 * throws.
 */
public final class PelleTixCouponBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is rootView itself after the cast, never a looked-up child.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton btnPelleTix;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSecondButton;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as plain View, so any widget under the viewClip id satisfies the lookup and no type
   * cast can fail for it.
   */
  @NonNull
  public final View viewClip;

  public PelleTixCouponBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatButton btnPelleTix, @NonNull ImageView ivLogo,
      @NonNull TextView tvMessage, @NonNull TextView tvSecondButton, @NonNull TextView tvTitle,
      @NonNull View viewClip) {
    this.root = root;
    this.btnPelleTix = btnPelleTix;
    this.ivLogo = ivLogo;
    this.tvMessage = tvMessage;
    this.tvSecondButton = tvSecondButton;
    this.tvTitle = tvTitle;
    this.viewClip = viewClip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PelleTixCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PelleTixCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other binding, attachToRoot stays false so the returned root is the sheet's
    // ConstraintLayout, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pelletix_coupon_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PelleTixCouponBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnPelleTix;
      // The generic lookup is cast to AppCompatButton on assignment, so a view of another class
      // under this id fails with ClassCastException instead of the missing-view error.
      AppCompatButton btnPelleTix = ViewBindings.findChildViewById(rootView, id);
      if (btnPelleTix == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvSecondButton;
      TextView tvSecondButton = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewClip;
      View viewClip = ViewBindings.findChildViewById(rootView, id);
      if (viewClip == null) {
        break missingId;
      }

      // The six lookups run in fixed order. If btnPelleTix and tvTitle are both absent, only
      // btnPelleTix is reported.
      return new PelleTixCouponBinding((ConstraintLayout) rootView, btnPelleTix, ivLogo,
          tvMessage, tvSecondButton, tvTitle, viewClip);
    }
    // id still holds the last value assigned before the break, so a missing tvMessage yields a
    // message ending in id/tvMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
