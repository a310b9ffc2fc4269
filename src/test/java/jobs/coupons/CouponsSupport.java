package jobs.coupons;

import android.content.SharedPreferences;
import android.view.View;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import testsupport.StubServerRule;

/** What the location and delivery flows leave in the preferences, and a list laid out to read its rows. */
final class CouponsSupport {
  private CouponsSupport() {}

  static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
  }

  /** The city chosen in the location flow and the delivery coverage area of the address. */
  static void chooseCity(String cityId, String coverageId) {
    SharedPreferences.Editor e = prefs().edit();
    new app.session.AppPreferences(prefs()).setCityId(cityId);
    if (coverageId != null) e.putString("OXXO_COVERAGE_ID", coverageId);
    e.commit();
  }

  /**
   * Forgets the snackbar another test left showing: material's SnackbarManager is a static singleton,
   * and a snackbar still "current" from an earlier test (its activity gone) keeps new ones queued unseen.
   */
  static void forgetSnackbars() {
    try {
      java.lang.reflect.Field f = Class.forName("com.google.android.material.snackbar.SnackbarManager")
          .getDeclaredField("snackbarManager");
      f.setAccessible(true);
      f.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  static void layOut(View root) {
    StubServerRule.settle();
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
    root.layout(0, 0, 1080, root.getMeasuredHeight());
  }

  static View row(RecyclerView list, int position) {
    layOut(list.getRootView());
    return list.findViewHolderForAdapterPosition(position).itemView;
  }
}
