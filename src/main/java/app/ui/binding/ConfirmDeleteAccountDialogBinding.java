/*
 * Holds typed references to the views of a confirmation dialog's layout, so callers can reach them
 * without repeated lookups. The static bind method looks up nine child views by resource id in a
 * fixed order and throws at the first one that is absent. When all nine are found, it passes them
 * to the constructor together with the root, cast to FrameLayout. The instance does not change
 * after construction, and getRoot hands back the same root that bind received. Callers supply a
 * view tree that is already inflated; the class only binds it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class ConfirmDeleteAccountDialogBinding implements ViewBinding {
    /**
     * The view passed to bind, narrowed to FrameLayout; getRoot returns it unchanged.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView declineButton;

    @NonNull
    public final ConstraintLayout declineLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ProgressBar confirmProgress;

    @NonNull
    public final ProgressBar declineProgress;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Stores the references as given and performs no checks of its own; bind is the path that
     * ensures every argument was actually found.
     */
    public ConfirmDeleteAccountDialogBinding(@NonNull FrameLayout rootView,
            @NonNull TextView confirmButton, @NonNull TextView declineButton,
            @NonNull ConstraintLayout declineLayout, @NonNull ImageView icon,
            @NonNull LinearLayout contentLayout, @NonNull ProgressBar confirmProgress,
            @NonNull ProgressBar declineProgress, @NonNull TextView subtitleText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.declineButton = declineButton;
        this.declineLayout = declineLayout;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.confirmProgress = confirmProgress;
        this.declineProgress = declineProgress;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Requires rootView to be a FrameLayout; otherwise the final cast throws ClassCastException
     * after all lookups have succeeded. Lookup order decides which id is reported when several
     * views are absent: if both btnDeclinacion and tvTitulo are missing, only btnDeclinacion is
     * named.
     */
    @NonNull
    public static ConfirmDeleteAccountDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Each step sets id before searching, so a break leaves id holding exactly the id that
            // failed.
            id = R.id.btnConfirmarActivacion;
            // findChildViewById returns null when no view with this id is found under rootView,
            // and that null is the only condition that triggers the break.
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.btnDeclinacion;
            TextView declineButton = ViewBindings.findChildViewById(rootView, id);
            if (declineButton == null) {
                break missingId;
            }

            id = R.id.clDeclinacion;
            ConstraintLayout declineLayout = ViewBindings.findChildViewById(rootView, id);
            if (declineLayout == null) {
                break missingId;
            }

            id = R.id.imgIconoCuadroDialogo;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.llConfirmDeleteAccountDialogContent;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.pbConfirmacion1;
            ProgressBar confirmProgress = ViewBindings.findChildViewById(rootView, id);
            if (confirmProgress == null) {
                break missingId;
            }

            id = R.id.pbDeclinacion;
            ProgressBar declineProgress = ViewBindings.findChildViewById(rootView, id);
            if (declineProgress == null) {
                break missingId;
            }

            id = R.id.tvSubTitulo;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.tvTitulo;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null views.
            return new ConfirmDeleteAccountDialogBinding((FrameLayout) rootView, confirmButton,
                    declineButton, declineLayout, icon, contentLayout, confirmProgress,
                    declineProgress, subtitleText, titleText);
        }
        // Turns the numeric id into its resource name for the message, so a missing icon is
        // reported as the name of imgIconoCuadroDialogo rather than as an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing at bind time makes a layout that lacks a required view fail here, instead of
        // later when one of the fields is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
