/*
 * Checks the earn tab of the Premia tabs on the home screen, with location, Premia availability
 * and the demo user's sign-in set up before every test. One test opens the Premia tabs, selects
 * the second tab, scrolls the promotions list to the booster row and taps it to open the booster
 * redeem detail. The other opens the home with a base-mechanic link and checks that the earn tab
 * is selected with no detail fragment over it. fragmentView finds a fragment by class at the top
 * level or one level of child fragments down.
 */
package jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** Promotion details: the earn tab of the Premia tabs lists the promotions; a tap opens the detail of its mechanic. */
@RunWith(RobolectricTestRunner.class)
public class PromotionDetailsTest {
  @Rule public StubServerRule rule = new StubServerRule();

  @Before
  public void setUp() {
    Application app = ApplicationProvider.getApplicationContext();
    testsupport.LocationFlow.monterrey();
    AppPreferences session = new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app));
    session.setPremiaAvailable(true);
    SignIn.demoUser(rule);
  }

  /**
   * Searches the activity's fragments and each one's direct children only, so a fragment nested
   * deeper is not found. The first match in manager order wins, requireView throws if that
   * fragment has no view yet, and no match at all throws an AssertionError naming the class.
   */
  private static View fragmentView(HomeActivity activity, Class<?> type) {
    for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return f.requireView();
      for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
        if (type.isInstance(c)) return c.requireView();
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  @Test
  public void earnTabOpensTheTappedBoostersRedeemDetail() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
        .putExtra("GO_TO_SOMEWHERE", "GO_TO_PREMIA");
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    StubServerRule.settle();
    com.google.android.material.tabs.TabLayout tabs = PremiaRewardsTest.premiaView(activity).findViewById(R.id.premiaTabLayout);
    // Clicks the tab's own view, as a user tap would, which selects index 1, the earn tab.
    tabs.getTabAt(1).view.performClick();
    StubServerRule.settle();

    View earn = fragmentView(activity, app.di.analytics.EarnFragment.class);
    RecyclerView list = earn.findViewById(R.id.promoRecyclerViewList);
    // scrollToPosition brings the row into layout so the tap by text below can find it, and settle
    // lets that layout pass run.
    list.scrollToPosition(2); // the boosters row, under the mechanic and the boosters header
    StubServerRule.settle();
    Views.tap(earn, "Bono al canjear");
    StubServerRule.settle();

    View detail = fragmentView(activity, app.di.analytics.BoosterRedeemDetailsFragment.class);
    // The detail must show the title and the description of the tapped booster.
    assertEquals("Bono al canjear", ((android.widget.TextView) detail.findViewById(R.id.redeemTitle)).getText().toString());
    assertEquals("Válido en tiendas OXXO", ((android.widget.TextView) detail.findViewById(R.id.promoDetailsDescription)).getText().toString());
  }

  @Test
  public void baseMechanicLinkOpensTheEarnTabWithoutADetail() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
        .putExtra("GO_TO_SOMEWHERE", "premia_base_mechanic");
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    StubServerRule.settle();

    com.google.android.material.tabs.TabLayout tabs = PremiaRewardsTest.premiaView(activity).findViewById(R.id.premiaTabLayout);
    // The link selects tab index 1, and the earn fragment's view must be on screen.
    assertEquals(1, tabs.getSelectedTabPosition());
    assertTrue(fragmentView(activity, app.di.analytics.EarnFragment.class).isShown());
    // the link names no promotion (id -1), so no detail opens over the list
    for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
      assertFalse(f instanceof app.di.analytics.BaseMechanicDetailsFragment || f instanceof app.di.analytics.BoosterRedeemDetailsFragment);
    }
  }
}
