/*
 * Holds the one required view of the fragment_shoppinglist_onboarding_slide3 layout, a TextView
 * under the id tvPremiaOnboardingTitle, together with its ConstraintLayout root. Both inflate
 * overloads end in bind, which throws a NullPointerException naming that id when the view is
 * absent.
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

public final class FragmentShoppinglistOnboardingSlide3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvPremiaOnboardingTitle;

  public FragmentShoppinglistOnboardingSlide3Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvPremiaOnboardingTitle) {
    this.rootView = rootView;
    this.tvPremiaOnboardingTitle = tvPremiaOnboardingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppinglistOnboardingSlide3Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is created without parent layout params and
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppinglistOnboardingSlide3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the view handed to bind is the layout's own root even
    // when parent is given.
    View root = inflater.inflate(R.layout.fragment_shoppinglist_onboarding_slide3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup can fail here, so the labeled block either returns a complete binding or falls
   * through with id set to R.id.tvPremiaOnboardingTitle.
   */
  @NonNull
  public static FragmentShoppinglistOnboardingSlide3Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvPremiaOnboardingTitle;
      TextView tvPremiaOnboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiaOnboardingTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new FragmentShoppinglistOnboardingSlide3Binding((ConstraintLayout) rootView,
          tvPremiaOnboardingTitle);
    }
    // Reached only when the single lookup returned null, so the message always names
    // tvPremiaOnboardingTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
