/*
 * Tests the addresses list screen against the address array the stub server keeps for the
 * signed-in user. setUp grants the location permissions, signs in, and seeds three addresses in
 * the same coverage area, the third marked with the feature "ecommerce". Each test opens the
 * activity with its extras, lays the list out, and finds rows by their title, which shows the
 * neighborhood. It then checks picking, deleting, a server error, and an account left with only
 * the ecommerce address. Every read or change of the store's address array is synchronized on the
 * store.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.resources.SharedPrefsHelper;
import app.resources.ViewIds;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.location.AddressesListActivity;
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.CheckoutEndpoints;
import stubserver.Reply;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The addresses list (AddressesListActivity): select and delete the server's addresses. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddressesListTest {
  @Rule public StubServerRule rule = new StubServerRule();
  private Store.User user;

  @Before
  public void setUp() {
    Application app = ApplicationProvider.getApplicationContext();
    // Location permissions are granted before any activity is built, so the screen starts with
    // them already held.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    user = SignIn.demoUser(rule);
    // All three share "cov-cdmx-centro". Only the third has a feature, "ecommerce", and the list
    // is expected to leave it out.
    seed("a-centro", "Centro", "Avenida Juárez 10", "cov-cdmx-centro", "");
    seed("a-roma", "Roma Norte", "Orizaba 50", "cov-cdmx-centro", "");
    seed("a-tienda", "Polanco", "Masaryk 1", "cov-cdmx-centro", "ecommerce");
  }

  /**
   * Builds one complete address record. Only the id, neighborhood, line (used for both full_line
   * and street), coverage area and feature vary; every other field is fixed.
   */
  private void seed(String id, String neighborhood, String line, String coverage, String feature) {
    JsonObject a = new JsonObject();
    a.addProperty("id", id);
    a.addProperty("alias", "");
    a.addProperty("country", "México");
    a.addProperty("coverage_area_id", coverage);
    a.addProperty("coverage_area_id_super", "");
    a.addProperty("customer_id", user.id);
    a.addProperty("exterior", "1");
    a.addProperty("full_line", line);
    a.addProperty("interior", "");
    a.addProperty("lat", 19.43);
    a.addProperty("lng", -99.14);
    a.addProperty("municipality", "Cuauhtémoc");
    a.addProperty("neighborhood", neighborhood);
    a.addProperty("references", "");
    a.addProperty("source", "app");
    a.addProperty("state", "CDMX");
    a.addProperty("store_go", true);
    a.addProperty("store_super", false);
    a.addProperty("street", line);
    a.addProperty("type", "home");
    a.addProperty("zip", "06000");
    a.addProperty("feature", feature);
    a.addProperty("is_jokr_super_hub", false);
    a.addProperty("is_jokr_go_hub", false);
    // The lock is held while the array is changed, as in every other access to the store in these
    // tests.
    synchronized (rule.server().store()) {
      CheckoutEndpoints.addresses(rule.server().store(), user).add(a);
    }
  }

  private AddressesListActivity open(Intent intent) {
    AddressesListActivity activity = Robolectric.buildActivity(AddressesListActivity.class, intent).setup().get();
    // Settles so the address request has been answered, then measures and lays out the list at
    // 1080 by 1920 so its rows exist for row().
    StubServerRule.settle();
    RecyclerView list = activity.findViewById(ViewIds.rvAddresses);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    return activity;
  }

  /**
   * Looks only at the laid-out children and matches the title text exactly. If no row matches, it
   * fails and lists every text in the list.
   */
  private static View row(AddressesListActivity activity, String title) {
    RecyclerView list = activity.findViewById(ViewIds.rvAddresses);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView t = list.getChildAt(i).findViewById(ViewIds.tvAddressTitle);
      if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
    }
    throw new AssertionError("no row " + title + " in " + DeliveryLocationTest.textsOf(list));
  }

  private static Intent intent() {
    return new Intent(ApplicationProvider.getApplicationContext(), AddressesListActivity.class);
  }

  @Test
  public void pickingAnAddressSetsItsCoverageAndReturns() {
    // ADDRESS_ID names a-centro, while the test picks a different row, Roma Norte.
    AddressesListActivity activity = open(intent().putExtra("ADDRESS_ID", "a-centro"));

    String texts = DeliveryLocationTest.textsOf(activity.findViewById(ViewIds.rvAddresses));
    assertTrue(texts, texts.contains("Orizaba 50"));
    // The ecommerce address, Masaryk 1, must not be listed.
    assertFalse("ecommerce addresses are left out", texts.contains("Masaryk 1"));

    // Picking a row stores its coverage id under OXXO_COVERAGE_ID and finishes with RESULT_OK. All
    // seeds share one coverage id, so the stored value does not show which row was picked.
    row(activity, "Roma Norte").performClick();
    StubServerRule.settle();

    SharedPreferences prefs = SharedPrefsHelper.INSTANCE.getSharedPreferences(activity);
    assertEquals("cov-cdmx-centro", prefs.getString("OXXO_COVERAGE_ID", null));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void deletingAnAddressAfterConfirmingRemovesItOnTheServer() {
    AddressesListActivity activity = open(intent().putExtra("GO_TO_ADDRESSES_LIST", true).putExtra("ADDRESS_ID", "a-centro"));

    // The delete control sits inside the row and only opens a confirmation. The positive button is
    // what sends the removal.
    row(activity, "Roma Norte").findViewById(ViewIds.tvDeleteAddress).performClick();
    android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    StubServerRule.settle();

    JsonArray left;
    synchronized (rule.server().store()) {
      // A deep copy is taken under the lock, so the assertions read a snapshot that later server
      // changes cannot alter.
      left = CheckoutEndpoints.addresses(rule.server().store(), user).deepCopy();
    }
    // Three addresses were seeded and a-roma was removed, which leaves 2.
    assertEquals(2, left.size());
    assertFalse(left.toString().contains("a-roma"));
    String texts = DeliveryLocationTest.textsOf(activity.findViewById(ViewIds.rvAddresses));
    assertFalse(texts, texts.contains("Orizaba 50"));
  }

  @Test
  public void serverErrorShowsTheErrorViewInsteadOfTheList() {
    // The GET route is replaced before open(), so the first load gets a 500. The error view must
    // show its title while the list is GONE.
    rule.server().router().get("/api/v1/customers/addresses", req -> Reply.error(500, "server_error", "Falla"));
    AddressesListActivity activity = open(intent());

    View error = activity.findViewById(ViewIds.AddressesErrorView);
    assertEquals(View.VISIBLE, error.getVisibility());
    assertEquals(activity.getString(R.string.location_searchaddress_error_title),
        ((TextView) error.findViewById(ViewIds.errorTitle)).getText().toString());
    assertEquals(View.GONE, activity.findViewById(ViewIds.rvAddresses).getVisibility());
  }

  @Test
  public void anAccountWhoseOnlyAddressIsAnOnlineStoreOneGoesToAddingAnAddress() {
    synchronized (rule.server().store()) {
      JsonArray list = CheckoutEndpoints.addresses(rule.server().store(), user);
      // Walks backwards so that removing by index never skips an element, and keeps only ecommerce
      // entries. For the three seeds, index 2 stays, then 1 and 0 are removed.
      for (int i = list.size() - 1; i >= 0; i--) {
        if (!"ecommerce".equals(list.get(i).getAsJsonObject().get("feature").getAsString())) list.remove(i);
      }
    }
    AddressesListActivity activity = open(intent().putExtra("GO_TO_ADDRESSES_LIST", true));

    // With only the ecommerce address, which the list leaves out, the screen starts
    // DeliveryLocationActivity with GO_TO_LOCATION and does not finish.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(DeliveryLocationActivity.class.getName(), started.getComponent().getClassName());
    assertTrue(started.getBooleanExtra("GO_TO_LOCATION", false));
    assertFalse(activity.isFinishing());
    assertEquals("no coverage link over the emptied list", View.GONE,
        activity.findViewById(ViewIds.txtZonasCobertura).getVisibility());
  }
}
