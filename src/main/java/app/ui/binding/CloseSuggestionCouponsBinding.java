/*
 * Holds direct, typed references to the views of a layout whose root is a ConstraintLayout, so
 * callers can reach them without repeated id lookups. The static bind method fills an instance
 * from a view tree the caller already has; this class has no inflate method. bind checks each
 * child id in a fixed order, then passes every view it found to the constructor, which only stores
 * them in final fields. The fields never change after construction, and getRoot returns the same
 * root that was given to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

/**
 * Every field is final and set once by the constructor, and the class holds no other state, so one
 * binding stays tied to the view tree it was built from.
 */
public final class CloseSuggestionCouponsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clclosesuggestioncupons;

  @NonNull
  public final ConstraintLayout clclosesuggestioncuponsshadow;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root rather than
   * by looking up an id.
   */
  @NonNull
  public final ConstraintLayout clclosesuggestioncupons2;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView ivclosesuggestioncupons;

  @NonNull
  public final Guideline lgborderrectangle;

  @NonNull
  public final Guideline lgbordershadow;

  @NonNull
  public final Guideline lgtopclosesuggestion;

  @NonNull
  public final Guideline lgtoprectangle;

  @NonNull
  public final TextView tvtextprincipal;

  @NonNull
  public final TextView tvvercupones;

  public CloseSuggestionCouponsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clclosesuggestioncupons,
      @NonNull ConstraintLayout clclosesuggestioncuponsshadow,
      @NonNull ConstraintLayout clclosesuggestioncupons2,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView ivclosesuggestioncupons, @NonNull Guideline lgborderrectangle,
      @NonNull Guideline lgbordershadow, @NonNull Guideline lgtopclosesuggestion,
      @NonNull Guideline lgtoprectangle, @NonNull TextView tvtextprincipal,
      @NonNull TextView tvvercupones) {
    this.rootView = rootView;
    this.clclosesuggestioncupons = clclosesuggestioncupons;
    this.clclosesuggestioncuponsshadow = clclosesuggestioncuponsshadow;
    this.clclosesuggestioncupons2 = clclosesuggestioncupons2;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.ivclosesuggestioncupons = ivclosesuggestioncupons;
    this.lgborderrectangle = lgborderrectangle;
    this.lgbordershadow = lgbordershadow;
    this.lgtopclosesuggestion = lgtopclosesuggestion;
    this.lgtoprectangle = lgtoprectangle;
    this.tvtextprincipal = tvtextprincipal;
    this.tvvercupones = tvvercupones;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding or throws; it never returns null. rootView must be a ConstraintLayout that
   * holds every id looked up below.
   */
  @NonNull
  public static CloseSuggestionCouponsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a null result leaves id naming that view. For
    // example, if the shadow layout is absent, id still equals R.id.clclosesuggestioncuponsshadow
    // when control reaches the throw.
    missingId: {
      id = R.id.clclosesuggestioncupons;
      ConstraintLayout clclosesuggestioncupons = ViewBindings.findChildViewById(rootView, id);
      if (clclosesuggestioncupons == null) {
        break missingId;
      }

      id = R.id.clclosesuggestioncuponsshadow;
      ConstraintLayout clclosesuggestioncuponsshadow = ViewBindings.findChildViewById(rootView, id);
      if (clclosesuggestioncuponsshadow == null) {
        break missingId;
      }

      // No lookup happens here; the root itself fills this slot. The cast runs only after the
      // first two lookups succeed, so a root of another type fails here with ClassCastException
      // rather than with a missing-id error.
      ConstraintLayout clclosesuggestioncupons2 = (ConstraintLayout) rootView;

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.ivclosesuggestioncupons;
      ImageView ivclosesuggestioncupons = ViewBindings.findChildViewById(rootView, id);
      if (ivclosesuggestioncupons == null) {
        break missingId;
      }

      id = R.id.lgborderrectangle;
      Guideline lgborderrectangle = ViewBindings.findChildViewById(rootView, id);
      if (lgborderrectangle == null) {
        break missingId;
      }

      id = R.id.lgbordershadow;
      Guideline lgbordershadow = ViewBindings.findChildViewById(rootView, id);
      if (lgbordershadow == null) {
        break missingId;
      }

      id = R.id.lgtopclosesuggestion;
      Guideline lgtopclosesuggestion = ViewBindings.findChildViewById(rootView, id);
      if (lgtopclosesuggestion == null) {
        break missingId;
      }

      id = R.id.lgtoprectangle;
      Guideline lgtoprectangle = ViewBindings.findChildViewById(rootView, id);
      if (lgtoprectangle == null) {
        break missingId;
      }

      id = R.id.tvtextprincipal;
      TextView tvtextprincipal = ViewBindings.findChildViewById(rootView, id);
      if (tvtextprincipal == null) {
        break missingId;
      }

      id = R.id.tvvercupones;
      TextView tvvercupones = ViewBindings.findChildViewById(rootView, id);
      if (tvvercupones == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The root is cast again for the rootView
      // argument, so rootView and clclosesuggestioncupons2 receive the same object.
      return new CloseSuggestionCouponsBinding((ConstraintLayout) rootView,
          clclosesuggestioncupons, clclosesuggestioncuponsshadow, clclosesuggestioncupons2,
          constraintLayout, constraintLayout2, ivclosesuggestioncupons, lgborderrectangle,
          lgbordershadow, lgtopclosesuggestion, lgtoprectangle, tvtextprincipal, tvvercupones);
    }
    // Turns the numeric id into its full resource name, so the message names the view instead of
    // showing a raw integer. Only the first missing id in lookup order is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
