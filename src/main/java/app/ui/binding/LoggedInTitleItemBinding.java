/*
 * Binds a small item layout with one icon and two text views to a ConstraintLayout-rooted object.
 * bind checks the three ids in order and returns a new instance when all are found. Otherwise it
 * throws, naming the first absent id.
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

public final class LoggedInTitleItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView pointsText;

    /**
     * Stores references only; bind is where their presence is checked.
     */
    public LoggedInTitleItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull TextView titleText, @NonNull TextView pointsText) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.pointsText = pointsText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With three lookups in order, a missing txtPointsItem is reported only after imageView4 and
     * txtLoggedInTitle have both been found.
     */
    @NonNull
    public static LoggedInTitleItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.imageView4;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.txtLoggedInTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.txtPointsItem;
            TextView pointsText = ViewBindings.findChildViewById(rootView, id);
            if (pointsText == null) {
                break missingId;
            }

            // The root cast requires the bound view to be a ConstraintLayout.
            return new LoggedInTitleItemBinding((ConstraintLayout) rootView, icon, titleText,
                    pointsText);
        }
        // Converts the failing id into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
