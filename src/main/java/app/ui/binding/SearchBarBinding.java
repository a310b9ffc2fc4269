/*
 * Binds a search bar layout whose ConstraintLayout root contains a search text, a search icon and
 * an inner ConstraintLayout container. bind resolves the three children in order and builds the
 * binding, or throws with the resource name of the first one absent.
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

/**
 *
 * ViewBinding para una barra de busqueda.
 */

public final class SearchBarBinding implements ViewBinding { //Clase que implementa ViewBinding, y su funcion es acceder de forma segura a las view del xml sin tener mucho codigo redundante


    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as TextView, so the view under etSearch may be any TextView, including an editable
     * one.
     */
    @NonNull
    public final TextView etSearch;

    @NonNull
    public final ImageView ivSearchIcon;

    /**
     * A ConstraintLayout nested inside the root, distinct from rootView even though both share the
     * same type.
     */
    @NonNull
    public final ConstraintLayout llSearchContainer;

    //Constructor que asigna las vistas a campos inmutables
    public SearchBarBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView etSearch,
            @NonNull ImageView ivSearchIcon,
            @NonNull ConstraintLayout llSearchContainer) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivSearchIcon = ivSearchIcon;
        this.llSearchContainer = llSearchContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.etSearch;
            TextView etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.ivSearchIcon;
            ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchIcon == null) {
                break missingId;
            }

            // The container is looked up last, so it is only reported missing when the text and
            // icon were both found.
            id = R.id.llSearchContainer;
            ConstraintLayout llSearchContainer = ViewBindings.findChildViewById(rootView, id);
            if (llSearchContainer == null) {
                break missingId;
            }

            // The root is cast rather than searched, so its own type must be ConstraintLayout.
            return new SearchBarBinding((ConstraintLayout) rootView, etSearch, ivSearchIcon,
                    llSearchContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
