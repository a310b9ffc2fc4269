package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;

/** What the start tests do on screens: read texts, click, follow the started activities. */
final class Screens {
  private Screens() {}

  /**
   * A device has an Android id (Robolectric's settings start without one), and its activities
   * are visual contexts with a display (Robolectric builds them so on request only).
   */
  static void device(Application app) {
    System.setProperty("robolectric.createActivityContexts", "true");
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
    com.appsflyer.AppsFlyerLib.getInstance().start(app);
  }

  /** The next activity the app started, which must be of the given class. */
  static Intent next(Application app, Class<? extends Activity> expected) {
    Intent next = shadowOf(app).getNextStartedActivity();
    assertNotNull("no activity started; expected " + expected.getSimpleName(), next);
    assertEquals(expected.getName(), next.getComponent().getClassName());
    return next;
  }

  /** The shown texts under a view, in layout order. */
  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    collect(view, texts, null);
    return texts;
  }

  /** Clicks the shown text view (a list row, a button) that reads exactly this text. */
  static void clickText(Activity activity, String text) {
    List<View> found = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), new ArrayList<>(), view -> {
      if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
        found.add(view);
      }
    });
    assertEquals("views reading \"" + text + "\"", 1, found.size());
    found.get(0).performClick();
  }

  /** Clicks a view of a dialog fragment shown by the activity under this tag. */
  static void clickIn(FragmentActivity activity, String tag, int viewId) {
    Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
    assertNotNull("no dialog " + tag, dialog);
    dialog.requireView().findViewById(viewId).performClick();
  }

  private interface Visitor {
    void visit(View view);
  }

  private static void collect(View view, List<String> texts, Visitor visitor) {
    if (!view.isShown()) {
      return;
    }
    if (visitor != null) {
      visitor.visit(view);
    }
    if (view instanceof TextView) {
      String text = ((TextView) view).getText().toString().trim();
      if (!text.isEmpty()) {
        texts.add(text);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts, visitor);
      }
    }
  }
}
