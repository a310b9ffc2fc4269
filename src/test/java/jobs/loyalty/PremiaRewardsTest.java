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
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The Premia tabs (HomeActivity "GO_TO_PREMIA"): the rewards tab shows the account's points from the server. */
@RunWith(RobolectricTestRunner.class)
public class PremiaRewardsTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private AppPreferences session;

  @Before
  public void setUp() {
    Application app = ApplicationProvider.getApplicationContext();
    session = new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app));
    session.setPremiaAvailable(true);
  }

  private void logIn() {
    SignIn.demoUser(rule);
  }

  /** The view of the Premia tabs fragment (the hidden home tab holds views of the same ids). */
  static android.view.View premiaView(HomeActivity activity) {
    return testsupport.Views.fragment(activity, app.dashboard3.PremiaTabsFragment.class).requireView();
  }

  private HomeActivity openPremia() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
        .putExtra("GO_TO_SOMEWHERE", "GO_TO_PREMIA");
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void rewardsTabShowsThePointsBalance() {
    logIn();
    HomeActivity activity = openPremia();

    TextView points = premiaView(activity).findViewById(R.id.bonusPointsText);
    assertEquals("1250", points.getText().toString());
    assertEquals(activity.getString(R.string.sendPoints_pointsUnitPlural),
        ((TextView) premiaView(activity).findViewById(R.id.bonusPointsLabel)).getText().toString());
    // the list under the points has a height, so its rows show: the account's punch card
    android.view.View list = premiaView(activity).findViewById(R.id.rewardsRecyclerViewList);
    assertTrue(list.getHeight() > 0);
    assertNotNull(testsupport.Views.withText(list, "Tarjeta de café"));
    // a reward within reach (500 of 1250 points) brings up the one-time how-to dialog
    assertNotNull(ShadowDialog.getLatestDialog());
    assertTrue(rule.server().store().requests().stream()
        .anyMatch(r -> r.path.equals("/api/loyalty/v2/my/stamps") && r.query.contains("balance")));
  }

  @Test
  public void accountWithoutPointsGetsNoHowToDialog() {
    com.google.gson.JsonObject spec = new com.google.gson.JsonObject();
    spec.addProperty("username", "5500000017");
    spec.addProperty("password", "Oxxo1234");
    spec.addProperty("birthday", "1995-04-12"); // the sign-up asks every account for its birth date
    rule.server().store().addUser(spec);
    SignIn.as(rule, "5500000017", "Oxxo1234");

    HomeActivity activity = openPremia();

    assertEquals("0", ((TextView) premiaView(activity).findViewById(R.id.bonusPointsText)).getText().toString());
    assertEquals(null, ShadowDialog.getLatestDialog());
  }
}
