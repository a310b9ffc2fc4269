/*
 * Wraps an already inflated banner layout and looks up its message TextView once, in bind, so
 * callers can then reach it as a plain field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * Binding of the included Pelletix/Premia banner: its root and the message text.
 */
public final class PremiaBannerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvBannerMessage;

  private PremiaBannerBinding(@NonNull View rootView, @NonNull TextView tvBannerMessage) {
    this.rootView = rootView;
    this.tvBannerMessage = tvBannerMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiaBannerBinding bind(@NonNull View rootView) {
    int id = R.id.tvBannerMessage;
    TextView tvBannerMessage = ViewBindings.findChildViewById(rootView, id);
    // A layout without the message view fails here, at bind time, with the ID's resource name,
    // rather than as a bare null on first use.
    if (tvBannerMessage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PremiaBannerBinding(rootView, tvBannerMessage);
  }
}
