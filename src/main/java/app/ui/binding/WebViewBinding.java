/*
 * Exposes typed references to the views of the activity_web_view layout: a web view with its
 * loading bar, a toolbar area, and an error panel with image, title, message and retry text.
 * inflate builds the tree and calls bind. bind looks up each id in turn, stops at the first one
 * missing and throws with that id's resource name. The constructor only stores the found views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannenia.mioxxo.R;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accessDetailErrorView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView errorRetryButton;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final ImageView ivBackArrow;

  @NonNull
  public final ImageView ivInValneRelSearchButton;

  @NonNull
  public final ProgressBar pbLoadingWebView;

  @NonNull
  public final TextView textToolbar;

  @NonNull
  public final WebView webview;

  /**
   * Stores each view unchanged with no checks; several TextView and ImageView parameters sit side
   * by side, so a swapped argument would compile and bind the wrong view to a field.
   */
  public WebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accessDetailErrorView, @NonNull ImageView errorImage,
      @NonNull TextView errorMessage, @NonNull TextView errorRetryButton,
      @NonNull TextView errorTitle, @NonNull ImageView ivBackArrow,
      @NonNull ImageView ivInValneRelSearchButton, @NonNull ProgressBar pbLoadingWebView,
      @NonNull TextView textToolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.accessDetailErrorView = accessDetailErrorView;
    this.errorImage = errorImage;
    this.errorMessage = errorMessage;
    this.errorRetryButton = errorRetryButton;
    this.errorTitle = errorTitle;
    this.ivBackArrow = ivBackArrow;
    this.ivInValneRelSearchButton = ivInValneRelSearchButton;
    this.pbLoadingWebView = pbLoadingWebView;
    this.textToolbar = textToolbar;
    this.webview = webview;
  }

  /**
   * Returns the root cast in bind, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching happens through addView below, and parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each lookup sets id first and the first null breaks out with it, so a layout missing both
    // errorImage and webview reports only errorImage.
    missingId: {
      id = R.id.accessDetailErrorView;
      LinearLayout accessDetailErrorView = ViewBindings.findChildViewById(rootView, id);
      if (accessDetailErrorView == null) {
        break missingId;
      }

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

      id = R.id.ivBackArrow;
      ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }

      id = R.id.ivInValneRelSearchButton;
      ImageView ivInValneRelSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (ivInValneRelSearchButton == null) {
        break missingId;
      }

      id = R.id.pbLoadingWebView;
      ProgressBar pbLoadingWebView = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingWebView == null) {
        break missingId;
      }

      id = R.id.textToolbar;
      TextView textToolbar = ViewBindings.findChildViewById(rootView, id);
      if (textToolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a ConstraintLayout fails here with
      // ClassCastException after all lookups have passed.
      return new WebViewBinding((ConstraintLayout) rootView, accessDetailErrorView, errorImage,
          errorMessage, errorRetryButton, errorTitle, ivBackArrow, ivInValneRelSearchButton,
          pbLoadingWebView, textToolbar, webview);
    }
    // Converts the failing id to its resource name so the NullPointerException message names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
