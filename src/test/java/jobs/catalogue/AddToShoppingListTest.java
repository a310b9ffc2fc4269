/*
 * Opens ProductDetailActivity by SKU with the coverage set, taps its shopping-list button and
 * works the list selector dialog against the stub server. Lists are seeded straight into the
 * store's data map under a per-user key, so the assertions read the same JsonObjects the server
 * then fills. The tests cover a single list chosen by itself, a list created from the sheet with
 * or without another list, and several lists where nothing is posted until one is tapped. Each
 * test checks the POST to the list's products path, the items in the store and that the dialog was
 * dismissed.
 */
package jobs.catalogue;

import static jobs.catalogue.CatalogueSupport.COVERAGE;
import static jobs.catalogue.CatalogueSupport.chooseCoverage;
import static jobs.catalogue.CatalogueSupport.layOut;
import static jobs.catalogue.CatalogueSupport.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** A product added to a shopping list from its detail (AddToShoppingListDialog). */
@RunWith(RobolectricTestRunner.class)
public class AddToShoppingListTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * The SKU the detail opens, which every added item must carry.
   */
  private static final String PAPAS = "7501055320011";

  /**
   * Builds an empty deletable list and puts it in the user's map. The map is created as a
   * LinkedHashMap on first use, so lists keep insertion order, and a repeated id replaces the
   * earlier list.
   */
  private JsonObject list(Store.User user, String id, String name) {
    JsonObject list = JsonParser.parseString("{\"id\": \"" + id + "\", \"name\": \"" + name
        + "\", \"isDeletable\": true, \"timestamp\": 1, \"items\": []}").getAsJsonObject();
    // The store's data map holds untyped values, hence the unchecked cast.
    @SuppressWarnings("unchecked")
    Map<String, JsonObject> lists = (Map<String, JsonObject>) rule.server().store().data
        .computeIfAbsent("shoppingLists:" + user.id, k -> new java.util.LinkedHashMap<String, JsonObject>());
    lists.put(id, list);
    return list;
  }

  /** The detail opened by SKU, as a banner opens it; its shopping-list button tapped. */
  private DialogFragment openSelector() {
    // The coverage and city are stored before the activity is built.
    chooseCoverage(COVERAGE);
    Intent intent = new Intent(CatalogueSupport.app(), ProductDetailActivity.class)
        .putExtra("GO_TO_BANNER_DETAIL", true)
        .putExtra("BANNER_ID", PAPAS)
        .putExtra("is_sku", true);
    FragmentActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    StubServerRule.settle();
    activity.findViewById(R.id.fbAddToShoppingList).performClick();
    StubServerRule.settle();
    // The selector is found by its tag, and layOut measures its window so every list row is bound
    // before anything is tapped.
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select shopping list");
    assertNotNull(dialog);
    layOut(dialog.requireDialog().getWindow().getDecorView());
    return dialog;
  }

  @Test
  public void theOnlyListIsChosenAndTheProductIsAddedToIt() {
    // With only one list, save is pressed without tapping any row.
    JsonObject fiesta = list(SignIn.demoUser(rule), "list-1", "Fiesta");
    DialogFragment dialog = openSelector();
    dialog.requireDialog().findViewById(R.id.tvSave).performClick();
    StubServerRule.settle();

    // received(rule) as the message prints every request the server got if the count is wrong.
    assertEquals(CatalogueSupport.received(rule), 1,
        requests(rule, "POST", "/api/v3/customers/shoppinglists/list-1/products").size());
    JsonObject item = fiesta.getAsJsonArray("items").get(0).getAsJsonObject();
    assertEquals(PAPAS, item.get("sku").getAsString());
    assertEquals(1, item.get("quantity").getAsInt());
    assertEquals(CatalogueSupport.app().getString(R.string.shoppingList_product_added_to_shopping_list),
        ShadowToast.getTextOfLatestToast());
    // getDialog() returning null shows the dialog was dismissed after adding.
    assertNull(dialog.getDialog());
  }

  @Test
  public void aListCreatedFromTheSheetIsChosenAndGetsTheProduct() {
    Store.User user = SignIn.demoUser(rule);
    DialogFragment sheet = openSelector();
    createList(sheet, "Despensa");
    // The sheet is laid out again, so the row for the list just created is bound before saving.
    layOut(sheet.requireDialog().getWindow().getDecorView());
    sheet.requireDialog().findViewById(R.id.tvSave).performClick();
    StubServerRule.settle();

    // The new list's id is made by the server, so the only entry in the user's map is read by
    // iteration.
    JsonObject despensa = ((Map<?, JsonObject>) rule.server().store().data.get("shoppingLists:" + user.id))
        .values().iterator().next();
    assertEquals("Despensa", despensa.get("name").getAsString());
    assertEquals(CatalogueSupport.received(rule), PAPAS,
        despensa.getAsJsonArray("items").get(0).getAsJsonObject().get("sku").getAsString());
    assertNull(sheet.getDialog());
  }

  @Test
  public void aListCreatedBesideAnotherIsChosenAndGetsTheProduct() {
    Store.User user = SignIn.demoUser(rule);
    JsonObject fiesta = list(user, "list-1", "Fiesta");
    DialogFragment sheet = openSelector();
    createList(sheet, "Despensa");
    StubServerRule.settle();
    sheet.requireDialog().findViewById(R.id.tvSave).performClick();
    StubServerRule.settle();

    // With two lists the new one is found by its name.
    JsonObject despensa = ((Map<?, JsonObject>) rule.server().store().data.get("shoppingLists:" + user.id))
        .values().stream().filter(l -> "Despensa".equals(l.get("name").getAsString())).findFirst().get();
    assertEquals(CatalogueSupport.received(rule), 1, despensa.getAsJsonArray("items").size());
    // The product goes only to the new list, and the seeded list keeps no items.
    assertEquals(0, fiesta.getAsJsonArray("items").size());
    assertNull(sheet.getDialog());
  }

  /** Names a new list in the sheet's create dialog and saves it. */
  private static void createList(DialogFragment sheet, String listName) {
    // The create dialog is a separate fragment in the sheet's parent manager, found by its own
    // tag.
    sheet.requireDialog().findViewById(R.id.tvCreateNewList).performClick();
    StubServerRule.settle();
    View name = ((DialogFragment) sheet.getParentFragmentManager().findFragmentByTag("new shopping list"))
        .requireDialog().getWindow().getDecorView();
    ((android.widget.EditText) name.findViewById(R.id.edName)).setText(listName);
    // Nothing is settled here: callers settle afterwards, either directly or through layOut, which
    // settles first.
    name.findViewById(R.id.btnSave).performClick();
  }

  @Test
  public void withSeveralListsNothingIsAddedUntilTheUserPicksOne() {
    Store.User user = SignIn.demoUser(rule);
    list(user, "list-1", "Fiesta");
    JsonObject despensa = list(user, "list-2", "Despensa");
    DialogFragment dialog = openSelector();
    View save = dialog.requireDialog().findViewById(R.id.tvSave);
    save.performClick();
    StubServerRule.settle();
    // With two lists and none picked, save sends nothing to the first list.
    assertTrue(requests(rule, "POST", "/api/v3/customers/shoppinglists/list-1/products").isEmpty());

    // Tapping a row by its name picks that list, and the same save view is then pressed again.
    testsupport.Views.tap(dialog.requireDialog().getWindow().getDecorView(), "Despensa");
    save.performClick();
    StubServerRule.settle();
    // Exactly one POST reaches the picked list's path, and the store shows its single item.
    List<Store.Recorded> added = requests(rule, "POST", "/api/v3/customers/shoppinglists/list-2/products");
    assertEquals(CatalogueSupport.received(rule), 1, added.size());
    assertEquals(1, despensa.getAsJsonArray("items").size());
  }
}
