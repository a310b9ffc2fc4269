/*
 * Gives typed, non-null access to a small layout rooted at a ConstraintLayout that holds one
 * ImageView and one TextView. The static bind method is the entry point: it searches below the
 * given root for each child id in turn, and either builds the binding from the found views or
 * throws naming the first id it could not find.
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

public final class ContactProvidersWarningBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivContactProvidersWarning;

  @NonNull
  public final TextView tvontactProvidersWarning;

  public ContactProvidersWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivContactProvidersWarning, @NonNull TextView tvontactProvidersWarning) {
    this.rootView = rootView;
    this.ivContactProvidersWarning = ivContactProvidersWarning;
    this.tvontactProvidersWarning = tvontactProvidersWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Both lookups must succeed before the root is cast, so a root of the wrong type surfaces as a
   * ClassCastException only when every child is present.
   */
  @NonNull
  public static ContactProvidersWarningBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivContactProvidersWarning;
      ImageView ivContactProvidersWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivContactProvidersWarning == null) {
        break missingId;
      }

      id = R.id.tvontactProvidersWarning;
      TextView tvontactProvidersWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvontactProvidersWarning == null) {
        break missingId;
      }

      return new ContactProvidersWarningBinding((ConstraintLayout) rootView,
          ivContactProvidersWarning, tvontactProvidersWarning);
    }
    // Converts the int id held at the break into its package:type/entry resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
