/*
 * Opens HomeActivity with GO_TO_SOMEWHERE "promotions_home" after signing in and saving city 09014
 * with no coverage area. The first test checks the initial list, then selects the "Botanas" tab.
 * It checks the category request and the narrowed list, then taps a promotion and finds the
 * PromotionsCategoriesActivity launch with its detail extras. The second test checks that the
 * welcome dialog appears on the first visit, closes on continue, and is absent when the home opens
 * again in the same test.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.eldevex.oxxo_core.in_store.Promotion;
import com.google.android.material.tabs.TabLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import com.lannenia.mioxxo.ui.in_store.promotions.PromotionsCategoriesActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The home's in-store promotions section (GO_TO_SOMEWHERE "promotions_home"), a category tab, a promotion's detail. */
@RunWith(RobolectricTestRunner.class)
public class InStorePromotionsFragmentTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * settle after setup, so the promotion and category replies have filled the list and the tabs.
   */
  private static HomeActivity open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
        .putExtra("GO_TO_SOMEWHERE", "promotions_home");
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void aCategorysPromotionsAreListedAndOneOpens() {
    SignIn.demoUser(rule);
    CouponsSupport.chooseCity("09014", null);
    HomeActivity activity = open();

    RecyclerView list = activity.findViewById(R.id.rvInStorePromotions);
    // Three promotions are listed before any category is chosen.
    assertEquals(3, list.getAdapter().getItemCount());
    TabLayout tabs = activity.findViewById(R.id.tabsInStorePromotions);
    // Tabs are matched by their text. snacks stays null if no tab reads "Botanas", and select()
    // then throws.
    TabLayout.Tab snacks = null;
    for (int i = 0; i < tabs.getTabCount(); i++) {
      if ("Botanas".contentEquals(tabs.getTabAt(i).getText())) snacks = tabs.getTabAt(i);
    }
    // Selecting the tab sends a new catalogue request with category_id=2 and the city as place_id.
    // After settle, the list holds one promotion.
    snacks.select();
    StubServerRule.settle();
    assertTrue(rule.server().store().requests().stream().anyMatch(r ->
        r.path.equals("/api/v1/catalogs/promotions") && r.query.contains("category_id=2") && r.query.contains("place_id=09014")));
    assertEquals(1, list.getAdapter().getItemCount());

    CouponsSupport.row(list, 0).findViewById(R.id.imagePromotionsItem).performClick();
    // Other activities may be started before the detail, so the loop skips them until
    // PromotionsCategoriesActivity. It ends with null if no such launch is queued.
    Intent next = shadowOf(activity).getNextStartedActivity();
    while (next != null && !PromotionsCategoriesActivity.class.getName().equals(next.getComponent().getClassName())) {
      next = shadowOf(activity).getNextStartedActivity();
    }
    assertTrue(next.getBooleanExtra("GO_TO_PROMOTION_DETAIL", false));
    // The detail receives the tapped promotion as a serializable extra; 503 is the id of the only
    // promotion in this category.
    assertEquals(503, ((Promotion) next.getSerializableExtra("SHOW_PROMO_DETAIL")).getId());
  }

  @Test
  public void theFirstVisitShowsTheWelcomeOnceAndContinueClosesIt() {
    SignIn.demoUser(rule);
    CouponsSupport.chooseCity("09014", null);
    HomeActivity first = open();
    // The welcome is a DialogFragment added under the tag IN_STORE_DIALOG.
    DialogFragment welcome = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("IN_STORE_DIALOG");
    assertEquals("Aquí encontrarás promociones",
        ((TextView) welcome.requireView().findViewById(R.id.tvInStoreInfoMessage)).getText().toString());
    welcome.requireView().findViewById(R.id.buttonContinue).performClick();
    // Idling the main looper runs the pending fragment transaction that removes the dialog, so the
    // lookup that follows finds nothing.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(first.getSupportFragmentManager().findFragmentByTag("IN_STORE_DIALOG"));

    // A second home in the same test shows no welcome, so the first dismissal is remembered beyond
    // the first activity instance.
    HomeActivity again = open();
    assertNull(again.getSupportFragmentManager().findFragmentByTag("IN_STORE_DIALOG"));
  }
}
