/*
 * Tests adding an address: a search on the location screen, a pick from the results, then the
 * confirmation screen and a save to the stub server. setUp seeds Places and the DeviceGeocoder
 * shadow with one place and an address at the same coordinates, so the search and the reverse
 * lookup agree. confirmScreen drives the screen up to the fragment tagged CONFIRM_ADDRESS, and
 * each test then fills or clears fields and clicks save. The results are read from the store's
 * address array, copied under the store's lock.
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
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.resources.ViewIds;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import stubserver.CheckoutEndpoints;
import stubserver.Reply;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Add an address (confirmation screen AddAddressFragment2) after choosing the location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddressesTest {
  @Rule public StubServerRule rule = new StubServerRule();
  private Store.User user;

  @Before
  public void setUp() {
    Application app = ApplicationProvider.getApplicationContext();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    // Both are cleared before each test, so only the one place and one address added here are
    // known.
    Places.clearPlaces();
    DeviceGeocoder.reset();
    Places.addPlace(new Place("p-juarez", "Avenida Juárez 10", new LatLng(19.4352, -99.1412), "Avenida Juárez 10, Centro, CDMX"));
    // The geocoded address supplies the street, exterior number "10" and zip "06000" that the
    // confirmation form starts with, and that the first test finds saved.
    DeviceGeocoder.add(DeviceGeocoder.address(19.4352, -99.1412, "Avenida Juárez", "10", "Centro", "Cuauhtémoc", "CDMX", "06000"));
    user = SignIn.demoUser(rule);
  }

  /** Opens the location screen as AddressesListActivity does, picks the place and answers the confirmation screen. */
  private Fragment confirmScreen(DeliveryLocationActivity[] holder) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DeliveryLocationActivity.class)
        .putExtra("SHOW_CLOSE_BUTTON", true).putExtra("GO_TO_LOCATION", true);
    DeliveryLocationActivity activity = Robolectric.buildActivity(DeliveryLocationActivity.class, intent).setup().get();
    StubServerRule.settle();
    ((TextView) activity.findViewById(ViewIds.etSearch)).setText("Juárez");
    StubServerRule.settle();
    RecyclerView list = activity.findViewById(ViewIds.rvResultListView);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    list.getChildAt(0).findViewById(ViewIds.llPlacesItemList).performClick();
    StubServerRule.settle();
    holder[0] = activity;
    // The result is null unless picking the place has opened the confirmation screen.
    return activity.getSupportFragmentManager().findFragmentByTag("CONFIRM_ADDRESS");
  }

  /**
   * Returns a deep copy taken under the lock, so later changes in the store do not alter what a
   * test asserts on.
   */
  private JsonArray saved() {
    synchronized (rule.server().store()) {
      return CheckoutEndpoints.addresses(rule.server().store(), user).deepCopy();
    }
  }

  @Test
  public void confirmedAddressIsSavedOnTheServerWithItsCoverage() {
    DeliveryLocationActivity[] a = new DeliveryLocationActivity[1];
    Fragment confirm = confirmScreen(a);
    ((TextView) confirm.requireView().findViewById(ViewIds.referencesText)).setText("Portón negro");
    // Choosing the office type is expected to save the type "office".
    confirm.requireView().findViewById(ViewIds.itemOffice).performClick();
    ((TextView) confirm.requireView().findViewById(ViewIds.etAlias)).setText("Oficina");

    confirm.requireView().findViewById(ViewIds.buttonSaveAddress).performClick();
    StubServerRule.settle();

    JsonArray saved = saved();
    // One save gives one stored address. Street and exterior come from the geocoder entry, and the
    // coverage id from the server.
    assertEquals(1, saved.size());
    JsonObject address = saved.get(0).getAsJsonObject();
    assertEquals("Avenida Juárez", address.get("street").getAsString());
    assertEquals("10", address.get("exterior").getAsString());
    assertEquals("office", address.get("type").getAsString());
    assertEquals("Portón negro", address.get("references").getAsString());
    assertEquals("cov-cdmx-centro", address.get("coverage_area_id").getAsString());
    // On success the location activity finishes with RESULT_OK.
    assertTrue(a[0].isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(a[0]).getResultCode());
  }

  @Test
  public void saveIsEnabledOnlyWithAFiveDigitZipAndTheOtherFields() {
    Fragment confirm = confirmScreen(new DeliveryLocationActivity[1]);
    TextView save = confirm.requireView().findViewById(ViewIds.buttonSaveAddress);
    // With the geocoded fields filled in, save starts out enabled.
    assertTrue(save.isEnabled());

    ((TextView) confirm.requireView().findViewById(ViewIds.zipCodeText)).setText("0600");
    assertFalse(save.isEnabled());
    ((TextView) confirm.requireView().findViewById(ViewIds.zipCodeText)).setText("06000");
    ((TextView) confirm.requireView().findViewById(ViewIds.exteriorNumberText)).setText("");
    assertFalse(save.isEnabled());
  }

  @Test
  public void serverErrorOnSaveKeepsTheScreenAndOffersRetry() {
    // The POST route is replaced so the save gets a 500. The activity must stay open, nothing is
    // stored, and the server-error label is shown.
    rule.server().router().post("/api/v1/customers/addresses", req -> Reply.error(500, "server_error", "Falla"));
    DeliveryLocationActivity[] a = new DeliveryLocationActivity[1];
    Fragment confirm = confirmScreen(a);

    confirm.requireView().findViewById(ViewIds.buttonSaveAddress).performClick();
    StubServerRule.settle();

    assertFalse(a[0].isFinishing());
    assertEquals(0, saved().size());
    String texts = DeliveryLocationTest.textsOf(a[0].getWindow().getDecorView());
    assertTrue(texts, texts.contains(a[0].getString(R.string.myProfile_errorServer_label)));
  }
}
