/*
 * inflate builds the type_order layout and passes its root to bind, which looks up the card,
 * image, title and time views by id and keeps them in final fields. getRoot returns the
 * FrameLayout root the whole binding was built from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * Views of layout type_order (one order type of TypeOrderView): the clickable card, the store
 * image, its title and its delivery time.
 */
public final class TypeOrderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView clickArea;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView time;

  private TypeOrderBinding(@NonNull FrameLayout rootView, @NonNull CardView clickArea,
      @NonNull ImageView image, @NonNull TextView title, @NonNull TextView time) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.image = image;
    this.title = title;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TypeOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TypeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind needs; the
    // root is attached afterwards by hand.
    View root = inflater.inflate(R.layout.type_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TypeOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup leaves its id in id and breaks out of the block on the first missing view, so
    // the error below names that view; when all four are found the block returns.
    missingId: {
      id = R.id.clickArea;
      CardView clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, the type the layout's root must have for this binding.
      return new TypeOrderBinding((FrameLayout) rootView, clickArea, image, title, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
