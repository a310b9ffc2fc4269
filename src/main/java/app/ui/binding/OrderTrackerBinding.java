/*
 * Binds a LinearLayout-rooted layout and exposes its ParcelTrackerCustomView, an ImageView, a
 * nested LinearLayout and two TextViews as non-null fields. bind looks each id up below the root
 * in declaration order; success casts the root and constructs the binding, while the first missing
 * id ends the call with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.utils.ParcelTrackerCustomView;

public final class OrderTrackerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The generic lookup casts to this custom view type, so a view under this id of any other class
   * throws ClassCastException during bind.
   */
  @NonNull
  public final ParcelTrackerCustomView cvOrderTracker;

  @NonNull
  public final ImageView imgOrderParcelIcon;

  /**
   * A LinearLayout below the root, distinct from rootView because the lookup only matches
   * descendants.
   */
  @NonNull
  public final LinearLayout llOrderParcelInformation;

  @NonNull
  public final TextView textOrderCreateDateLabel;

  @NonNull
  public final TextView textOrderIDLabel;

  public OrderTrackerBinding(@NonNull LinearLayout rootView,
      @NonNull ParcelTrackerCustomView cvOrderTracker, @NonNull ImageView imgOrderParcelIcon,
      @NonNull LinearLayout llOrderParcelInformation, @NonNull TextView textOrderCreateDateLabel,
      @NonNull TextView textOrderIDLabel) {
    this.rootView = rootView;
    this.cvOrderTracker = cvOrderTracker;
    this.imgOrderParcelIcon = imgOrderParcelIcon;
    this.llOrderParcelInformation = llOrderParcelInformation;
    this.textOrderCreateDateLabel = textOrderCreateDateLabel;
    this.textOrderIDLabel = textOrderIDLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderTrackerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with cvOrderTracker and imgOrderParcelIcon present but llOrderParcelInformation
    // absent, id is R.id.llOrderParcelInformation at the break and the two text views are never
    // searched.
    missingId: {
      id = R.id.cvOrderTracker;
      ParcelTrackerCustomView cvOrderTracker = ViewBindings.findChildViewById(rootView, id);
      if (cvOrderTracker == null) {
        break missingId;
      }

      id = R.id.imgOrderParcelIcon;
      ImageView imgOrderParcelIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgOrderParcelIcon == null) {
        break missingId;
      }

      id = R.id.llOrderParcelInformation;
      LinearLayout llOrderParcelInformation = ViewBindings.findChildViewById(rootView, id);
      if (llOrderParcelInformation == null) {
        break missingId;
      }

      id = R.id.textOrderCreateDateLabel;
      TextView textOrderCreateDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (textOrderCreateDateLabel == null) {
        break missingId;
      }

      id = R.id.textOrderIDLabel;
      TextView textOrderIDLabel = ViewBindings.findChildViewById(rootView, id);
      if (textOrderIDLabel == null) {
        break missingId;
      }

      // The root cast comes last, so it is only checked once every child exists.
      return new OrderTrackerBinding((LinearLayout) rootView, cvOrderTracker, imgOrderParcelIcon,
          llOrderParcelInformation, textOrderCreateDateLabel, textOrderIDLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
