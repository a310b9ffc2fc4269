/*
 * Covers event brand rooms against the stub server, with a signed-in demo user and the coverage
 * area cov-cdmx-centro set in setUp. Room tests open SpecialBrandroomActivity by BANNER_ID and
 * find a product row by its name inside DynamicContentFragment's view. They then check the
 * favourites request, or cart rows read straight from the app's SQLite database. Ranking tests tap
 * the second tab to reach the nickname dialog. The access and awards tests seed the stub store's
 * data map with an order or an alias before opening their screens.
 */
package jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.resources.SharedPrefsHelper;
import app.session.AppPreferences;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.events.AccessDetailActivity;
import com.lannenia.mioxxo.ui.events.ContestAwardsActivity;
import com.lannenia.mioxxo.ui.events.SpecialBrandroomActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/**
 * Event brand rooms: the room's products page (as FeaturedProductsActivity opens it with BANNER_ID) with its add to
 * cart and favourites, its ranking page with the nickname dialog, the event access ticket (as CTAs opens it) and the contest awards.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandroomEventsTest {
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * The demo account's record in the stub store. Its id keys the seeded orders and its username
   * keys the seeded aliases.
   */
  private Store.User user;

  @Before
  public void setUp() {
    Application app = ApplicationProvider.getApplicationContext();
    Store store = rule.server().store();
    // The user is looked up before signing in so tests can key seeded data by its fields.
    user = store.userByUsername("5512345678");
    SignIn.demoUser(rule);
    // The coverage id is written with commit(), so it is saved synchronously before any screen
    // opens and reads it.
    SharedPrefsHelper.INSTANCE.getSharedPreferences(app).edit().putString("OXXO_COVERAGE_ID", "cov-cdmx-centro").commit();
  }

  /**
   * Opens a room by its BANNER_ID and settles its loading before returning.
   */
  private SpecialBrandroomActivity openRoom(String id) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SpecialBrandroomActivity.class)
        .putExtra("BANNER_ID", id);
    SpecialBrandroomActivity activity = Robolectric.buildActivity(SpecialBrandroomActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void roomShowsItsProducts() {
    SpecialBrandroomActivity activity = openRoom("sr-carrera");

    // Room sr-carrera's title and its two products come from the showroom request made for the
    // coverage area.
    assertEquals("Gran Carrera", ((TextView) activity.findViewById(R.id.textSubCategoriesTitle)).getText().toString());
    assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvProductsDynamicContent)).getAdapter().getItemCount());
    assertTrue(rule.server().store().requests().stream()
        .anyMatch(r -> r.path.equals("/api/v3/showroom/sr-carrera") && r.query.contains("coverage_area_id=cov-cdmx-centro")));
  }

  @Test
  public void heartOnAProductSavesItAsFavourite() {
    SpecialBrandroomActivity activity = openRoom("sr-carrera");
    // The product name is found first. The loop then climbs parents until it reaches the view
    // holding the heart, which is the row. If no ancestor has that id, the climb throws at the top
    // of the tree.
    View row = Views.withText(contentPage(activity), "Papas saladas 45 g");
    while (row.findViewById(R.id.isFavBrandroom) == null) row = (View) row.getParent();
    row.findViewById(R.id.isFavBrandroom).performClick();
    StubServerRule.settle();

    // Only a POST to the favourites path whose body carries this product's SKU counts.
    assertTrue(rule.server().store().requests().stream()
        .anyMatch(r -> r.method.equals("POST") && r.path.equals("/api/v3/customers/favorites/products") && r.body.contains("7501055320011")));
  }

  @Test
  public void addOnAProductPutsItInTheCart() {
    SpecialBrandroomActivity activity = openRoom("sr-carrera");
    View row = Views.withText(contentPage(activity), "Papas saladas 45 g");
    while (row.findViewById(R.id.addBrandroomAmountProduct) == null) row = (View) row.getParent();
    // One tap on add puts this SKU in the cart with quantity 1 and leaves the room's other product
    // at 0.
    row.findViewById(R.id.addBrandroomAmountProduct).performClick();
    StubServerRule.settle();

    assertEquals(1, cartQuantity("7501055320011"));
    assertEquals(0, cartQuantity("7501055300075"));
    // After adding, the row's quantity picker is shown.
    assertEquals(View.VISIBLE, row.findViewById(R.id.amountBrandroomPickerProduct).getVisibility());
  }

  @Test
  public void guestTappingAddIsAskedToLogInAndTheCartStaysEmpty() {
    // Clearing the session turns the user into a guest before the room opens.
    new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(ApplicationProvider.getApplicationContext())).clearSession();
    SpecialBrandroomActivity activity = openRoom("sr-carrera");
    View row = Views.withText(contentPage(activity), "Papas saladas 45 g");
    while (row.findViewById(R.id.addBrandroomAmountProduct) == null) row = (View) row.getParent();
    row.findViewById(R.id.addBrandroomAmountProduct).performClick();
    StubServerRule.settle();

    // The login dialog is found by its tag, and no cart row is written.
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LOGIN_DIALOG"));
    assertEquals(0, cartQuantity("7501055320011"));
  }

  /** The quantity of a SKU in the app's cart (Room, table products), 0 when absent. */
  private static int cartQuantity(String sku) {
    // Opens the app's database file read-only. It returns 0 both when the file has not been
    // created yet and when the SKU has no row.
    java.io.File db = ApplicationProvider.getApplicationContext().getDatabasePath("MiOXXO");
    if (!db.exists()) return 0;
    // Try-with-resources closes both the cursor and the database, and the SKU is bound as a query
    // argument.
    try (android.database.sqlite.SQLiteDatabase d = android.database.sqlite.SQLiteDatabase.openDatabase(db.getPath(), null,
        android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
         android.database.Cursor c = d.rawQuery("SELECT quantity FROM products WHERE sku = ?", new String[] {sku})) {
      return c.moveToFirst() ? c.getInt(0) : 0;
    }
  }

  /**
   * The product rows live in DynamicContentFragment's view, so text searches start there rather
   * than at the activity.
   */
  private static View contentPage(SpecialBrandroomActivity activity) {
    return testsupport.Views.fragment(activity, app.ui.brandroom.DynamicContentFragment.class).requireView();
  }

  @Test
  public void roomWithNothingInStockShowsTheNoGoodsSheet() {
    // Room sr-agotado has nothing in stock. The sheet found under the no-goods tag must be an
    // ActionBottomSheetFragment.
    SpecialBrandroomActivity activity = openRoom("sr-agotado");

    Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("NoGoodsInBrandroomBottomSheetDialogFragment");
    assertTrue(sheet instanceof app.dashboard3.ActionBottomSheetFragment);
  }

  @Test
  public void rankingPageAsksForANicknameThenListsThePlayer() {
    SpecialBrandroomActivity activity = openRoom("sr-carrera");
    TabLayout tabs = activity.findViewById(R.id.specialBrandroomTabLayout);
    // The tab at index 1 is the ranking page, and opening it brings up the nickname dialog.
    tabs.getTabAt(1).view.performClick();
    StubServerRule.settle();

    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NICKNAME_DIALOG");
    assertNotNull(dialog);
    ((EditText) dialog.requireView().findViewById(R.id.edTxtUserNickname)).setText("Relámpago");
    // Saving posts the alias to event ev-carrera. The ranking then lists the nickname, and its
    // counter reads "3 / ".
    dialog.requireView().findViewById(R.id.saveNicknameButton).performClick();
    StubServerRule.settle();

    assertTrue(rule.server().store().requests().stream()
        .anyMatch(r -> r.path.equals("/api/v3/events/ev-carrera/alias") && r.body.contains("Relámpago")));
    View ranking = activity.findViewById(R.id.rankingTableContent);
    assertNotNull(Views.withText(ranking, "Relámpago"));
    assertEquals("3 / ", ((TextView) ranking.findViewById(R.id.txtRankingCounter)).getText().toString());
  }

  @Test
  public void nicknameTakenByAnotherPlayerIsRefused() {
    SpecialBrandroomActivity activity = openRoom("sr-carrera");
    ((TabLayout) activity.findViewById(R.id.specialBrandroomTabLayout)).getTabAt(1).view.performClick();
    StubServerRule.settle();
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NICKNAME_DIALOG");
    ((EditText) dialog.requireView().findViewById(R.id.edTxtUserNickname)).setText("Rayo");
    dialog.requireView().findViewById(R.id.saveNicknameButton).performClick();
    StubServerRule.settle();

    // The refusal shows in three ways: the dialog stays added, it shows the in-use message, and no
    // alias is stored for ev-carrera.
    assertTrue(dialog.isAdded());
    assertNotNull(Views.withText(dialog.getDialog().getWindow().getDecorView(), "Ese apodo ya está en uso"));
    // Using getOrDefault with an empty map covers the case where no alias map was ever created,
    // which also counts as zero.
    assertEquals(0, ((java.util.Map<?, ?>) rule.server().store().data.getOrDefault("eventAliases:ev-carrera", new java.util.HashMap<>())).size());
  }

  @Test
  public void accessTicketShowsTheCodeOfTheOrder() {
    // The order is seeded before the screen opens, so the fetch made during setup can find it.
    ticketOrder(rule, user);

    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AccessDetailActivity.class)
        .putExtra("ACCESS_SHOWROOM_ID", "sr-carrera")
        .putExtra("ACCESS_ORDER_ID", "order-77");
    AccessDetailActivity activity = Robolectric.buildActivity(AccessDetailActivity.class, intent).setup().get();
    StubServerRule.settle();

    // CARRERA-D00077 ends with the seeded short id D00077.
    assertEquals("CARRERA-D00077", ((TextView) activity.findViewById(R.id.textNumberAccess)).getText().toString());
    assertEquals("Tu acceso a la carrera", ((TextView) activity.findViewById(R.id.txtAccessTitle)).getText().toString());
  }

  @Test
  public void accessTicketOfAnotherAccountsOrderShowsTheError() {
    // No order is seeded for this id, so the error view shows its text and the content scroll view
    // goes GONE.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AccessDetailActivity.class)
        .putExtra("ACCESS_SHOWROOM_ID", "sr-carrera")
        .putExtra("ACCESS_ORDER_ID", "order-of-someone-else");
    AccessDetailActivity activity = Robolectric.buildActivity(AccessDetailActivity.class, intent).setup().get();
    StubServerRule.settle();

    assertEquals(View.GONE, activity.findViewById(R.id.svAccessContent).getVisibility());
    assertNotNull(Views.withText(activity.findViewById(R.id.accessDetailErrorView),
        activity.getString(R.string.location_searchaddress_error_text)));
  }

  @Test
  public void contestAwardsShowThePlayersPlace() {
    // The player's alias and team go under the event's alias key, mapped by username, which is the
    // same key the refused-nickname test reads.
    JsonObject mine = new JsonObject();
    mine.addProperty("alias", "Relámpago");
    mine.addProperty("team", "#2C4462");
    java.util.Map<String, JsonObject> aliases = new java.util.concurrent.ConcurrentHashMap<>();
    aliases.put(user.username, mine);
    rule.server().store().data.put("eventAliases:ev-carrera", aliases);

    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ContestAwardsActivity.class)
        .putExtra("ACCESS_CONTEST_ID", "ev-carrera");
    ContestAwardsActivity activity = Robolectric.buildActivity(ContestAwardsActivity.class, intent).setup().get();
    StubServerRule.settle();

    assertEquals("Premios de la Gran Carrera", ((TextView) activity.findViewById(R.id.txtWinnersAwardsTitle)).getText().toString());
    // The place label reads 2 for this seeded player.
    assertEquals("2", ((TextView) activity.findViewById(R.id.txtRankingPlaceAwardLabel)).getText().toString());
  }

  @Test
  public void contestAwardsTellANonPlayerWhy() {
    // No alias is stored for this event, so the screen tells the user they did not take part.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ContestAwardsActivity.class)
        .putExtra("ACCESS_CONTEST_ID", "ev-carrera");
    ContestAwardsActivity activity = Robolectric.buildActivity(ContestAwardsActivity.class, intent).setup().get();
    StubServerRule.settle();

    assertNotNull(Views.withText(activity.getWindow().getDecorView(), "No participaste en este concurso"));
  }

  /** The user's event order order-77 (short id D00077), whose access ticket the event screens show. */
  static void ticketOrder(StubServerRule rule, Store.User user) {
    // Stores a one-order array under "orders:" plus the user's id. Map.put replaces any orders
    // already stored under that key.
    JsonArray orders = new JsonArray();
    JsonObject order = new JsonObject();
    order.addProperty("order_id", "order-77");
    order.addProperty("short_id", "D00077");
    orders.add(order);
    rule.server().store().data.put("orders:" + user.id, orders);
  }
}
