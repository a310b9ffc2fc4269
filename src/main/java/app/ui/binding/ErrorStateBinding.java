/*
 * Binds an error-state layout whose LinearLayout root contains an image, a title, a message and a
 * retry control. bind resolves the four children in the order image, message, retry button, title.
 * It then either builds the binding or throws, naming the first id it could not find. getRoot
 * returns the root for the caller to display.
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

/**
 * ViewBinding para un estado de error.
 */

public final class ErrorStateBinding implements ViewBinding { //Clase que implementa ViewBinding, y su funcion es acceder de forma segura a las view del xml sin tener mucho codigo redundante


    /**
     * Returned by getRoot; bind casts the inflated root to this type, so the layout's root must be
     * a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView errorImage;

    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final TextView errorRetryButton;

    @NonNull
    public final TextView errorTitle;

    //Constructor que asigna las vistas a campos inmutables
    public ErrorStateBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView errorImage,
            @NonNull TextView errorMessage,
            @NonNull TextView errorRetryButton,
            @NonNull TextView errorTitle) {
        this.rootView = rootView;
        this.errorImage = errorImage;
        this.errorMessage = errorMessage;
        this.errorRetryButton = errorRetryButton;
        this.errorTitle = errorTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorStateBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.errorImage;
            ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
            if (errorImage == null) {
                break missingId;
            }

            id = R.id.errorMessage;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            // The retry control is typed as a TextView, so the view under this id must be a
            // TextView or a subclass for the assignment to succeed.
            id = R.id.errorRetryButton;
            TextView errorRetryButton = ViewBindings.findChildViewById(rootView, id);
            if (errorRetryButton == null) {
                break missingId;
            }

            id = R.id.errorTitle;
            TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
            if (errorTitle == null) {
                break missingId;
            }

            return new ErrorStateBinding((LinearLayout) rootView, errorImage, errorMessage,
                    errorRetryButton, errorTitle);
        }
        // Only reached after a break; id still holds the value set just before the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
