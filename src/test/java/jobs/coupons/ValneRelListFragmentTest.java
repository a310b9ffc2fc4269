/*
 * Opens the home with GO_TO_SOMEWHERE "coupons" for a signed-in user in city 09014. It checks
 * three things: that the coupons list fragment is the visible one, that it fetched the city's
 * coupons, and that tapping the first card opens the coupon detail. The detail receives the coupon
 * as a StoreCoupon. Newest first here means coupon 102 is at the top of the two listed.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.dashboard3.ValneRelListFragment;
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import com.lannenia.mioxxo.ui.in_store.coupons.InValneRelActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The home's in-store coupons section (GO_TO_SOMEWHERE "coupons" selects it), opening a coupon's detail. */
@RunWith(RobolectricTestRunner.class)
public class ValneRelListFragmentTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  @Test
  public void listsTheCitysCouponsNewestFirstAndOpensOne() {
    SignIn.demoUser(rule);
    CouponsSupport.chooseCity("09014", null);
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
        .putExtra("GO_TO_SOMEWHERE", "coupons");
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    StubServerRule.settle();

    // Several fragments may be attached to the home, so the check passes only for a
    // ValneRelListFragment that is visible.
    assertTrue(activity.getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof ValneRelListFragment && f.isVisible()));
    // The list request carries the city as place_id.
    assertTrue(rule.server().store().requests().stream().anyMatch(r ->
        r.path.equals("/api/v1/coupons/oxxo") && r.query.contains("place_id=09014")));
    RecyclerView list = activity.findViewById(R.id.rvValneRel);
    assertEquals(2, list.getAdapter().getItemCount());

    // The card view inside the row is the click target.
    CouponsSupport.row(list, 0).findViewById(R.id.cardViewItemCoupon).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    // The home may have started other screens before (none of the coupon screens).
    while (next != null && !InValneRelActivity.class.getName().equals(next.getComponent().getClassName())) {
      next = shadowOf(activity).getNextStartedActivity();
    }
    // If no detail intent was started, the loop ends with null and this line throws
    // NullPointerException.
    assertEquals(InValneRelActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("GO_TO_IN_STORE_COUPONS_DETAIL", false));
    // The detail receives the whole coupon under IN_STORE_COUPONS_PARAM, unlike the deep link,
    // which sends only COUPON_ID.
    assertEquals(102, ((StoreCoupon) next.getSerializableExtra("IN_STORE_COUPONS_PARAM")).getId());
  }
}
