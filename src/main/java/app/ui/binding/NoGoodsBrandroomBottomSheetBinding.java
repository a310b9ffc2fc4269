/*
 * Binds the views of the fragment_no_goods_brandroom_bottom_sheet_dialog layout, either from a
 * root it inflates or from one the caller supplies. Both inflate overloads end in bind, which
 * looks up five children by id in a fixed order and hands them to a constructor that only stores
 * them; the first missing id stops the lookups and is reported in a NullPointerException.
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
 * Binding de acceso a vistas para fragment_no_goods_brandroom_bottom_sheet_dialog.xml.
 * Proporciona referencias a:
 * - Botón de cerrar (btnClose)
 * - Ícono de advertencia de alcohol (imgWarningAlcohol)
 * - Mensajes (tvTitle, tvMessage)
 * - Vista viewClip
 *
 * <p>Nota: No contiene lógica de UI; solo busca y expone las vistas.</p>
 */
public final class NoGoodsBrandroomBottomSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final ImageView imgWarningAlcohol;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewClip;

  public NoGoodsBrandroomBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnClose, @NonNull ImageView imgWarningAlcohol,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle, @NonNull View viewClip) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgWarningAlcohol = imgWarningAlcohol;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.viewClip = viewClip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoGoodsBrandroomBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoGoodsBrandroomBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching by hand below makes inflate return the dialog layout root
    // itself; attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_no_goods_brandroom_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoGoodsBrandroomBottomSheetBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // Lookup order fixes which id is reported: if tvMessage and tvTitle were both missing, the
    // break after tvMessage is taken and tvTitle is never searched.
    missingId: {
      id = R.id.btnClose;
      // The generic result is cast on assignment, so a view with this id that is not an
      // AppCompatButton throws ClassCastException instead of the missing-view error.
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imgWarningAlcohol;
      ImageView imgWarningAlcohol = ViewBindings.findChildViewById(rootView, id);
      if (imgWarningAlcohol == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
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

      // The root must be a ConstraintLayout; this cast runs only after all five lookups succeed.
      return new NoGoodsBrandroomBottomSheetBinding((ConstraintLayout) rootView, btnClose,
          imgWarningAlcohol, tvMessage, tvTitle, viewClip);
    }
    // Only reached by a break, with id still set to the failed lookup; the message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
