/*
 * Drives the promotion search. open() starts SearchPromotionsActivity. The test types into the
 * search field, settles, and uses searched() to check whether a search request went out. It then
 * checks the results list and the intent that tapping a result starts. Sign-in and city are both
 * set before the screen opens.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.eldevex.oxxo_core.in_store.Promotion;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.in_store.promotions.PromotionsCategoriesActivity;
import com.lannenia.mioxxo.ui.in_store.promotions.SearchPromotionsActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Searching the in-store promotions (the promotions home's search button opens this). */
@RunWith(RobolectricTestRunner.class)
public class SearchPromotionsActivityTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * Opens with the GO_TO_CATEGORIES_GRID flag set and settles the first load.
   */
  private SearchPromotionsActivity open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchPromotionsActivity.class)
        .putExtra("GO_TO_CATEGORIES_GRID", true);
    SearchPromotionsActivity activity = Robolectric.buildActivity(SearchPromotionsActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /**
   * Returns true once any request has hit the search path with a query parameter. The query's
   * value is not checked, so after the first search it stays true for the rest of the test.
   */
  private boolean searched() {
    return rule.server().store().requests().stream().anyMatch(r ->
        r.path.equals("/api/v1/catalogs/promotions/search") && r.query.contains("query="));
  }

  @Test
  public void typedTextFindsTheCitysPromotionsAndATapOpensItsDetail() {
    SignIn.demoUser(rule);
    CouponsSupport.chooseCity("09014", null);
    SearchPromotionsActivity activity = open();

    EditText search = activity.findViewById(R.id.etSearch);
    // Two letters are typed and then settled, so any search they would trigger has had time to go
    // out.
    search.setText("gr");
    StubServerRule.settle();
    // Fewer than three letters: nothing is asked.
    assertFalse(searched());

    // Six letters pass the threshold, and one match comes back for this city.
    search.setText("grande");
    StubServerRule.settle();
    assertTrue(searched());
    RecyclerView results = activity.findViewById(R.id.rvPromotionsSearchResults);
    assertEquals(1, results.getAdapter().getItemCount());

    // The tap target is the item's image, not the row as a whole.
    CouponsSupport.row(results, 0).findViewById(R.id.imagePromotionsItem).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(PromotionsCategoriesActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("GO_TO_PROMOTION_DETAIL", false));
    // The detail receives the whole promotion as a Serializable. Its id, 502, is the same one the
    // detail test opens by id.
    assertEquals(502, ((Promotion) next.getSerializableExtra("SHOW_PROMO_DETAIL")).getId());
  }
}
