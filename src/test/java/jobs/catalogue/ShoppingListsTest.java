/*
 * Drives the shopping-list screen under Robolectric against the stub server held by the rule, then
 * checks both the requests the server recorded and the texts the screen shows. Each test signs in
 * the demo user and may seed that user's lists straight into the stub store under "shoppingLists:"
 * plus the user id before calling open(), so the screen's first load already sees them. The
 * helpers build the activity, find a dialog by its fragment tag, create a list through the name
 * dialog, and open the popup menu of the first row. Seeding has to come before open(), and layOut
 * has to come before any row or text lookup.
 */
package jobs.catalogue;

import static jobs.catalogue.CatalogueSupport.COVERAGE;
import static jobs.catalogue.CatalogueSupport.chooseCoverage;
import static jobs.catalogue.CatalogueSupport.requests;
import static jobs.catalogue.CatalogueSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.shopping_list.ShoppingListActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The shopping lists (ShoppingListActivity, EditNameDialog). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListsTest {
  /**
   * JUnit makes a new test-class instance for each test, so every test gets its own rule and stub
   * server, whose store and request log the assertions read.
   */
  @Rule public final StubServerRule rule = new StubServerRule();

  private FragmentActivity open() {
    // Coverage is chosen before the activity is built, so it is in place when the screen starts.
    chooseCoverage(COVERAGE);
    // Signing in before the build means the screen's first request already runs as the demo user.
    SignIn.demoUser(rule);
    FragmentActivity activity = Robolectric.buildActivity(ShoppingListActivity.class,
        new Intent(CatalogueSupport.app(), ShoppingListActivity.class)).setup().get();
    // Settling after setup lets the first load of lists finish before any test looks at the
    // screen.
    StubServerRule.settle();
    return activity;
  }

  /**
   * Finds the dialog opened for a new list by its tag "shoppingListNew"; the rename dialog uses
   * the tag "shoppingListedit" instead, so this helper does not find that one.
   */
  private View nameDialog(FragmentActivity activity) {
    // Settles first so the dialog shown by the preceding click can be found by its tag.
    StubServerRule.settle();
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shoppingListNew");
    // The dialog has its own window, so edName and btnSave are searched under that window's decor
    // view and not under the activity's.
    return dialog.getDialog().getWindow().getDecorView();
  }

  /** "Crear nueva", the name typed in its dialog, "Guardar". */
  private void createList(FragmentActivity activity, String name) {
    activity.findViewById(R.id.btnCreateNew).performClick();
    View dialog = nameDialog(activity);
    ((EditText) dialog.findViewById(R.id.edName)).setText(name);
    dialog.findViewById(R.id.btnSave).performClick();
    // Settling after the save lets the POST and the list refresh finish before the next create or
    // any assertion.
    StubServerRule.settle();
  }

  @Test
  public void newListsAreSavedOnTheServerAndListed() {
    FragmentActivity activity = open();
    // The two names are created in this order, so the first recorded POST must be the one for
    // "Despensa".
    for (String name : new String[] {"Despensa", "Fiesta"}) {
      createList(activity, name);
      // Lays out the window after each create so the new row is measured and bound; texts reads
      // only laid-out views.
      CatalogueSupport.layOut(activity.getWindow().getDecorView());
    }

    List<Store.Recorded> created = requests(rule, "POST", "/api/v3/customers/shoppinglists");
    // One POST per save, so two names give exactly two requests. The name is matched with its
    // quotes to show that it is sent as a JSON string value.
    assertEquals(2, created.size());
    assertTrue(created.get(0).body, created.get(0).body.contains("\"Despensa\""));
    List<String> shown = texts(activity.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.contains("Despensa") && shown.contains("Fiesta"));
  }

  @Test
  public void aBlankNameCannotBeSaved() {
    FragmentActivity activity = open();
    activity.findViewById(R.id.btnCreateNew).performClick();
    View dialog = nameDialog(activity);
    ((EditText) dialog.findViewById(R.id.edName)).setText("   ");

    // Three spaces count as blank, so the save button is disabled.
    assertFalse(dialog.findViewById(R.id.btnSave).isEnabled());
    // The click is still performed, and the empty request log that follows shows that the disabled
    // button sends nothing.
    dialog.findViewById(R.id.btnSave).performClick();
    StubServerRule.settle();
    assertTrue(requests(rule, "POST", "/api/v3/customers/shoppinglists").isEmpty());
  }

  @Test
  public void aListPutInTheCartFillsTheCartWithItsProducts() {
    // Seeds one list with two products, quantities 3 and 2. The test expects the same numbers in
    // the cart.
    Store.User user = SignIn.demoUser(rule);
    // A list the user made earlier, as the server keeps it.
    com.google.gson.JsonObject list = com.google.gson.JsonParser.parseString(
        "{\"id\": \"list-1\", \"name\": \"Fiesta\", \"isDeletable\": true, \"timestamp\": 1,"
            + " \"items\": [{\"sku\": \"7501055320011\", \"quantity\": 3, \"timestamp\": 1},"
            + " {\"sku\": \"7501055310012\", \"quantity\": 2, \"timestamp\": 1}]}").getAsJsonObject();
    java.util.Map<String, com.google.gson.JsonObject> lists = new java.util.LinkedHashMap<>();
    lists.put("list-1", list);
    // Stored before open(), so the screen's first load lists this one row at adapter position 0.
    rule.server().store().data.put("shoppingLists:" + user.id, lists);
    FragmentActivity activity = open();
    CatalogueSupport.layOut(activity.getWindow().getDecorView());

    androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.rvShoppingList);
    // The view holder at position 0 exists only because the window was laid out just before.
    rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnConvertToCart).performClick();
    StubServerRule.settle();

    // The first argument is only the failure message: whatever the server received. The cart must
    // hold 3 and 2, the quantities from the list.
    assertEquals(CatalogueSupport.received(rule), 3, CatalogueSupport.cartQuantity("7501055320011"));
    assertEquals(2, CatalogueSupport.cartQuantity("7501055310012"));
  }

  @Test
  public void aSecondListWithTheSameNameIsRefusedByTheServer() {
    FragmentActivity activity = open();
    // The second name differs from the first only in letter case, and the test expects the error
    // view to show the duplicate-name message.
    for (String name : new String[] {"Despensa", "despensa"}) {
      createList(activity, name);
    }

    List<String> shown = texts(activity.findViewById(R.id.iError));
    assertTrue(shown.toString(), shown.contains("Ya tienes una lista con ese nombre"));
  }
  /** A list the user made earlier, as the server keeps it. */
  private Store.User keepList(String id, String name, boolean deletable) {
    Store.User user = SignIn.demoUser(rule);
    com.google.gson.JsonObject list = com.google.gson.JsonParser.parseString(
        "{\"id\": \"" + id + "\", \"name\": \"" + name + "\", \"isDeletable\": " + deletable + ", \"timestamp\": 1,"
            + " \"items\": [{\"sku\": \"7501055320011\", \"quantity\": 3, \"timestamp\": 1}]}").getAsJsonObject();
    java.util.Map<String, com.google.gson.JsonObject> lists = new java.util.LinkedHashMap<>();
    lists.put(id, list);
    rule.server().store().data.put("shoppingLists:" + user.id, lists);
    return user;
  }

  @SuppressWarnings("unchecked")
  private java.util.Map<String, com.google.gson.JsonObject> listsOf(Store.User user) {
    // The cast is unchecked because the store's data map holds values of several types. It reads
    // back the lists kept for this user, so the tests can see changes the server made.
    return (java.util.Map<String, com.google.gson.JsonObject>) rule.server().store().data.get("shoppingLists:" + user.id);
  }

  /** Opens the menu of the list's first row and returns the menu's view. */
  private View openRowMenu(FragmentActivity activity) {
    // Lays out first so the row at position 0 exists before its menu icon is tapped.
    CatalogueSupport.layOut(activity.getWindow().getDecorView());
    androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.rvShoppingList);
    rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivMenu).performClick();
    // The menu is taken as the application's latest popup window and must be showing. Its content
    // view is what Views.tap and Views.texts search.
    android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(
        (android.app.Application) CatalogueSupport.app()).getLatestPopupWindow();
    assertTrue(menu.isShowing());
    return menu.getContentView();
  }

  @Test
  public void aListIsRenamedFromItsMenuAndKeepsItsProducts() {
    Store.User user = keepList("list-1", "Fiesta", true);
    FragmentActivity activity = open();
    testsupport.Views.tap(openRowMenu(activity), "Editar nombre");
    StubServerRule.settle();
    // The rename dialog is found by its own tag, "shoppingListedit".
    View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shoppingListedit"))
        .getDialog().getWindow().getDecorView();
    ((EditText) dialog.findViewById(R.id.edName)).setText("Cumpleaños");
    dialog.findViewById(R.id.btnSave).performClick();
    StubServerRule.settle();

    List<Store.Recorded> renamed = requests(rule, "PUT", "/api/v3/customers/shoppinglists/list-1");
    // Exactly one PUT to the path ending in the list's id, with the received log as the failure
    // message.
    assertEquals(CatalogueSupport.received(rule), 1, renamed.size());
    com.google.gson.JsonObject kept = listsOf(user).get("list-1");
    assertEquals("Cumpleaños", kept.get("name").getAsString());
    // The seeded list had one product and still has one after the rename, so renaming keeps the
    // items.
    assertEquals(1, kept.getAsJsonArray("items").size());
    List<String> shown = texts(activity.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.contains("Cumpleaños"));
    assertFalse(shown.toString(), shown.contains("Fiesta"));
  }

  @Test
  public void aListIsDeletedFromItsMenuOnceTheUserConfirms() {
    Store.User user = keepList("list-1", "Fiesta", true);
    FragmentActivity activity = open();
    testsupport.Views.tap(openRowMenu(activity), "Eliminar");
    // Tapping "Eliminar" only shows this confirmation. The next line checks that no DELETE has
    // been sent yet.
    android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(requests(rule, "DELETE", "/api/v3/customers/shoppinglists/list-1").isEmpty());
    confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    StubServerRule.settle();

    assertEquals(CatalogueSupport.received(rule), 1,
        requests(rule, "DELETE", "/api/v3/customers/shoppinglists/list-1").size());
    // After the positive button the user's lists map is empty, since it held only list-1.
    assertTrue(listsOf(user).isEmpty());
    List<String> shown = texts(activity.getWindow().getDecorView());
    assertFalse(shown.toString(), shown.contains("Fiesta"));
  }

  @Test
  public void aListTheUserMayNotDeleteOffersOnlyARename() {
    // With isDeletable false, the row menu must offer "Editar nombre" and not "Eliminar".
    keepList("list-1", "Favoritos", false);
    FragmentActivity activity = open();
    List<String> menu = testsupport.Views.texts(openRowMenu(activity));

    assertTrue(menu.toString(), menu.contains("Editar nombre"));
    assertFalse(menu.toString(), menu.contains("Eliminar"));
  }
  @Test
  public void aListWithoutProductsCannotBePutInTheCart() {
    Store.User user = keepList("list-1", "Vacía", true);
    // JsonObject.add puts an empty array in place of the seeded items, before open(), so the
    // screen loads a list with no products.
    listsOf(user).get("list-1").add("items", new com.google.gson.JsonArray());
    FragmentActivity activity = open();
    CatalogueSupport.layOut(activity.getWindow().getDecorView());

    androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.rvShoppingList);
    View toCart = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnConvertToCart);
    // A disabled button takes no taps.
    assertFalse(toCart.isEnabled());
  }
}
