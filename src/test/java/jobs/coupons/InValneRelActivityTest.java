/*
 * Drives the in-store coupon detail screen under Robolectric against a stub server. Each test
 * first picks a city, then opens the screen with a coupon id in the intent and settles. It then
 * reads views, the stub's recorded requests, or the intents the activity started. With city 09014,
 * coupon 101 carries the legals, activation, barcode, share and save flows. With city 19039,
 * coupon 102 is refused, and coupon 999 is unknown. The save test activates the coupon first, the
 * same order the first test shows.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.in_store.coupons.InValneRelActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import stubserver.Store;
import testsupport.StubServerRule;

/** An in-store coupon's detail, opened by id (deep link, CTA), and activating it. */
@RunWith(RobolectricTestRunner.class)
public class InValneRelActivityTest {
  /**
   * A new rule instance is made for each test. Its server's store holds the requests that the
   * tests filter by path, query and body.
   */
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * Opens the detail the way a deep link does: the boolean flag selects the detail path, and
   * COUPON_ID holds the id as a string. setup() brings the activity to resumed, and settle() lets
   * the fetch started there deliver its answer before any view is read.
   */
  private InValneRelActivity open(String couponId) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InValneRelActivity.class)
        .putExtra("GO_TO_IN_STORE_COUPONS_DETAIL", true)
        .putExtra("COUPON_ID", couponId);
    InValneRelActivity activity = Robolectric.buildActivity(InValneRelActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /**
   * Assumes the id belongs to a TextView. An id that is not found or is not a TextView makes this
   * throw instead of failing an assertion.
   */
  private static String text(InValneRelActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void activatingTheCouponShowsItsBarcode() {
    // The city is chosen before opening so that the fetch made during setup sees it. The redeem
    // request checked below carries this same place id. Passing null leaves the coverage area
    // unset.
    CouponsSupport.chooseCity("09014", null);
    InValneRelActivity activity = open("101");
    assertEquals("Válido en tiendas participantes de CDMX.", text(activity, R.id.txtVwCouponDetailLegals));
    // Before activation the activate button's container is shown. After it, the container goes
    // GONE and the barcode layout becomes visible.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.viewActiveCouponButton).getVisibility());

    activity.findViewById(R.id.activateCouponButton).performClick();
    StubServerRule.settle();

    // findFirst().get() throws NoSuchElementException when no redeem request reached the stub, so
    // a missing call fails the test here.
    Store.Recorded redeem = rule.server().store().requests().stream()
        .filter(r -> r.path.equals("/api/v1/coupons/101/redeem")).findFirst().get();
    // The body itself is the failure message, so a failing run prints exactly what was sent.
    assertTrue(redeem.body, redeem.body.contains("\"place_id\":\"09014\""));
    String barcode = text(activity, R.id.txtVwBarcodeCouponDetail);
    assertTrue(barcode, barcode.startsWith("77000101"));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBarcodeCouponDetail).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.viewActiveCouponButton).getVisibility());
    // Activation also sets the activity's result code, which is checked here as 1.
    assertEquals(1, shadowOf(activity).getResultCode());
  }

  @Test
  public void sharingSendsTheCouponsLink() {
    CouponsSupport.chooseCity("09014", null);
    InValneRelActivity activity = open("101");
    activity.findViewById(R.id.shareCouponButton).performClick();
    StubServerRule.settle();

    // The share button starts a chooser. The text sent sits in the wrapped intent under
    // EXTRA_INTENT, so that intent is unwrapped before EXTRA_TEXT is read. Only the link's prefix
    // is checked, not its path.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text, text.startsWith("Mira este cupón: 2x1 en café americano: https://links.example/"));
    // After sharing, the button is left enabled.
    assertTrue(activity.findViewById(R.id.shareCouponButton).isEnabled());
  }

  @Test
  public void aCouponOfAnotherCityShowsNotAvailableHere() {
    // City 19039 with coupon 102 gives the not-available-in-this-city title, which differs from
    // the unknown-coupon title used in the next test.
    CouponsSupport.chooseCity("19039", null);
    InValneRelActivity activity = open("102");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.couponDetailErrorView).getVisibility());
    assertEquals(activity.getString(R.string.coupon_notavailablecity_title), text(activity, R.id.errorTitle));
  }

  @Test
  public void anUnknownCouponOffersTheHomesCoupons() {
    CouponsSupport.chooseCity("09014", null);
    InValneRelActivity activity = open("999");
    assertEquals(activity.getString(R.string.coupon_notavailable_title), text(activity, R.id.errorTitle));
    // For an unknown coupon, the error view's button does not retry. It starts the home with
    // GO_TO_SOMEWHERE "coupons".
    activity.findViewById(R.id.errorRetryButton).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.lannenia.mioxxo.ui.home.HomeActivity", next.getComponent().getClassName());
    assertEquals("coupons", next.getStringExtra("GO_TO_SOMEWHERE"));
  }

  @Test
  public void savingWithStorageDeniedForGoodOffersTheAppsSettings() {
    CouponsSupport.chooseCity("09014", null);
    InValneRelActivity activity = open("101");
    // Saving is tried on an activated coupon, following the same steps as the first test.
    activity.findViewById(R.id.activateCouponButton).performClick();
    StubServerRule.settle();

    activity.findViewById(R.id.downloadCouponButton).performClick();
    StubServerRule.settle();
    // The storage explanation dialog is found by its tag, and its alternative positive button
    // leads to the system permission request. requireView() throws if the dialog has no view yet.
    activity.getSupportFragmentManager().findFragmentByTag("STOREPERMISSIONDIALOG").requireView()
        .findViewById(R.id.btnCustomDialogPositiveButtonAlternative).performClick();
    StubServerRule.settle();
    // The user once denied storage for good: Android answers the request at once, without asking.
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertNotNull(asked);
    // Intents started so far are dropped, so the next one read is the one caused by the denial.
    shadowOf(activity).clearNextStartedActivities();
    // Each requested permission is answered as denied, with the array sized to the number asked.
    // The result is delivered straight to the activity, as the system would deliver it.
    int[] denied = new int[asked.requestedPermissions.length];
    java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
    StubServerRule.settle();

    // A null here means no settings screen was opened after the denial.
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertNotNull(settings);
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
  }
}
