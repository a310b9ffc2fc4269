/*
 * Holds typed references to the views of one carousel layout: a RelativeLayout root with a
 * progress bar, title and see-all texts, a divider, a shadow container, an item container and a
 * RecyclerView for the products. The static bind method looks up each child by resource id in a
 * fixed order and stops at the first one it cannot find; when all are found it builds the binding
 * through the constructor. getRoot then hands back the root so callers can attach or show it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * ViewBinding para el carrusel de productos.
 */

public final class CarouselProductsBinding implements ViewBinding { //Clase que implementa ViewBinding, y su funcion es acceder de forma segura a las view del xml sin tener mucho codigo redundante


    /**
     * Same object passed to bind; bind casts it, so its concrete type must be RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ProgressBar carouselProgressBar;

    @NonNull
    public final ConstraintLayout clCarouselItem;

    @NonNull
    public final View lineDivider;

    @NonNull
    public final LinearLayout llShadowCarousel;

    @NonNull
    public final RecyclerView rvProductsList;

    @NonNull
    public final TextView txtSeeAllCarouselProducts;

    @NonNull
    public final TextView txtTitleCarouselProducts;

    //Constructor que asigna las vistas a campos inmutables
    public CarouselProductsBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ProgressBar carouselProgressBar,
            @NonNull ConstraintLayout clCarouselItem,
            @NonNull View lineDivider,
            @NonNull LinearLayout llShadowCarousel,
            @NonNull RecyclerView rvProductsList,
            @NonNull TextView txtSeeAllCarouselProducts,
            @NonNull TextView txtTitleCarouselProducts) {
        // No check happens here: @NonNull is only an annotation, so bind is the path that ensures
        // every reference is present.
        this.rootView = rootView;
        this.carouselProgressBar = carouselProgressBar;
        this.clCarouselItem = clCarouselItem;
        this.lineDivider = lineDivider;
        this.llShadowCarousel = llShadowCarousel;
        this.rvProductsList = rvProductsList;
        this.txtSeeAllCarouselProducts = txtSeeAllCarouselProducts;
        this.txtTitleCarouselProducts = txtTitleCarouselProducts;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarouselProductsBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, so after a break it names the first view that
        // was missing.
        int id;
        missingId:
        {
            // Lookups run in this order, so if several views are absent only the earliest is
            // reported; with both the progress bar and the title missing, the message names
            // carousel_progress_bar.
            id = R.id.carousel_progress_bar;
            ProgressBar carouselProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (carouselProgressBar == null) {
                break missingId;
            }

            // The resource id is spelled clCarrouselItem while the field is clCarouselItem, so the
            // layout must keep that resource name.
            id = R.id.clCarrouselItem;
            ConstraintLayout clCarouselItem = ViewBindings.findChildViewById(rootView, id);
            if (clCarouselItem == null) {
                break missingId;
            }

            id = R.id.lineDivider;
            View lineDivider = ViewBindings.findChildViewById(rootView, id);
            if (lineDivider == null) {
                break missingId;
            }

            id = R.id.llShadowCarrousel;
            LinearLayout llShadowCarousel = ViewBindings.findChildViewById(rootView, id);
            if (llShadowCarousel == null) {
                break missingId;
            }

            id = R.id.rv_products_list;
            RecyclerView rvProductsList = ViewBindings.findChildViewById(rootView, id);
            if (rvProductsList == null) {
                break missingId;
            }

            id = R.id.txt_see_all_carousel_products;
            TextView txtSeeAllCarouselProducts = ViewBindings.findChildViewById(rootView, id);
            if (txtSeeAllCarouselProducts == null) {
                break missingId;
            }

            id = R.id.txt_title_carousel_products;
            TextView txtTitleCarouselProducts = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleCarouselProducts == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
            // the root passed in is not a RelativeLayout.
            return new CarouselProductsBinding((RelativeLayout) rootView, carouselProgressBar,
                    clCarouselItem, lineDivider, llShadowCarousel, rvProductsList,
                    txtSeeAllCarouselProducts, txtTitleCarouselProducts);
        }
        // Turns the numeric id into its full package:type/entry resource name, so the exception
        // says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
