/*
 * Exposes five child views of a ConstraintLayout-rooted layout, three TextViews, a
 * ConstraintLayout and an AppCompatButton, as non-null fields. bind searches below the root for
 * each id in declaration order, stops at the first one absent and reports it in a
 * NullPointerException; otherwise it casts the root and builds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class HomeLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView homeLoginButton;

  /**
   * A ConstraintLayout below the root, never the root itself, since the lookup searches only
   * descendants.
   */
  @NonNull
  public final ConstraintLayout homeLoginButtonsLayout;

  /**
   * A view with this id that is not an AppCompatButton throws ClassCastException in bind.
   */
  @NonNull
  public final AppCompatButton homeRegisterButton;

  @NonNull
  public final TextView personalWelcomeMessage;

  @NonNull
  public final TextView personalWelcomeTitle;

  public HomeLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView homeLoginButton,
      @NonNull ConstraintLayout homeLoginButtonsLayout,
      @NonNull AppCompatButton homeRegisterButton, @NonNull TextView personalWelcomeMessage,
      @NonNull TextView personalWelcomeTitle) {
    this.rootView = rootView;
    this.homeLoginButton = homeLoginButton;
    this.homeLoginButtonsLayout = homeLoginButtonsLayout;
    this.homeRegisterButton = homeRegisterButton;
    this.personalWelcomeMessage = personalWelcomeMessage;
    this.personalWelcomeTitle = personalWelcomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.homeLoginButton;
      TextView homeLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (homeLoginButton == null) {
        break missingId;
      }

      id = R.id.homeLoginButtonsLayout;
      ConstraintLayout homeLoginButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLoginButtonsLayout == null) {
        break missingId;
      }

      id = R.id.homeRegisterButton;
      AppCompatButton homeRegisterButton = ViewBindings.findChildViewById(rootView, id);
      if (homeRegisterButton == null) {
        break missingId;
      }

      // Underscore resource ids map to camel-case fields, so the layout id and the field name
      // differ.
      id = R.id.personal_welcome_message;
      TextView personalWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (personalWelcomeMessage == null) {
        break missingId;
      }

      id = R.id.personal_welcome_title;
      TextView personalWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (personalWelcomeTitle == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed; a root that is not a
      // ConstraintLayout then throws ClassCastException.
      return new HomeLoginBinding((ConstraintLayout) rootView, homeLoginButton,
          homeLoginButtonsLayout, homeRegisterButton, personalWelcomeMessage, personalWelcomeTitle);
    }
    // id still holds the value set just before the failed check, e.g. R.id.homeRegisterButton when
    // only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
