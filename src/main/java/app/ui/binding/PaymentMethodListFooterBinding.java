/*
 * Binds the payment-method list footer layout: a LinearLayout root with a card-limit message
 * container, its message text and an add-card control. inflate creates the layout from
 * select_payment_method_list_footer, optionally adds it to a parent, and hands the result to bind.
 * bind resolves the three children in order and either builds the binding or throws, naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * ViewBinding para select_payment_method_list_footer.xml.
 */

public final class PaymentMethodListFooterBinding implements ViewBinding { //Clase que implementa ViewBinding, y su funcion es acceder de forma segura a las view del xml sin tener mucho codigo redundante


    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clMessageLimitCardEcommerce;

    @NonNull
    public final TextView paymentMethodAddCardButton;

    @NonNull
    public final TextView tvMessageLimitOrderWithCardEcommerce;

    //Constructor que asigna las vistas a campos inmutables
    public PaymentMethodListFooterBinding(
            @NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clMessageLimitCardEcommerce,
            @NonNull TextView paymentMethodAddCardButton,
            @NonNull TextView tvMessageLimitOrderWithCardEcommerce) {
        this.rootView = rootView;
        this.clMessageLimitCardEcommerce = clMessageLimitCardEcommerce;
        this.paymentMethodAddCardButton = paymentMethodAddCardButton;
        this.tvMessageLimitOrderWithCardEcommerce = tvMessageLimitOrderWithCardEcommerce;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentMethodListFooterBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The resource ids use lower-case spelling such as clMessagelimitcardecommerce, unlike
            // the camel-cased fields they fill.
            id = R.id.clMessagelimitcardecommerce;
            ConstraintLayout clMessageLimitCardEcommerce = ViewBindings.findChildViewById(rootView, id);
            if (clMessageLimitCardEcommerce == null) {
                break missingId;
            }

            id = R.id.paymentMethodAddCardButton;
            TextView paymentMethodAddCardButton = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodAddCardButton == null) {
                break missingId;
            }

            id = R.id.tvMessagelimitorderwithcardecommerce;
            TextView tvMessageLimitOrderWithCardEcommerce = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageLimitOrderWithCardEcommerce == null) {
                break missingId;
            }

            // The cast succeeds only when the root is a LinearLayout, which callers passing a view
            // directly must ensure.
            return new PaymentMethodListFooterBinding((LinearLayout) rootView,
                    clMessageLimitCardEcommerce, paymentMethodAddCardButton,
                    tvMessageLimitOrderWithCardEcommerce);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PaymentMethodListFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToParent false lets the parent supply layout
        // parameters for the root without adding it yet.
        View paymentMethodListFooterLayout = inflater.inflate(R.layout.select_payment_method_list_footer, parent, false);
        // When attachToParent is true, parent must be non-null despite the Nullable annotation,
        // otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(paymentMethodListFooterLayout);
        }
        // Binding happens after the optional add, so a missing child id throws even though the
        // view may already be in the parent.
        return bind(paymentMethodListFooterLayout);
    }
}
