/*
 * Drives a signed-in user from the home screen's loyalty tab to the full rewards catalogue, then
 * checks what the catalogue shows and what it asked the server for. The loyalty flag is set in
 * preferences and the demo user is signed in before HomeActivity is built, and the extra on the
 * home intent opens the loyalty tab at launch. The catalogue activity is built from the intent the
 * home records when the "see all" link is tapped.
 */
package jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import com.lannenia.mioxxo.ui.premia.RewardsActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** The rewards catalogue (RewardsActivity "GO_TO_REWARDS_CATALOG"), opened from the rewards tab's "Ver todas las recompensas". */
@RunWith(RobolectricTestRunner.class)
public class RewardsCatalogTest {
  @Rule public StubServerRule rule = new StubServerRule();

  @Test
  public void catalogueListsEveryRewardCheapestFirst() {
    Application app = ApplicationProvider.getApplicationContext();
    // This is written before the home activity is built, so the loyalty tab already exists when
    // the GO_TO_SOMEWHERE extra asks for it.
    new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app)).setPremiaAvailable(true);
    SignIn.demoUser(rule);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
        new Intent(app, HomeActivity.class).putExtra("GO_TO_SOMEWHERE", "GO_TO_PREMIA")).setup().get();
    StubServerRule.settle();
    Views.tap(PremiaRewardsTest.premiaView(home).findViewById(R.id.rewardsRecyclerViewList), "Ver todas las recompensas");
    // Robolectric records started activities instead of launching them, so the catalogue is built
    // by hand from the recorded intent.
    Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
    RewardsActivity activity = Robolectric.buildActivity(RewardsActivity.class, intent).setup().get();
    StubServerRule.settle();

    assertEquals(activity.getString(R.string.results_promotions_category, 9),
        ((TextView) activity.findViewById(R.id.totalRewardResultsTv)).getText().toString());
    assertNotNull(Views.withText(activity.getWindow().getDecorView(), "Café Andatti grande"));
    // List order is checked through the request log, not the screen: the filter call must ask for
    // ascending order with a minimum of 1.
    assertTrue(rule.server().store().requests().stream().anyMatch(r -> r.path.equals("/api/loyalty/v2/my/filterStamps/")
        && r.query.contains("orderBy=asc") && r.query.contains("min=1")));
  }
}
