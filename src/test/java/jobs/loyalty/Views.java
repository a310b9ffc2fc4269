package jobs.loyalty;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds a shown text on screen and taps what is clickable around it, as a user would. */
final class Views {
  private Views() {}

  static TextView findText(View root, String text) {
    if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView t = findText(g.getChildAt(i), text);
        if (t != null) return t;
      }
    }
    return null;
  }

  static void tap(View view) {
    View v = view;
    while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
    assertNotNull("nothing clickable around " + view, v);
    v.performClick();
  }
}
