/*
 * Drives CouponsActivity under Robolectric against the rule's test server, with the city and
 * coverage area written to the default preferences by CouponsSupport.chooseCity before the screen
 * opens. Each test goes through open, then checks one outcome: the coupons request, the list and
 * the copied code, the hand-off to the location flow, the empty state, or the error view and its
 * retry. The server records each request, and the tests search those records by path to see what
 * the screen sent.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.coupons.CouponsActivity;
import com.lannenia.mioxxo.ui.location.LocationFlowActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.StubServerRule;

/** The delivery coupons of the user's coverage area, and tapping one to use its code. */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {
  /**
   * The rule's server keeps the requests and replies that the assertions below read.
   */
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * setup() takes the activity through create, start and resume. settle then lets the server
   * replies reach the screen before any view is read.
   */
  private CouponsActivity open(Intent intent) {
    CouponsActivity activity = Robolectric.buildActivity(CouponsActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  private static Intent intent() {
    return new Intent(ApplicationProvider.getApplicationContext(), CouponsActivity.class);
  }

  @Test
  public void listsTheAreasRunningCouponsAndCopiesTheTappedCode() {
    // The coverage area saved here is the value the screen must send as coverage_area_id.
    CouponsSupport.chooseCity("09014", "cov-cdmx-centro");
    CouponsActivity activity = open(intent());

    // get() throws if no coupons request was recorded, so a screen that never asked fails here
    // rather than at the count check.
    Store.Recorded call = rule.server().store().requests().stream()
        .filter(r -> r.path.equals("/api/v3/coupons")).findFirst().get();
    assertTrue(call.query, call.query.contains("coverage_area_id=cov-cdmx-centro"));
    RecyclerView list = activity.findViewById(R.id.rvCoupons);
    // PAN20 and LUZ10 serve the area; the expired one is left out.
    assertEquals(2, list.getAdapter().getItemCount());

    // row lays the window out first, because findViewHolderForAdapterPosition finds only rows that
    // have been laid out. Clicking the first row's button puts its code on the clipboard.
    CouponsSupport.row(list, 0).findViewById(R.id.flStickyButton).performClick();
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("PAN20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void withoutACityTheLocationFlowOpens() {
    // With no city saved, the screen starts the location flow instead of loading coupons, and
    // finishes itself.
    CouponsActivity activity = open(intent());
    Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    assertEquals(LocationFlowActivity.class.getName(), next.getComponent().getClassName());
    // getBooleanExtra defaults to false here, so a missing extra fails this check as well.
    assertTrue(next.getBooleanExtra("shouldSendHome", false));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aRequestedCouponMissingFromTheAreaShowsTheEmptyState() {
    // The requested CPN-LUZ coupon is not among this area's coupons, so the screen shows the empty
    // state with no rows.
    CouponsSupport.chooseCity("09014", "cov-cdmx-super");
    Intent intent = intent().putExtra("DELIVERY_COUPON_ID", "CPN-LUZ");
    CouponsActivity activity = open(intent);

    assertEquals(View.VISIBLE, activity.findViewById(R.id.couponsEmptyState).getVisibility());
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvCoupons)).getAdapter().getItemCount());
    // The empty state uses the screen's title string as its heading.
    assertEquals(activity.getString(R.string.couponsScreen_title),
        ((TextView) activity.findViewById(R.id.tvEmptyStateTitle)).getText().toString());
  }

  @Test
  public void theServersRefusalShowsTheErrorViewAndRetryAsksAgain() {
    // A city but no delivery address yet: no coverage area to send.
    CouponsSupport.chooseCity("09014", null);
    // With no coverage id saved, the coupons request is refused, and the screen shows its error
    // view.
    CouponsActivity activity = open(intent());

    assertEquals(View.VISIBLE, activity.findViewById(R.id.couponsErrorView).getVisibility());
    assertEquals(activity.getString(R.string.location_searchaddress_error_title),
        ((TextView) activity.findViewById(R.id.errorTitle)).getText().toString());

    // The area is saved before the retry click, and the retry then succeeds, so retry reads the
    // preferences again rather than resending the first request.
    CouponsSupport.chooseCity("09014", "cov-cdmx-centro");
    activity.findViewById(R.id.errorRetryButton).performClick();
    StubServerRule.settle();
    assertEquals(View.GONE, activity.findViewById(R.id.couponsErrorView).getVisibility());
    assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvCoupons)).getAdapter().getItemCount());
  }
}
