/*
 * Binds a product search layout: a ConstraintLayout root with an inner ConstraintLayout, a
 * CardView box, a search icon and a text. bind resolves the four children in order and either
 * returns the completed binding or throws with the resource name of the first missing id. getRoot
 * gives back the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 *
 * ViewBinding para la barra de busqueda de productos.
 */

public final class SearchProductsBinding implements ViewBinding { //Clase que implementa ViewBinding, y su funcion es acceder de forma segura a las view del xml sin tener mucho codigo redundante


    /**
     * Returned by getRoot; bind obtains it by casting the view it is given, so that view must be a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clSearchProducts;

    /**
     * CardView comes from androidx.cardview, so the layout must use that class under cvSearchBox
     * for the assignment to succeed.
     */
    @NonNull
    public final CardView cvSearchBox;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final TextView tvTextSearch;

    //Constructor que asigna las vistas a campos inmutables
    public SearchProductsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clSearchProducts,
            @NonNull CardView cvSearchBox,
            @NonNull ImageView ivSearch,
            @NonNull TextView tvTextSearch) {
        this.rootView = rootView;
        this.clSearchProducts = clSearchProducts;
        this.cvSearchBox = cvSearchBox;
        this.ivSearch = ivSearch;
        this.tvTextSearch = tvTextSearch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchProductsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.clSearchProducts;
            ConstraintLayout clSearchProducts = ViewBindings.findChildViewById(rootView, id);
            if (clSearchProducts == null) {
                break missingId;
            }

            // Each lookup only runs if the previous one succeeded; with clSearchProducts and
            // cvSearchBox both absent, the message names clSearchProducts.
            id = R.id.cvSearchBox;
            CardView cvSearchBox = ViewBindings.findChildViewById(rootView, id);
            if (cvSearchBox == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.tvTextSearch;
            TextView tvTextSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvTextSearch == null) {
                break missingId;
            }

            return new SearchProductsBinding((ConstraintLayout) rootView, clSearchProducts,
                    cvSearchBox, ivSearch, tvTextSearch);
        }
        // id still holds the constant set just before the failed lookup, which getResourceName
        // turns into a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }



}
