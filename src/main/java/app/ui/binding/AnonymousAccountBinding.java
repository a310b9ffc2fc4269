package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the anonymous-account part of the account layout (viewAnonymousComponent). No view
 * inside it is read, so it holds only its root.
 */
public final class AnonymousAccountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private AnonymousAccountBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AnonymousAccountBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AnonymousAccountBinding(rootView);
  }
}
