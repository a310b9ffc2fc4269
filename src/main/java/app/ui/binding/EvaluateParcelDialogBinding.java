/*
 * Binds the parcel evaluation dialog: a FrameLayout root holding six option texts, five star
 * images, dismiss and send controls, a comment input with a remaining-digits label, two progress
 * bars, question and title texts, several LinearLayout sections and an embedded order tracker
 * layout. bind looks up each child in a fixed order and wraps the embedded tracker view in its own
 * OrderTrackerBinding. It then passes the root and twenty-five child references to the
 * constructor. The first absent id ends the lookup and is reported in the thrown exception, and
 * getRoot returns the FrameLayout so the dialog can use it as its content.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.lannenia.mioxxo.R;

/**
 * ViewBinding para el dialogo de evaluacion del paquete.
 */

public final class EvaluateParcelDialogBinding implements ViewBinding { //Clase que implementa ViewBinding, y su funcion es acceder de forma segura a las view del xml sin tener mucho codigo redundante


    /**
     * Both the constructor's first argument and what getRoot returns; bind obtains it by casting
     * its argument, so the dialog layout's root must be a FrameLayout.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView btn1;

    @NonNull
    public final TextView btn2;

    @NonNull
    public final TextView btn3;

    @NonNull
    public final TextView btn4;

    @NonNull
    public final TextView btn5;

    @NonNull
    public final TextView btn6;

    @NonNull
    public final TextView btnDismiss;

    @NonNull
    public final TextView btnSendEvaluation;

    /**
     * The star images are declared from five down to one but looked up in bind in the order five,
     * four, one, three, two; that order decides which id is reported when several are missing.
     */
    @NonNull
    public final ImageFilterView imgStarFive;

    @NonNull
    public final ImageFilterView imgStarFour;

    @NonNull
    public final ImageFilterView imgStarOne;

    @NonNull
    public final ImageFilterView imgStarThree;

    @NonNull
    public final ImageFilterView imgStarTwo;

    @NonNull
    public final LinearLayout llCommentsSection;

    @NonNull
    public final LinearLayout llEvaluateParcelDialog;

    @NonNull
    public final LinearLayout llFirstStarSection;

    @NonNull
    public final LinearLayout llStarSection;

    /**
     * TextInputEditText comes from the Material Components library, so the layout must use that
     * widget or a subclass under the otherComments id.
     */
    @NonNull
    public final TextInputEditText otherComments;

    /**
     * Unlike the other fields this is a nested binding rather than a view;
     * OrderTrackerBinding.bind builds it from the included parcelItem view, so its own children
     * are resolved there.
     */
    @NonNull
    public final OrderTrackerBinding parcelItem;

    @NonNull
    public final ProgressBar progressBarConfirmacion;

    @NonNull
    public final ProgressBar progressBarDeclinacion;

    @NonNull
    public final TextView remainDigits;

    @NonNull
    public final TextView tvEvaluateParcelDialogQuestion;

    @NonNull
    public final TextView tvEvaluateParcelDialogTitle;

    /**
     * Filled from the resource id tvcomments, written in lower case unlike the field name.
     */
    @NonNull
    public final TextView tvComments;

