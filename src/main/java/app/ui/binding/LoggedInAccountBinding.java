/*
 * Binds five views of a logged-in account layout to final fields on an object whose root is a
 * ConstraintLayout: an icon, an edit-name container and three text views. bind checks each id in
 * turn and builds the object when all are present. Otherwise it throws with the name of the first
 * missing id. getRoot returns that root.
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

public final class LoggedInAccountBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView accountIcon;

    @NonNull
    public final ConstraintLayout editNameLayout;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView titleText;

    /**
     * Keeps the supplied references as they are; no lookup happens here.
     */
    public LoggedInAccountBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView accountIcon, @NonNull ConstraintLayout editNameLayout,
            @NonNull TextView phoneText, @NonNull TextView emailText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.accountIcon = accountIcon;
        this.editNameLayout = editNameLayout;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Stops at the first absent view, so later ids are not checked. If imgEditNameAccountIcon is
     * present but llEditNameAccountIcon is not, the exception names llEditNameAccountIcon and the
     * three text views are never looked up.
     */
    @NonNull
    public static LoggedInAccountBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.imgEditNameAccountIcon;
            ImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
            if (accountIcon == null) {
                break missingId;
            }

            id = R.id.llEditNameAccountIcon;
            // editNameLayout is typed as ConstraintLayout, so the view with this id must be one;
            // the assignment casts the generic result of findChildViewById to that type.
            ConstraintLayout editNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (editNameLayout == null) {
                break missingId;
            }

            id = R.id.txtLoggedInCelphoneNumberAccount;
            TextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }

            id = R.id.txtLoggedInEmailAccount;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            id = R.id.txtLoggedInTitleAccount;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new LoggedInAccountBinding((ConstraintLayout) rootView, accountIcon,
                    editNameLayout, phoneText, emailText, titleText);
        }
        // Reached only through a break, with id still holding the id of the view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
