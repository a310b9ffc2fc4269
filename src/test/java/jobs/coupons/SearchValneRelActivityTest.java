/*
 * Tests coupon search and activating a coupon from its results. Text typed into the search field
 * sends a search carrying the query and the user's place id. The single result's save button then
 * sends a redeem, after which the row shows its activated label and a custom success toast
 * appears. Snackbars are cleared before and after each test. The sold-out case runs two screens in
 * sequence against the same stub store, so the first save changes what the second one gets.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.in_store.coupons.SearchValneRelActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Searching the in-store coupons (the coupons section's search button opens this) and activating one from the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchValneRelActivityTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * Runs both before and after each test, so no snackbar carries over between tests.
   */
  @Before
  @After
  public void forgetSnackbars() {
    CouponsSupport.forgetSnackbars();
  }

  /**
   * Opens with a plain intent, because this screen needs no extras.
   */
  private SearchValneRelActivity open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchValneRelActivity.class);
    SearchValneRelActivity activity = Robolectric.buildActivity(SearchValneRelActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void aFoundCouponIsActivatedFromTheResults() {
    SignIn.demoUser(rule);
    CouponsSupport.chooseCity("09014", null);
    SearchValneRelActivity activity = open();

    ((EditText) activity.findViewById(R.id.etSearch)).setText("galletas");
    StubServerRule.settle();
    // Both the query and the city's place id must be in the search request.
    assertTrue(rule.server().store().requests().stream().anyMatch(r ->
        r.path.equals("/api/v1/coupons/search") && r.query.contains("query=galletas") && r.query.contains("place_id=09014")));
    RecyclerView results = activity.findViewById(R.id.rvValneRelSearchResults);
    assertEquals(1, results.getAdapter().getItemCount());

    // The row's save button activates coupon 102 through its redeem path.
    CouponsSupport.row(results, 0).findViewById(R.id.btnSaveCard).performClick();
    StubServerRule.settle();
    assertTrue(rule.server().store().requests().stream().anyMatch(r -> r.path.equals("/api/v1/coupons/102/redeem")));
    // The success message is read from the toast's custom view by ShadowToastText.
    assertEquals(activity.getString(R.string.coupon_activated_success), ShadowToastText.latest());
    View row = CouponsSupport.row(results, 0);
    assertEquals(View.VISIBLE, row.findViewById(R.id.txtVwActivatedCouponList).getVisibility());
  }

  @Test
  public void aSoldOutCouponIsNotActivated() {
    // Another user took the last coupon 102 (one was left).
    CouponsSupport.chooseCity("09014", null);
    // The first save happens before SignIn.demoUser, under whatever session exists at that point,
    // and takes the last coupon 102.
    SearchValneRelActivity first = open();
    ((EditText) first.findViewById(R.id.etSearch)).setText("galletas");
    StubServerRule.settle();
    CouponsSupport.row(first.findViewById(R.id.rvValneRelSearchResults), 0).findViewById(R.id.btnSaveCard).performClick();
    StubServerRule.settle();

    // Now signed in as the demo user, a new screen tries to save the same coupon.
    SignIn.demoUser(rule);
    SearchValneRelActivity activity = open();
    ((EditText) activity.findViewById(R.id.etSearch)).setText("galletas");
    StubServerRule.settle();
    RecyclerView results = activity.findViewById(R.id.rvValneRelSearchResults);
    CouponsSupport.row(results, 0).findViewById(R.id.btnSaveCard).performClick();
    StubServerRule.settle();
    View row = CouponsSupport.row(results, 0);
    // The row is not marked as activated, and the snackbar shows the generic error text.
    assertFalse(row.findViewById(R.id.txtVwActivatedCouponList).getVisibility() == View.VISIBLE);
    assertEquals(activity.getString(R.string.location_searchaddress_error_text),
        GiftingActivityTest.ShadowSnackbarText.of(activity).getText().toString());
  }

  /** The text of the custom success toast (showSuccessToast puts it in its own view). */
  static final class ShadowToastText {
    /**
     * Takes the latest toast and reads the text view inside its custom view. This throws if no
     * toast was shown or if the view lacks that id.
     */
    static String latest() {
      android.widget.Toast toast = ShadowToast.getLatestToast();
      TextView text = toast.getView().findViewById(app.resources.ViewIds.textSuccessAccountSnackBar);
      return text.getText().toString();
    }
  }
}
