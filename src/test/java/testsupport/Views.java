package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/** Finds shown texts in a view tree and taps them as a user would; finds a screen's shown fragment. */
public final class Views {
  private Views() {
  }

  public static List<String> texts(View root) {
    List<String> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
  }

  public static TextView withText(View root, String text) {
    if (root.getVisibility() != View.VISIBLE) return null;
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        TextView t = withText(g.getChildAt(i), text);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** Clicks the view showing the text, or its nearest clickable parent (a tab selects itself on a click). */
  public static void tap(View root, String text) {
    View v = withText(root, text);
    if (v == null) throw new AssertionError("No view shows \"" + text + "\" in " + texts(root));
    while (v != null && !v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton)
        && !(v instanceof com.google.android.material.tabs.TabLayout.TabView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
    if (v == null) throw new AssertionError("Nothing clickable holds \"" + text + "\"");
    v.performClick();
  }

  /** Picks the spinner entry whose text starts with that text, as a user does from its drop-down. */
  public static void choose(android.widget.Spinner spinner, String text) {
    for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
      if (String.valueOf(spinner.getAdapter().getItem(i)).startsWith(text)) {
        spinner.setSelection(i);
        StubServerRule.settle();
        return;
      }
    }
    throw new AssertionError("no " + text + " in " + spinner.getAdapter().getCount() + " items");
  }

  /** The activity's fragment of that type (a hidden tab may hold views of the same ids as the shown one). */
  public static <T extends androidx.fragment.app.Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
    for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  /** The user goes home: the system keeps the stopped screen's saved state, written to a parcel (which throws if it can't be). */
  public static void leaveApp(org.robolectric.android.controller.ActivityController<?> controller) {
    android.os.Bundle saved = new android.os.Bundle();
    controller.pause().stop().saveInstanceState(saved);
    android.os.Parcel parcel = android.os.Parcel.obtain();
    parcel.writeBundle(saved);
    parcel.recycle();
  }
}
