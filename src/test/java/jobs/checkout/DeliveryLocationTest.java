/*
 * Covers choosing a delivery address: searching places, using the device location, refining a
 * point on the map, and the coverage map with its areas. setUp grants location and resets the
 * places registry and both geocoder shadows, whose entries are static and would otherwise carry
 * into the next test. Tests seed places and reverse-geocoded addresses, open
 * DeliveryLocationActivity, and check by tag which fragment each step leaves on top. Coverage
 * checks are counted from the server's recorded requests, so a test can tell how often the app
 * asked and with which coordinates. textsOf is also used by CheckoutTest to gather every text
 * under a view.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.location.AddAddressFragment2;
import app.resources.ViewIds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.tabs.TabLayout;
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import com.lannenia.mioxxo.R;
import app.location.CoverageMapFragment;
import stubserver.Reply;
import stubserver.Router;
import stubserver.Store;
import testsupport.StubServerRule;

/** Choose a delivery location (DeliveryLocationActivity → GeolocationFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGeocoder.class, DeviceGeocoder.DeviceLocation.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class DeliveryLocationTest {
  @Rule public StubServerRule rule = new StubServerRule();

  @Before
  public void setUp() {
    Application app = ApplicationProvider.getApplicationContext();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    Places.clearPlaces();
    DeviceGeocoder.reset();
    DeviceGeocoder.DeviceLocation.reset();
  }

  // Built through setup() and then settled, so the first location lookups and requests have run
  // before a test acts.
  private DeliveryLocationActivity open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DeliveryLocationActivity.class);
    DeliveryLocationActivity activity = Robolectric.buildActivity(DeliveryLocationActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  // Typing starts the search. After settling, the results list must be visible; it is laid out so
  // it has children, and tapping the first row starts the coverage check for that place.
  private static void searchAndPick(DeliveryLocationActivity activity, String query) {
    EditText search = activity.findViewById(ViewIds.etSearch);
    search.setText(query);
    StubServerRule.settle();
    RecyclerView list = activity.findViewById(ViewIds.rvResultListView);
    assertEquals(View.VISIBLE, list.getVisibility());
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    list.getChildAt(0).findViewById(ViewIds.llPlacesItemList).performClick();
    StubServerRule.settle();
  }

  // Counts only requests whose path starts with the coverage-check path. The query string is kept
  // separately in each record, and the tests inspect it for lat and lng.
  private List<Store.Recorded> coverageChecks() {
    return rule.server().store().requests().stream()
        .filter(r -> r.path.startsWith("/api/v1/deliveries/coverages/check"))
        .collect(Collectors.toList());
  }

  @Test
  public void searchedPlaceInCoverageOpensTheAddressConfirmation() {
    // The place and the geocoder entry share coordinates, so picking the place yields the street
    // and zip code shown on the confirmation.
    Places.addPlace(new Place("p-juarez", "Avenida Juárez 10", new LatLng(19.4352, -99.1412), "Avenida Juárez 10, Centro, CDMX"));
    DeviceGeocoder.add(DeviceGeocoder.address(19.4352, -99.1412, "Avenida Juárez", "10", "Centro", "Cuauhtémoc", "CDMX", "06000"));
    DeliveryLocationActivity activity = open();

    searchAndPick(activity, "Juárez");

    List<Store.Recorded> checks = coverageChecks();
    // Exactly one check, and it carries the place's latitude.
    assertEquals(1, checks.size());
    assertTrue(checks.get(0).query, checks.get(0).query.contains("lat=19.4352"));
    Fragment confirm = activity.getSupportFragmentManager().findFragmentByTag("CONFIRM_ADDRESS");
    assertTrue(String.valueOf(confirm), confirm instanceof AddAddressFragment2);
    assertEquals("Avenida Juárez", ((TextView) confirm.requireView().findViewById(ViewIds.streetText)).getText().toString());
    assertEquals("06000", ((TextView) confirm.requireView().findViewById(ViewIds.zipCodeText)).getText().toString());
  }
  @Test
  public void placeOutsideEveryAreaOpensTheCoverageMapWithTheOutOfRangeNotice() {
    // Coordinates expected to lie outside every coverage area. The app opens the coverage map with
    // the out-of-range notice instead of the confirmation.
    Places.addPlace(new Place("p-mty", "Calzada del Valle 400", new LatLng(25.6530, -100.3580), "Calzada del Valle 400, Monterrey"));
    DeviceGeocoder.add(DeviceGeocoder.address(25.6530, -100.3580, "Calzada del Valle", "400", "Del Valle", "San Pedro", "Nuevo León", "66220"));
    DeliveryLocationActivity activity = open();

    searchAndPick(activity, "Calzada");

    assertEquals(1, coverageChecks().size());
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("COVERAGE_MAP_LOCATION") instanceof CoverageMapFragment);
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CONFIRM_ADDRESS") == null);
    Fragment notice = activity.getSupportFragmentManager().findFragmentByTag("CUSTOM_DIALOG");
    assertNotNull("out-of-range notice", notice);
    assertTrue(textsOf(notice.requireView()).contains(activity.getString(R.string.outrangeScreen_modal_title)));
  }

  @Test
  public void coverageServerErrorShowsTheErrorViewAndRetryAsksAgain() {
    Places.addPlace(new Place("p-juarez", "Avenida Juárez 10", new LatLng(19.4352, -99.1412), "Avenida Juárez 10, Centro, CDMX"));
    DeviceGeocoder.add(DeviceGeocoder.address(19.4352, -99.1412, "Avenida Juárez", "10", "Centro", "Cuauhtémoc", "CDMX", "06000"));
    // Every coverage check answers 500, so the error view shows. Retry must send a second check.
    rule.server().router().get("/api/v1/deliveries/coverages/check", req -> Reply.error(500, "server_error", "Falla"));
    DeliveryLocationActivity activity = open();

    searchAndPick(activity, "Juárez");

    View error = activity.findViewById(ViewIds.error_generic_delivery_location_view);
    assertEquals(View.VISIBLE, error.getVisibility());
    assertEquals(activity.getString(R.string.location_searchaddress_error_title),
        ((TextView) error.findViewById(ViewIds.errorTitle)).getText().toString());
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CONFIRM_ADDRESS") == null);

    error.findViewById(ViewIds.errorRetryButton).performClick();
    StubServerRule.settle();
    assertEquals(2, coverageChecks().size());
  }

  @Test
  public void coverageMapTurnedToSuperBeforeTheAreasArriveShowsTheSuperArea() throws Exception {
    // Keeps the original areas handler and wraps it. The wrapper blocks the areas request on the
    // latch for up to 10 seconds, then answers as before, which holds the areas back until the tab
    // is changed.
    Router.Handler areas = rule.server().router().find("GET", "/api/v1/deliveries/coverages").handler;
    java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
    rule.server().router().get("/api/v1/deliveries/coverages", req -> {
      held.await(10, java.util.concurrent.TimeUnit.SECONDS);
      return areas.handle(req);
    });
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DeliveryLocationActivity.class)
        .putExtra("GO_TO_COVERAGE_AREA", true);
    DeliveryLocationActivity activity = Robolectric.buildActivity(DeliveryLocationActivity.class, intent).setup().get();
    Fragment coverage = activity.getSupportFragmentManager().findFragmentByTag("COVERAGE_MAP_LOCATION");

    ((TabLayout) coverage.requireView().findViewById(R.id.coverageMapTabLayout)).getTabAt(1).select();
    // The second tab was selected while the areas request was still held. Only now is the latch
    // released and the pending work settled.
    held.countDown();
    StubServerRule.settle();

    // The map callback writes into a one-element array so the lambda can set it. The assertions
    // expect the callback to have run before getMapAsync returns.
    GoogleMap[] map = {null};
    ((SupportMapFragment) coverage.getChildFragmentManager().findFragmentById(R.id.deliveryCoverageMapView))
        .getMapAsync(m -> map[0] = m);
    // One polygon is drawn. Its first vertex's longitude is compared to a fixed value within 1e-9.
    assertEquals(1, map[0].getPolygons().size());
    assertEquals(-99.18, map[0].getPolygons().get(0).getPoints().get(0).longitude, 1e-9);
  }

  @Test
  public void coverageAreasServerErrorShowsTheMapsErrorView() {
    // The areas endpoint answers 500, so the coverage fragment shows its map error view with the
    // server-error title.
    rule.server().router().get("/api/v1/deliveries/coverages", req -> Reply.error(500, "server_error", "Falla"));
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DeliveryLocationActivity.class)
        .putExtra("GO_TO_COVERAGE_AREA", true);
    DeliveryLocationActivity activity = Robolectric.buildActivity(DeliveryLocationActivity.class, intent).setup().get();
    StubServerRule.settle();

    View error = activity.getSupportFragmentManager().findFragmentByTag("COVERAGE_MAP_LOCATION").requireView()
        .findViewById(R.id.coverageMapErrorView);
    assertEquals(View.VISIBLE, error.getVisibility());
    assertEquals(activity.getString(R.string.location_searchaddress_servererror_title),
        ((TextView) error.findViewById(ViewIds.errorTitle)).getText().toString());
  }

  @Test
  public void shortSearchShowsNoListAndUnknownPlaceShowsNotFound() {
    DeliveryLocationActivity activity = open();
    EditText search = activity.findViewById(ViewIds.etSearch);

    // Two letters show neither the results list nor the not-found view. A text that matches no
    // seeded place shows not-found.
    search.setText("Ju");
    StubServerRule.settle();
    assertEquals(View.GONE, activity.findViewById(ViewIds.rvResultListView).getVisibility());
    assertEquals(View.GONE, activity.findViewById(ViewIds.error_not_found_delivery_location_view).getVisibility());

    search.setText("Calle que no existe");
    StubServerRule.settle();
    assertEquals(View.VISIBLE, activity.findViewById(ViewIds.error_not_found_delivery_location_view).getVisibility());
  }

  @Test
  public void myLocationShowsTheDeviceAddressAndChecksCoverageThere() {
    // The device location and its reverse-geocoded address fill the subtitle as street and number,
    // municipality, and state. No coverage check is sent until the row is tapped.
    DeviceGeocoder.DeviceLocation.set(19.4352, -99.1412);
    DeviceGeocoder.add(DeviceGeocoder.address(19.4352, -99.1412, "Avenida Juárez", "10", "Centro", "Cuauhtémoc", "CDMX", "06000"));
    DeliveryLocationActivity activity = open();

    assertEquals("Avenida Juárez 10, Cuauhtémoc, CDMX",
        ((TextView) activity.findViewById(ViewIds.textActualUbicationSubTitle)).getText().toString());
    assertEquals(0, coverageChecks().size());

    activity.findViewById(ViewIds.llAddMyLocation).performClick();
    StubServerRule.settle();

    List<Store.Recorded> checks = coverageChecks();
    assertEquals(1, checks.size());
    assertTrue(checks.get(0).query, checks.get(0).query.contains("lat=19.4352"));
    Fragment confirm = activity.getSupportFragmentManager().findFragmentByTag("CONFIRM_ADDRESS");
    assertEquals("Avenida Juárez", ((TextView) confirm.requireView().findViewById(ViewIds.streetText)).getText().toString());
  }

  @Test
  public void refiningOnTheMapChecksThePickedPointAndFillsTheConfirmation() {
    Places.addPlace(new Place("p-juarez", "Avenida Juárez 10", new LatLng(19.4352, -99.1412), "Avenida Juárez 10, Centro, CDMX"));
    DeviceGeocoder.add(DeviceGeocoder.address(19.4352, -99.1412, "Avenida Juárez", "10", "Centro", "Cuauhtémoc", "CDMX", "06000"));
    // A second geocoder entry for the point the map is moved to. After the move, the picker's
    // search field shows that address.
    DeviceGeocoder.add(DeviceGeocoder.address(19.4330, -99.1360, "Francisco I. Madero", "20", "Centro", "Cuauhtémoc", "CDMX", "06000"));
    DeliveryLocationActivity activity = open();
    searchAndPick(activity, "Juárez");
    Fragment confirm = activity.getSupportFragmentManager().findFragmentByTag("CONFIRM_ADDRESS");

    confirm.requireView().findViewById(ViewIds.btnRefineLocation).performClick();
    StubServerRule.settle();
    Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("MAP_FRAGMENT");
    ((SupportMapFragment) picker.getChildFragmentManager().findFragmentById(R.id.mapView))
        .getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(19.4330, -99.1360))));
    StubServerRule.settle();
    assertEquals("Francisco I. Madero 20, Cuauhtémoc, CDMX",
        ((TextView) picker.requireView().findViewById(ViewIds.etSearch)).getText().toString());

    picker.requireView().findViewById(ViewIds.btnConfirm).performClick();
    StubServerRule.settle();

    List<Store.Recorded> checks = coverageChecks();
    assertEquals(2, checks.size());
    // The second check carries the new point. The prefix lat=19.433 matches the query whether or
    // not it prints a trailing zero. Confirming closes the map picker and updates the confirmation
    // that is already on screen.
    assertTrue(checks.get(1).query, checks.get(1).query.contains("lat=19.433") && checks.get(1).query.contains("lng=-99.136"));
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MAP_FRAGMENT") == null);
    assertEquals("Francisco I. Madero", ((TextView) confirm.requireView().findViewById(ViewIds.streetText)).getText().toString());
  }

  @Test
  public void withoutPermissionTheNoticeAsksForItAndGrantingShowsTheDeviceAddress() {
    Application app = ApplicationProvider.getApplicationContext();
    // Permission is denied at start, so the subtitle is empty and the location notice fragment is
    // shown.
    shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    DeviceGeocoder.DeviceLocation.set(19.4352, -99.1412);
    DeviceGeocoder.add(DeviceGeocoder.address(19.4352, -99.1412, "Avenida Juárez", "10", "Centro", "Cuauhtémoc", "CDMX", "06000"));
    DeliveryLocationActivity activity = open();
    TextView subtitle = activity.findViewById(ViewIds.textActualUbicationSubTitle);
    assertEquals("", subtitle.getText().toString());

    Fragment notice = activity.getSupportFragmentManager().findFragmentByTag("GET_LOCATION_NOTICE");
    assertNotNull("location notice", notice);
    notice.requireView().findViewById(R.id.btnLocationNoticeAllow).performClick();
    StubServerRule.settle();
    // Robolectric records the permission request instead of showing a system prompt. Its request
    // code and permissions are read back here.
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

    // Permissions are granted on the shadow before the result is delivered, so any check the
    // activity makes on receiving it succeeds. The result array marks each requested permission as
    // granted.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    int[] granted = new int[asked.requestedPermissions.length];
    java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    StubServerRule.settle();

    assertEquals("Avenida Juárez 10, Cuauhtémoc, CDMX", subtitle.getText().toString());
  }

  // Collects text depth-first. A TextView, including an EditText, adds its text and a newline; a
  // ViewGroup adds its children's texts in child order; any other view adds nothing. A
  // RecyclerView has children only after it has been laid out.
  static String textsOf(View v) {
    StringBuilder sb = new StringBuilder();
    if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
    if (v instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) sb.append(textsOf(g.getChildAt(i)));
    }
    return sb.toString();
  }
}
