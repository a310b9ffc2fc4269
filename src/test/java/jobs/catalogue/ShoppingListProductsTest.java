/*
 * Tests one shopping list's product screen: saving a changed quantity, removing a row by swipe and
 * undoing it, the unsaved-changes sheet on back, and renaming or deleting from the toolbar. Before
 * each test a signed-in user gets one list, list-1 named Fiesta with 3 of PAPAS and 2 of AGUA,
 * stored in the stub server under that user's key. The test keeps that same JsonObject in the
 * field list, and kept and the name checks read it after the screen's requests, seeing whatever
 * the server wrote into it. open starts the screen for list-1, settles and lays it out so rows
 * exist to tap.
 */
package jobs.catalogue;

import static jobs.catalogue.CatalogueSupport.COVERAGE;
import static jobs.catalogue.CatalogueSupport.chooseCoverage;
import static jobs.catalogue.CatalogueSupport.layOut;
import static jobs.catalogue.CatalogueSupport.requests;
import static jobs.catalogue.CatalogueSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.shopping_list.products.ShoppingListProductsActivity;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** One list's products (ShoppingListProductsActivity, UnsavedChangesSheet). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListProductsTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * PAPAS comes first in the items array, so adapter position 0 is its row.
   */
  private static final String PAPAS = "7501055320011";
  private static final String AGUA = "7501055310012";
  /**
   * The list object placed in the stub store; assertions read it back after the screen saves.
   */
  private JsonObject list;

  /** A list the user made earlier, as the server keeps it. */
  @Before
  public void aListOnTheServer() {
    // Signed in first, since the lists are stored under the user's id.
    Store.User user = SignIn.demoUser(rule);
    // Built from JSON text in the shape the store keeps; quantities 3 and 2 are the baseline the
    // tests compare against.
    list = JsonParser.parseString(
        "{\"id\": \"list-1\", \"name\": \"Fiesta\", \"isDeletable\": true, \"timestamp\": 1,"
            + " \"items\": [{\"sku\": \"" + PAPAS + "\", \"quantity\": 3, \"timestamp\": 1},"
            + " {\"sku\": \"" + AGUA + "\", \"quantity\": 2, \"timestamp\": 1}]}").getAsJsonObject();
    // computeIfAbsent creates an insertion-ordered map for this user on first use and reuses it
    // otherwise; the map is keyed by list id.
    @SuppressWarnings("unchecked")
    Map<String, JsonObject> lists = (Map<String, JsonObject>) rule.server().store().data
        .computeIfAbsent("shoppingLists:" + user.id, k -> new java.util.LinkedHashMap<String, JsonObject>());
    lists.put("list-1", list);
  }

  /** Opened as ShoppingListActivity opens a list the user taps. */
  private FragmentActivity open() {
    chooseCoverage(COVERAGE);
    Intent intent = new Intent(CatalogueSupport.app(), ShoppingListProductsActivity.class)
        .putExtra("shoppingListIdKey", "list-1");
    FragmentActivity activity = Robolectric.buildActivity(ShoppingListProductsActivity.class, intent).setup().get();
    StubServerRule.settle();
    // Laid out so the RecyclerView has created its row views, which row() relies on.
    layOut(activity.getWindow().getDecorView());
    return activity;
  }

  private static View row(FragmentActivity activity, int position) {
    RecyclerView rows = activity.findViewById(R.id.rvShoppingList);
    // findViewHolderForAdapterPosition returns null for a row that is not laid out, which would
    // make this line throw.
    return rows.findViewHolderForAdapterPosition(position).itemView;
  }

  /** The quantity the server keeps for a SKU of the list, 0 when it is not in it. */
  private int kept(String sku) {
    // Scans the items in order and returns the quantity of the first with this SKU, or 0 when none
    // has it.
    for (JsonElement e : list.getAsJsonArray("items")) {
      JsonObject i = e.getAsJsonObject();
      if (sku.equals(i.get("sku").getAsString())) return i.get("quantity").getAsInt();
    }
    return 0;
  }

  private void changeFirstQuantity(FragmentActivity activity) {
    // One tap on row 0's plus button takes Papas from 3 to 4.
    row(activity, 0).findViewById(R.id.btn_more_products).performClick();
  }

  @Test
  public void aChangedQuantityIsSavedAndTheListKeepsItsName() {
    FragmentActivity activity = open();
    List<String> shown = texts(activity.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.contains("Papas saladas 45 g"));
    assertTrue(shown.toString(), shown.contains("2 productos"));
    // Save starts disabled and is expected to enable only once something changes.
    assertFalse(activity.findViewById(R.id.btnSave).isEnabled());

    changeFirstQuantity(activity);
    assertTrue(activity.findViewById(R.id.btnSave).isEnabled());
    activity.findViewById(R.id.btnSave).performClick();
    StubServerRule.settle();

    // Exactly one PUT to this list: Papas now 4, Agua still 2, the name kept, and the screen
    // finishing after the save.
    assertEquals(CatalogueSupport.received(rule), 1, requests(rule, "PUT", "/api/v3/customers/shoppinglists/list-1").size());
    assertEquals(4, kept(PAPAS));
    assertEquals(2, kept(AGUA));
    assertEquals("Fiesta", list.get("name").getAsString());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aSwipedProductLeavesTheListAndUndoBringsItBack() {
    FragmentActivity activity = open();
    RecyclerView rows = activity.findViewById(R.id.rvShoppingList);
    View first = row(activity, 0);
    // y is the vertical middle of the first row, so every event lands on that row.
    float y = first.getTop() + first.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    // A finger drags the first row to the left, past half the list's width, and lets go.
    rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
    for (int i = 1; i <= 10; i++) {
      // Ten moves of 90 pixels take x from 1000 to 100, 900 pixels in all, 10 ms apart.
      rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 1000 - i * 90, y, 0));
    }
    rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, y, 0));
    // Two seconds of idling let the swipe and removal run to the end before the list is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    StubServerRule.settle();

    List<String> shown = texts(activity.findViewById(R.id.rvShoppingList));
    assertFalse(shown.toString(), shown.contains("Papas saladas 45 g"));
    assertTrue(shown.toString(), shown.contains("Agua natural 1 L"));
    // The count label follows the rows: one left gives the singular 1 producto.
    assertEquals("1 producto", ((android.widget.TextView) activity.findViewById(R.id.tvShoppingListCount)).getText().toString());
    assertTrue(activity.findViewById(R.id.btnSave).isEnabled());

    // The undo button is the Material snackbar's action view, found from the decor view.
    View undo = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
    assertNotNull("no undo action shown", undo);
    undo.performClick();
    StubServerRule.settle();
    shown = texts(activity.findViewById(R.id.rvShoppingList));
    assertTrue(shown.toString(), shown.contains("Papas saladas 45 g"));
    assertEquals("2 productos", ((android.widget.TextView) activity.findViewById(R.id.tvShoppingListCount)).getText().toString());
  }

  @Test
  public void leavingWithUnsavedChangesAsksAndCancelDropsThem() {
    FragmentActivity activity = open();
    changeFirstQuantity(activity);
    activity.getOnBackPressedDispatcher().onBackPressed();
    StubServerRule.settle();

    // With a pending change, back must show the sheet tagged confirm dialog instead of finishing.
    DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm dialog");
    assertNotNull(sheet);
    assertFalse(activity.isFinishing());
    // Cancel leaves without saving: the activity finishes, no PUT is sent and the server still
    // keeps 3 of Papas.
    sheet.requireDialog().findViewById(R.id.tvCancel).performClick();
    StubServerRule.settle();

    assertTrue(activity.isFinishing());
    assertTrue(requests(rule, "PUT", "/api/v3/customers/shoppinglists/list-1").isEmpty());
    assertEquals(3, kept(PAPAS));
  }

  @Test
  public void confirmingTheUnsavedChangesSheetSavesThem() {
    FragmentActivity activity = open();
    changeFirstQuantity(activity);
    activity.getOnBackPressedDispatcher().onBackPressed();
    StubServerRule.settle();

    DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm dialog");
    // Save on the sheet stores the change, Papas at 4, and then leaves.
    sheet.requireDialog().findViewById(R.id.tvSave).performClick();
    StubServerRule.settle();

    assertEquals(4, kept(PAPAS));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withoutChangesBackLeavesAtOnce() {
    FragmentActivity activity = open();
    activity.getOnBackPressedDispatcher().onBackPressed();
    StubServerRule.settle();

    assertTrue(activity.isFinishing());
    // Nothing changed, so back finishes directly and no sheet is ever added.
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("confirm dialog") == null);
  }
  /** The user picks an item of the toolbar's menu. */
  private static void chooseFromToolbar(FragmentActivity activity, int item) {
    androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.shopping_list_toolbar);
    // Fails if the item is hidden, then triggers it as a pick from the menu would.
    assertTrue(toolbar.getMenu().findItem(item).isVisible());
    toolbar.getMenu().performIdentifierAction(item, 0);
    StubServerRule.settle();
  }

  @Test
  public void theToolbarMenuRenamesTheListKeepingItsProducts() {
    FragmentActivity activity = open();
    chooseFromToolbar(activity, R.id.actionRename);
    // The rename dialog is found by tag, and its window's decor view holds the name field and save
    // button.
    View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shoppingListedit"))
        .getDialog().getWindow().getDecorView();
    ((android.widget.EditText) dialog.findViewById(R.id.edName)).setText("Cumpleaños");
    dialog.findViewById(R.id.btnSave).performClick();
    StubServerRule.settle();

    // Renaming sends one PUT; the name changes while both items stay.
    assertEquals(CatalogueSupport.received(rule), 1,
        requests(rule, "PUT", "/api/v3/customers/shoppinglists/list-1").size());
    assertEquals("Cumpleaños", list.get("name").getAsString());
    assertEquals(2, list.getAsJsonArray("items").size());
  }

  @Test
  public void theToolbarMenuDeletesTheListOnceConfirmedAndCloses() {
    FragmentActivity activity = open();
    chooseFromToolbar(activity, R.id.actionDelete);
    // Delete asks first through a platform AlertDialog, and its positive button confirms.
    android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    StubServerRule.settle();

    // One DELETE for the list, then the screen finishes with RESULT_OK for its caller.
    assertEquals(CatalogueSupport.received(rule), 1,
        requests(rule, "DELETE", "/api/v3/customers/shoppinglists/list-1").size());
    assertTrue(activity.isFinishing());
    assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }
}
