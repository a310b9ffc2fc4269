/*
 * Inflates and binds the dialog_order_cancelation layout, exposing a message field, a reason
 * spinner and five text views through final fields. Both inflate overloads end in bind, which
 * looks up the seven child views in order and throws on the first one absent, so a returned
 * binding always has every field set. The one-argument inflate builds a detached view tree; the
 * three-argument form can attach it to a parent. getRoot returns the LinearLayout at the top of
 * the inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class OrderCancelationDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final EditText messageEdit;

    @NonNull
    public final Spinner reasonSpinner;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView confirmText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView title2Text;

    public OrderCancelationDialogBinding(@NonNull LinearLayout rootView,
            @NonNull EditText messageEdit, @NonNull Spinner reasonSpinner,
            @NonNull TextView cancelText, @NonNull TextView confirmText,
            @NonNull TextView messageText, @NonNull TextView titleText,
            @NonNull TextView title2Text) {
        this.rootView = rootView;
        this.messageEdit = messageEdit;
        this.reasonSpinner = reasonSpinner;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.messageText = messageText;
        this.titleText = titleText;
        this.title2Text = title2Text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderCancelationDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the root gets no layout params from a parent and
        // stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderCancelationDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets the inflater use parent to create the
        // root's layout params. It also leaves the choice of adding the view to the next step.
        View root = inflater.inflate(R.layout.dialog_order_cancelation, parent, false);
        // Adding the view here rather than through the inflater keeps the value handed to bind as
        // the layout's own root; inflating with attachToRoot true would return parent instead.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout for the final cast to succeed.
     */
    @NonNull
    public static OrderCancelationDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Setting id before each lookup lets the code after the block report exactly which
            // view failed. If spReason is absent, edMessage has already been found and the message
            // names spReason.
            id = R.id.edMessage;
            EditText messageEdit = ViewBindings.findChildViewById(rootView, id);
            if (messageEdit == null) {
                break missingId;
            }

            id = R.id.spReason;
            Spinner reasonSpinner = ViewBindings.findChildViewById(rootView, id);
            if (reasonSpinner == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tvTitle2;
            TextView title2Text = ViewBindings.findChildViewById(rootView, id);
            if (title2Text == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned views.
            return new OrderCancelationDialogBinding((LinearLayout) rootView, messageEdit,
                    reasonSpinner, cancelText, confirmText, messageText, titleText, title2Text);
        }
        // Resolves the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
