/*
 * Holds typed references to the views of an already inflated delivery-location layout, so callers
 * can reach them without repeated lookups. The static bind method is the only way in: it looks up
 * each required child by id in a fixed order, stops at the first one it cannot find, and otherwise
 * hands every reference to the constructor, which only stores them. There is no inflate method
 * here, so the caller must inflate the layout and pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * Contiene las referencias a las vistas del layout:
 * <ul>
 *   <li>Estimación de tiempo de entrega</li>
 *   <li>Titulo de estimación</li>
 *   <li>Información del super (alias, ubicación actual)</li>
 * </ul>
 */
public final class DeliveryLocationBinding implements ViewBinding {
  /**
   * Root passed to bind; getRoot returns it, and when built by bind deliveryLocationLayout refers
   * to this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView DeliveryTimeText;

  /**
   * Not looked up by id: bind casts the root itself into this field, so after bind it and rootView
   * are the same instance.
   */
  @NonNull
  public final ConstraintLayout deliveryLocationLayout;

  @NonNull
  public final TextView deliveryTimeTitle;

  @NonNull
  public final LinearLayout estimatedTimeContainer;

  @NonNull
  public final ImageView icLocationIcon;

  @NonNull
  public final ImageView icSelectLocationArrow;

  @NonNull
  public final LinearLayout superLocationContainer;

  @NonNull
  public final TextView tvSuperAliasLocation;

  @NonNull
  public final TextView tvSuperCurrentLocation;

  /**
   * Stores each argument unchanged and does no lookup or null check, so the non-null guarantee of
   * the fields comes from bind.
   */
  public DeliveryLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView DeliveryTimeText, @NonNull ConstraintLayout deliveryLocationLayout,
      @NonNull TextView deliveryTimeTitle, @NonNull LinearLayout estimatedTimeContainer,
      @NonNull ImageView icLocationIcon, @NonNull ImageView icSelectLocationArrow,
      @NonNull LinearLayout superLocationContainer, @NonNull TextView tvSuperAliasLocation,
      @NonNull TextView tvSuperCurrentLocation) {
    this.rootView = rootView;
    this.DeliveryTimeText = DeliveryTimeText;
    this.deliveryLocationLayout = deliveryLocationLayout;
    this.deliveryTimeTitle = deliveryTimeTitle;
    this.estimatedTimeContainer = estimatedTimeContainer;
    this.icLocationIcon = icLocationIcon;
    this.icSelectLocationArrow = icSelectLocationArrow;
    this.superLocationContainer = superLocationContainer;
    this.tvSuperAliasLocation = tvSuperAliasLocation;
    this.tvSuperCurrentLocation = tvSuperCurrentLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding only when every required child is found; otherwise it throws, so no partial
   * binding is ever returned.
   */
  @NonNull
  public static DeliveryLocationBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // Each lookup first writes its id into id, so a break leaves id naming the view that failed;
    // if icLocationIcon and tvSuperAliasLocation were both absent, the break after icLocationIcon
    // fires and only that id is reported.
    missingId: {
      id = R.id.DeliveryTimeText;
      TextView DeliveryTimeText = ViewBindings.findChildViewById(rootView, id);
      if (DeliveryTimeText == null) {
        break missingId;
      }

      // The cast runs only after DeliveryTimeText is found, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      ConstraintLayout deliveryLocationLayout = (ConstraintLayout) rootView;

      id = R.id.deliveryTimeTitle;
      TextView deliveryTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeTitle == null) {
        break missingId;
      }

      id = R.id.estimatedTimeContainer;
      LinearLayout estimatedTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (estimatedTimeContainer == null) {
        break missingId;
      }

      id = R.id.icLocationIcon;
      ImageView icLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (icLocationIcon == null) {
        break missingId;
      }

      id = R.id.icSelectLocationArrow;
      ImageView icSelectLocationArrow = ViewBindings.findChildViewById(rootView, id);
      if (icSelectLocationArrow == null) {
        break missingId;
      }

      id = R.id.superLocationContainer;
      LinearLayout superLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (superLocationContainer == null) {
        break missingId;
      }

      id = R.id.tvSuperAliasLocation;
      TextView tvSuperAliasLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperAliasLocation == null) {
        break missingId;
      }

      id = R.id.tvSuperCurrentLocation;
      TextView tvSuperCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperCurrentLocation == null) {
        break missingId;
      }

      return new DeliveryLocationBinding((ConstraintLayout) rootView, DeliveryTimeText,
          deliveryLocationLayout, deliveryTimeTitle, estimatedTimeContainer, icLocationIcon,
          icSelectLocationArrow, superLocationContainer, tvSuperAliasLocation,
          tvSuperCurrentLocation);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name so
    // that the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
