/*
 * Tests the promotion detail reached by id. PromotionsCategoriesActivity is opened with
 * GO_TO_PROMOTION_DETAIL and SHOW_PROMO_ID. It fetches the promotion with the user's place id and
 * shows either the detail card with its legals, or an error view. That error view's button sends
 * the user to the promotions home.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.in_store.promotions.PromotionsCategoriesActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.StubServerRule;

/** A promotion's detail opened by id (deep link "promociones?id="), and its not-found branch. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsCategoriesActivityTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * The id travels as a string in SHOW_PROMO_ID, whereas the search screen passes a serialized
   * Promotion under SHOW_PROMO_DETAIL. setup() runs the fetch, and settle() lets its answer
   * arrive.
   */
  private PromotionsCategoriesActivity openDetail(String promoId) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PromotionsCategoriesActivity.class)
        .putExtra("GO_TO_PROMOTION_DETAIL", true)
        .putExtra("SHOW_PROMO_ID", promoId);
    PromotionsCategoriesActivity activity =
        Robolectric.buildActivity(PromotionsCategoriesActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void showsThePromotionOfTheUsersCity() {
    // Choosing a city sets the place_id that the detail request carries.
    CouponsSupport.chooseCity("09014", null);
    PromotionsCategoriesActivity activity = openDetail("502");

    // The path carries the promotion id, and the query carries the city's place id.
    assertTrue(rule.server().store().requests().stream().anyMatch(r ->
        r.path.equals("/api/v1/catalogs/promotions/502") && r.query.contains("place_id=09014")));
    assertEquals("Solo en tiendas con cafetera.",
        ((TextView) activity.findViewById(R.id.txtVwPromotionDetailLegals)).getText().toString());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.cardViewPromoDetail).getVisibility());
  }

  @Test
  public void aPromotionNotRunningInTheCityLeadsToThePromotionsHome() {
    // City 19039 has no promotion 502, so the error view shows instead of the card.
    CouponsSupport.chooseCity("19039", null);
    PromotionsCategoriesActivity activity = openDetail("502");

    assertEquals(View.VISIBLE, activity.findViewById(R.id.promotionDetailErrorView).getVisibility());
    TextView button = activity.findViewById(R.id.errorRetryButton);
    // The error button shows the placeholder label rather than a retry label.
    assertEquals(activity.getString(R.string.promotion_placeholder_button), button.getText().toString());
    button.performClick();
    // The next started intent is the home, with GO_TO_SOMEWHERE set to promotions_home.
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.lannenia.mioxxo.ui.home.HomeActivity", next.getComponent().getClassName());
    assertEquals("promotions_home", next.getStringExtra("GO_TO_SOMEWHERE"));
  }
}