    //Constructor que asigna las vistas a campos inmutables
    public EvaluateParcelDialogBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView btn1,
            @NonNull TextView btn2,
            @NonNull TextView btn3,
            @NonNull TextView btn4,
            @NonNull TextView btn5,
            @NonNull TextView btn6,
            @NonNull TextView btnDismiss,
            @NonNull TextView btnSendEvaluation,
            @NonNull ImageFilterView imgStarFive,
            @NonNull ImageFilterView imgStarFour,
            @NonNull ImageFilterView imgStarOne,
            @NonNull ImageFilterView imgStarThree,
            @NonNull ImageFilterView imgStarTwo,
            @NonNull LinearLayout llCommentsSection,
            @NonNull LinearLayout llEvaluateParcelDialog,
            @NonNull LinearLayout llFirstStarSection,
            @NonNull LinearLayout llStarSection,
            @NonNull TextInputEditText otherComments,
            @NonNull OrderTrackerBinding parcelItem, @NonNull ProgressBar progressBarConfirmacion,
            @NonNull ProgressBar progressBarDeclinacion,
            @NonNull TextView remainDigits,
            @NonNull TextView tvEvaluateParcelDialogQuestion,
            @NonNull TextView tvEvaluateParcelDialogTitle,
            @NonNull TextView tvComments) {
        // References are stored as given with no null checks; @NonNull only marks intent, so
        // callers that skip bind must supply real views themselves.
        this.rootView = rootView;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.btn3 = btn3;
        this.btn4 = btn4;
        this.btn5 = btn5;
        this.btn6 = btn6;
        this.btnDismiss = btnDismiss;
        this.btnSendEvaluation = btnSendEvaluation;
        this.imgStarFive = imgStarFive;
        this.imgStarFour = imgStarFour;
        this.imgStarOne = imgStarOne;
        this.imgStarThree = imgStarThree;
        this.imgStarTwo = imgStarTwo;
        this.llCommentsSection = llCommentsSection;
        this.llEvaluateParcelDialog = llEvaluateParcelDialog;
        this.llFirstStarSection = llFirstStarSection;
        this.llStarSection = llStarSection;
        this.otherComments = otherComments;
        this.parcelItem = parcelItem;
        this.progressBarConfirmacion = progressBarConfirmacion;
        this.progressBarDeclinacion = progressBarDeclinacion;
        this.remainDigits = remainDigits;
        this.tvEvaluateParcelDialogQuestion = tvEvaluateParcelDialogQuestion;
        this.tvEvaluateParcelDialogTitle = tvEvaluateParcelDialogTitle;
        this.tvComments = tvComments;
    }

    /**
     * Returns the same FrameLayout stored at construction; the ViewBinding interface requires it
     * so generic code can attach the dialog content without knowing this class.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EvaluateParcelDialogBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so when a break leaves the labeled block it names the view
        // that was not found.
        int id;
        missingId:
        {
            // Lookups run top to bottom: if btn1 and tvcomments were both missing, the exception
            // would name btn1 because the block exits at the first null.
            id = R.id.btn1;
            TextView btn1 = ViewBindings.findChildViewById(rootView, id);

            if (btn1 == null) {
                break missingId; //Sale del bloque, falta una vista requerida
            }

            id = R.id.btn2;
            TextView btn2 = ViewBindings.findChildViewById(rootView, id);

            if (btn2 == null) {
                break missingId; //Sale del bloque, falta una vista requerida
            }

            id = R.id.btn3;
            TextView btn3 = ViewBindings.findChildViewById(rootView, id);

            if (btn3 == null) {
                break missingId; //Sale del bloque, falta una vista requerida
            }

            id = R.id.btn4;
            TextView btn4 = ViewBindings.findChildViewById(rootView, id);
            if (btn4 == null) {
                break missingId;
            }

            id = R.id.btn5;
            TextView btn5 = ViewBindings.findChildViewById(rootView, id);
            if (btn5 == null) {
                break missingId;
            }

            id = R.id.btn6;
            TextView btn6 = ViewBindings.findChildViewById(rootView, id);
            if (btn6 == null) {
                break missingId;
            }

            id = R.id.btnDismiss;
            TextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }

            id = R.id.btnSendEvaluation;
            TextView btnSendEvaluation = ViewBindings.findChildViewById(rootView, id);
            if (btnSendEvaluation == null) {
                break missingId;
            }

            id = R.id.imgStarFive;
            ImageFilterView imgStarFive = ViewBindings.findChildViewById(rootView, id);
            if (imgStarFive == null) {
                break missingId;
            }

            id = R.id.imgStarFour;
            ImageFilterView imgStarFour = ViewBindings.findChildViewById(rootView, id);
            if (imgStarFour == null) {
                break missingId;
            }

            id = R.id.imgStarOne;
            ImageFilterView imgStarOne = ViewBindings.findChildViewById(rootView, id);
            if (imgStarOne == null) {
                break missingId;
            }

            id = R.id.imgStarThree;
            ImageFilterView imgStarThree = ViewBindings.findChildViewById(rootView, id);
            if (imgStarThree == null) {
                break missingId;
            }

            id = R.id.imgStarTwo;
            ImageFilterView imgStarTwo = ViewBindings.findChildViewById(rootView, id);
            if (imgStarTwo == null) {
                break missingId;
            }

            id = R.id.llCommentsSection;
            LinearLayout llCommentsSection = ViewBindings.findChildViewById(rootView, id);
            if (llCommentsSection == null) {
                break missingId;
            }

            id = R.id.llEvaluateParcelDialog;
            LinearLayout llEvaluateParcelDialog = ViewBindings.findChildViewById(rootView, id);
            if (llEvaluateParcelDialog == null) {
                break missingId;
            }

            id = R.id.llFirstStarSection;
            LinearLayout llFirstStarSection = ViewBindings.findChildViewById(rootView, id);
            if (llFirstStarSection == null) {
                break missingId;
            }

            id = R.id.llStarSection;
            LinearLayout llStarSection = ViewBindings.findChildViewById(rootView, id);
            if (llStarSection == null) {
                break missingId;
            }

            id = R.id.otherComments;
            TextInputEditText otherComments = ViewBindings.findChildViewById(rootView, id);
            if (otherComments == null) {
                break missingId;
            }

            // The included tracker layout is first found as a plain View, since its children are
            // bound separately in the next step.
            id = R.id.parcelItem;
            View parcelItem = ViewBindings.findChildViewById(rootView, id);
            if (parcelItem == null) {
                break missingId;
            }
            // Delegates to OrderTrackerBinding.bind; any exception it throws leaves this method
            // directly and does not go through the missing-id message below.
            OrderTrackerBinding parcelItemBinding = OrderTrackerBinding.bind(parcelItem);

            // Lookups resume after the nested binding is built, so a missing progress bar is only
            // detected once the tracker layout has bound.
            id = R.id.progressBarConfirmacion;
            ProgressBar progressBarConfirmacion = ViewBindings.findChildViewById(rootView, id);
            if (progressBarConfirmacion == null) {
                break missingId;
            }

            id = R.id.progressBarDeclinacion;
            ProgressBar progressBarDeclinacion = ViewBindings.findChildViewById(rootView, id);
            if (progressBarDeclinacion == null) {
                break missingId;
            }

            id = R.id.remainDigits;
            TextView remainDigits = ViewBindings.findChildViewById(rootView, id);
            if (remainDigits == null) {
                break missingId;
            }

            id = R.id.tvEvaluateParcelDialogQuestion;
            TextView tvEvaluateParcelDialogQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvEvaluateParcelDialogQuestion == null) {
                break missingId;
            }

            id = R.id.tvEvaluateParcelDialogTitle;
            TextView tvEvaluateParcelDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEvaluateParcelDialogTitle == null) {
                break missingId;
            }

            // The id constant is tvcomments in lower case, while the local and the field use
            // tvComments.
            id = R.id.tvcomments;
            TextView tvComments = ViewBindings.findChildViewById(rootView, id);
            if (tvComments == null) {
                break missingId;
            }


            // Reached only when all twenty-five lookups and the nested binding succeeded; the cast
            // throws ClassCastException if the root is not a FrameLayout.
            return new EvaluateParcelDialogBinding((FrameLayout) rootView, btn1, btn2, btn3, btn4,
                    btn5, btn6, btnDismiss, btnSendEvaluation, imgStarFive, imgStarFour,
                    imgStarOne, imgStarThree, imgStarTwo, llCommentsSection, llEvaluateParcelDialog,
                    llFirstStarSection, llStarSection, otherComments, parcelItemBinding,
                    progressBarConfirmacion, progressBarDeclinacion, remainDigits,
                    tvEvaluateParcelDialogQuestion, tvEvaluateParcelDialogTitle, tvComments);
        }

        // getResourceName yields the full package:type/entry form, giving a readable name for the
        // first absent view.
        String missingId = rootView.getResources().getResourceName(id);

        // A missing view is reported as a NullPointerException with that resource name appended to
        // the fixed text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
