package jobs.catalogue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import stubserver.Store;
import testsupport.StubServerRule;

/** What the location and delivery flows leave behind, the demo user's session, and the texts a screen shows. */
final class CatalogueSupport {
  /** The catalogue's GO (delivery) coverage area. */
  static final String COVERAGE = "cov-cdmx-centro";

  private CatalogueSupport() {}

  static Context app() {
    return ApplicationProvider.getApplicationContext();
  }

  /** The city chosen in the location flow and the coverage area of the delivery address. */
  static void chooseCoverage(String coverageId) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
    new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app())).setCityId("09015");
    prefs.edit().putString("OXXO_COVERAGE_ID", coverageId).commit();
  }

  /** Lays the window out on a tall screen, so lists bind all their rows. */
  static View layOut(View root) {
    StubServerRule.settle();
    // Lists that got their data during a lay-out ask for another one.
    for (int pass = 0; pass < 3 && (pass == 0 || root.isLayoutRequested()); pass++) {
      root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
      root.layout(0, 0, 1080, root.getMeasuredHeight());
      if (pass == 0) StubServerRule.settle();
      else org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
    return root;
  }

  /** The texts of the visible TextViews under a view, after a lay-out. */
  static List<String> texts(View root) {
    layOut(root.getRootView());
    List<String> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
      // A list shows each of its rows as the user scrolls: each row is bound as the list binds it.
      RecyclerView list = (RecyclerView) v;
      showAllRows(list);
      @SuppressWarnings("unchecked")
      RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
          (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
      for (int i = 0; i < adapter.getItemCount(); i++) {
        // A row the list has laid out is read as shown; the others are bound apart.
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(i);
        if (shown != null) {
          collect(shown.itemView, out);
          continue;
        }
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(row, i);
        collect(row.itemView, out);
      }
      return;
    }
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) out.add(t.toString());
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
  }

  /** Lays a list out at its full length, as the user sees it row by row when scrolling it. */
  private static void showAllRows(RecyclerView list) {
    RecyclerView.LayoutManager manager = list.getLayoutManager();
    if (manager == null) return;
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    if (manager.canScrollHorizontally()) {
      list.measure(unspecified, list.getHeight() > 0
          ? View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY) : unspecified);
    } else {
      list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth() > 0 ? list.getWidth() : 1080,
          View.MeasureSpec.EXACTLY), unspecified);
    }
    list.layout(list.getLeft(), list.getTop(),
        list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
  }

  /** The quantity of a SKU in the app's cart (Room, table products), 0 when absent. */
  static int cartQuantity(String sku) {
    StubServerRule.settle();
    File db = CatalogueSupport.app().getDatabasePath("MiOXXO");
    if (!db.exists()) return 0;
    try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
         Cursor c = d.rawQuery("SELECT quantity FROM products WHERE sku = ?", new String[] {sku})) {
      return c.moveToFirst() ? c.getInt(0) : 0;
    }
  }

  /** What the server received, for failure messages. */
  static String received(StubServerRule rule) {
    return rule.server().store().requests().toString();
  }

  /** The requests the server received on a path (query and body kept). */
  static List<Store.Recorded> requests(StubServerRule rule, String method, String path) {
    List<Store.Recorded> out = new ArrayList<>();
    for (Store.Recorded r : rule.server().store().requests()) {
      if (r.method.equals(method) && stubserver.Router.normalize(r.path).equals(path)) out.add(r);
    }
    return out;
  }
}
