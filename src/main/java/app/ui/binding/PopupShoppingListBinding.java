package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 *
 * ViewBinding para popup_shopping_list.xml.
 */

public final class PopupShoppingListBinding implements ViewBinding { //Clase que implementa ViewBinding, y su funcion es acceder de forma segura a las view del xml sin tener mucho codigo redundante


    @NonNull
    public final CardView rootView;

    @NonNull
    public final AppCompatTextView actDelete;

    @NonNull
    public final AppCompatTextView actEdit;

    //Constructor que asigna las vistas a campos inmutables
    public PopupShoppingListBinding(
            @NonNull CardView rootView,
            @NonNull AppCompatTextView actDelete,
            @NonNull AppCompatTextView actEdit){
        this.rootView = rootView;
        this.actDelete = actDelete;
        this.actEdit = actEdit;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupShoppingListBinding bind(@NonNull View rootView) {

        // id holds the ID being looked up, so after a break it names the first missing required
        // view.
        int id;
        missingId:
        {
            id = R.id.actDelete; //Asignar el ID de las vistas que se usaran
            AppCompatTextView actDelete = ViewBindings.findChildViewById(rootView, id);

            if (actDelete == null) {
                break missingId; //Sale del bloque, falta una vista requerida
            }

            id = R.id.actEdit;
            AppCompatTextView actEdit = ViewBindings.findChildViewById(rootView, id);

            if (actEdit == null) {
                break missingId;
            }
            // The cast runs only after all children are found; a root that is not a CardView
            // throws ClassCastException.
            return new PopupShoppingListBinding((CardView) rootView, actDelete, actEdit);
        }

        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PopupShoppingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflate unattached so the returned view is the layout root, not parent; attaching is
        // done below.
        View popupRootLayout = inflater.inflate(R.layout.popup_shopping_list, parent, false);
        // parent must be non-null here; the view is attached before bind, so it stays attached if
        // bind throws.
        if (attachToParent) {
            parent.addView(popupRootLayout);
        }
        return bind(popupRootLayout);
    }

}
