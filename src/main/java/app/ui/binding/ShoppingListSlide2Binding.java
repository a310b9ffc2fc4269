/*
 * Inflates fragment_shoppinglist_onboarding_slide2 and wraps it: both inflate overloads end in
 * bind, which finds the title view under the root and throws at once when it is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * Holds the views of the second onboarding slide. Both fields are set once, by bind, and never
 * change.
 */
public final class ShoppingListSlide2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  public ShoppingListSlide2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListSlide2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListSlide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, and the root is added afterwards, so attachToParent true needs
    // a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_shoppinglist_onboarding_slide2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListSlide2Binding bind(@NonNull View rootView) {
    int id;
    // When the lookup fails, the break skips the return, and id keeps the searched view's id for
    // the error that follows the block.
    missingId: {
      id = R.id.tvPremiaOnboardingTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast needs the layout's root to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new ShoppingListSlide2Binding((ConstraintLayout) rootView, title);
    }
    // The message carries the id's resource name, so it names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
