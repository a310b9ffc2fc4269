/*
 * Binds an error view layout: a LinearLayout root holding an image, a title, a message and a retry
 * control. bind resolves these children in the order image, message, retry button, title. It
 * builds the binding when all are found and otherwise throws with the first missing id; getRoot
 * hands the root back for display.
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
 * ViewBinding para una vista de error.
 */

public final class ErrorViewBinding implements ViewBinding { //Clase que implementa ViewBinding, y su funcion es acceder de forma segura a las view del xml sin tener mucho codigo redundante


    /**
     * Shared by getRoot and the cast in bind, so the inflated layout's root has to be a
     * LinearLayout.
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
    public ErrorViewBinding(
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
    public static ErrorViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.errorImage;
            ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
            if (errorImage == null) {
                break missingId;
            }

            // If both the image and the message were absent, the break at the image lookup means
            // only errorImage appears in the error.
            id = R.id.errorMessage;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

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

            // Built only after all four lookups returned non-null; the cast throws
            // ClassCastException for a root of another type.
            return new ErrorViewBinding((LinearLayout) rootView, errorImage, errorMessage,
                    errorRetryButton, errorTitle);
        }
        // Reuses the id left from the last lookup and converts it to its package:type/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
