/*
 * Drives branches of the app's start under Robolectric against the stub server of StubServerRule,
 * one branch per test. Each test first sets up what the branch needs (stored city, permissions,
 * build tags, server routes or a signed-in account), then builds the activity the start would
 * open. It calls StubServerRule.settle after each step that hands work to the app. Activities are
 * never chained by themselves: a test takes the intent the last screen started with Screens.next
 * and builds the next activity from it, so that screen gets its extras.
 */
package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.resources.SharedPrefsHelper;
import app.session.AppPreferences;
import com.eldevex.oxxo_core.oxxo_services.model.MigrationData;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.BlockedUsersMigrationActivity;
import com.lannenia.mioxxo.ui.MainActivity;
import com.lannenia.mioxxo.ui.SplashActivity;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import com.lannenia.mioxxo.ui.location.LocationFlowActivity;
import com.lannenia.mioxxo.ui.slide_onboarding.PunchcardNewUserOnboardingActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import stubserver.LocationEndpoints;
import stubserver.Reply;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/**
 * The branches of the start: a rooted device, a stored city, the state search and a server error,
 * a blocked account, an expired session.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBranchesTest {
  /**
   * JUnit makes a new instance of this class, and so a new rule, for each test method.
   */
  @Rule public StubServerRule rule = new StubServerRule();

  private final Application app = ApplicationProvider.getApplicationContext();
  /**
   * The tests set the city and the refresh token through this object and read the bearer token
   * back after the app has started.
   */
  private AppPreferences session;

  @Before
  public void device() {
    // Runs before every test, so each one starts with an Android id and activity contexts that
    // have a display.
    Screens.device(app);
    session = new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app));
  }

  @Test
  public void storedCitySkipsTheLocationFlow() {
    String[] asked = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.POST_NOTIFICATIONS"};
    // Granted up front, so the splash goes on without the CUSTOM_DIALOG rationale that the tests
    // granting nothing must dismiss first.
    shadowOf(app).grantPermissions(asked);
    // A city stored before the splash is what makes the first started activity the slides rather
    // than LocationFlowActivity.
    session.setCityId("19039");
    // The first open after choosing a city shows the intro slides ...
    Robolectric.buildActivity(SplashActivity.class).setup();
    Screens.next(app, PunchcardNewUserOnboardingActivity.class);
    // ... and once the slides were seen, the splash goes to MainActivity.
    SharedPrefsHelper.INSTANCE.putPreference(SharedPrefsHelper.INSTANCE.getSharedPreferences(app), "OXXO_FIRST_TIME_OPEN", true);
    // A second splash reads the flag just written; the first splash's start was already taken off
    // the queue by the Screens.next above, so this next call sees only the new one.
    Robolectric.buildActivity(SplashActivity.class).setup();
    Screens.next(app, MainActivity.class);
  }

  @Test
  public void slidesMoveTheirPicturesWithTheMainPager() {
    shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS");
    session.setCityId("19039");
    Robolectric.buildActivity(SplashActivity.class).setup();
    // Built from the intent the splash started, so the slides get the same extras as in a real
    // start.
    PunchcardNewUserOnboardingActivity slides = Robolectric.buildActivity(PunchcardNewUserOnboardingActivity.class,
        Screens.next(app, PunchcardNewUserOnboardingActivity.class)).setup().get();
    StubServerRule.settle();
    ((androidx.viewpager.widget.ViewPager) slides.findViewById(R.id.viewPager)).setCurrentItem(2);
    assertEquals(2, ((androidx.viewpager.widget.ViewPager) slides.findViewById(R.id.inner_viewpager)).getCurrentItem());
  }

  @Test
  public void rootedDeviceOnlyShowsTheWarningAndCloses() {
    // Build tags containing test-keys are what mark the device as rooted here; no permissions or
    // city are set, as the warning comes before any of that.
    ShadowBuild.setTags("release-keys,test-keys");
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.rootedDevice_android_title)));
    ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
    StubServerRule.settle();
    assertTrue(splash.isFinishing());
    // Null means the splash started nothing at all, not even the location flow, before or after
    // the warning's button.
    assertEquals(null, shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void stateSearchMatchesWithoutAccentsAndShowsNotFoundForNoState() {
    Intent intent = new Intent(app, LocationFlowActivity.class).putExtra("shouldSendHome", true);
    LocationFlowActivity location = Robolectric.buildActivity(LocationFlowActivity.class, intent).setup().get();
    StubServerRule.settle();
    EditText search = location.findViewById(R.id.etSearch);
    RecyclerView states = location.findViewById(R.id.rvStates);

    // Lower case and without the accent, yet exactly one row matches, and it reads Querétaro: the
    // search ignores case and accents.
    search.setText("queretaro");
    StubServerRule.settle();
    assertEquals(1, states.getAdapter().getItemCount());
    assertTrue(Screens.texts(states).contains("Querétaro"));
    assertEquals(View.GONE, location.findViewById(R.id.stateLocationNotFound).getVisibility());

    search.setText("Sonora");
    StubServerRule.settle();
    // With no row left, the not-found view takes the list's place.
    assertEquals(0, states.getAdapter().getItemCount());
    assertEquals(View.VISIBLE, location.findViewById(R.id.stateLocationNotFound).getVisibility());
  }

  @Test
  public void statesErrorShowsTheMessageAndRetryLoadsThem() {
    // Replaced before the activity is built, so its very first states request fails.
    rule.server().router().get("/api/v1/states", req -> Reply.error(503, "unavailable", "Servicio no disponible"));
    Intent intent = new Intent(app, LocationFlowActivity.class).putExtra("shouldSendHome", true);
    LocationFlowActivity location = Robolectric.buildActivity(LocationFlowActivity.class, intent).setup().get();
    StubServerRule.settle();
    assertEquals(View.VISIBLE, location.findViewById(R.id.error_view).getVisibility());
    // The app shows its own general error string, not the message in the server's 503 body.
    assertEquals(app.getString(R.string.serverError_general_default),
        ((TextView) location.findViewById(R.id.errorMessage)).getText().toString());

    // Registering the location endpoints again brings back the normal states route, so the retry
    // gets the full list of 7 states.
    new LocationEndpoints().register(rule.server().router(), rule.server().store(), rule.server().catalogue());
    location.findViewById(R.id.errorRetryButton).performClick();
    StubServerRule.settle();
    assertEquals(View.GONE, location.findViewById(R.id.error_view).getVisibility());
    assertEquals(7, ((RecyclerView) location.findViewById(R.id.rvStates)).getAdapter().getItemCount());
  }

  @Test
  public void blockedAccountIsSentToTheMigrationLanding() {
    // This account leads MainActivity to the migration landing; the one below, signed in with the
    // same password, does not.
    logIn("5587654321");
    Robolectric.buildActivity(MainActivity.class).setup();
    StubServerRule.settle();
    Intent next = Screens.next(app, BlockedUsersMigrationActivity.class);
    MigrationData data = (MigrationData) next.getSerializableExtra("MIGRATION_DATA");
    // The landing's URL comes from the MigrationData extra, so the server's value reaches it
    // unchanged.
    assertEquals("https://127.0.0.1/stub/migracion-bloqueo", data.getUrlBlockMigration());

    // An account that is not blocked goes on to the home.
    logIn("5512345678");
    // The earlier Screens.next already took the migration intent off the queue, so this checks
    // only this second start.
    Robolectric.buildActivity(MainActivity.class).setup();
    StubServerRule.settle();
    Screens.next(app, HomeActivity.class);
  }

  @Test
  public void expiredTokenIsRefreshedAndTheHomeOpens() {
    logIn("5512345678");
    String old = session.getBearerToken();
    // Makes the bearer token stored by the log-in stale, so MainActivity's start has to refresh
    // it.
    rule.server().store().expireAllSessions();
    Robolectric.buildActivity(MainActivity.class).setup();
    StubServerRule.settle();
    assertNotEquals(old, session.getBearerToken());
    // The new token must also map to a user in the store: a token changed only on the device would
    // fail here.
    assertTrue(rule.server().store().userForToken(session.getBearerToken()) != null);
    Screens.next(app, HomeActivity.class);
  }

  @Test
  public void sessionThatCannotBeRefreshedEndsAndTheAppStartsAgain() {
    logIn("5512345678");
    // A refresh token the server no longer knows: no log-in leaves one, so it is written here.
    session.setRefreshToken("stub-refresh-revoked");
    rule.server().store().expireAllSessions();
    Robolectric.buildActivity(MainActivity.class).setup();
    StubServerRule.settle();
    // An empty bearer token shows the session was cleared after the refresh failed.
    assertEquals("", session.getBearerToken());
    // The app starts again from its launcher (and MainActivity still opens the home, logged out).
    java.util.List<String> started = new java.util.ArrayList<>();
    // Drains every started activity, since the check is only that the splash is among them,
    // whatever comes before or after it.
    for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
      started.add(i.getComponent().getClassName());
    }
    assertTrue(started.toString(), started.contains(SplashActivity.class.getName()));
  }

  @Test
  public void cityWithoutDeliveryShowsTheSlidesAndGoesOn() {
    // Nothing granted and no city stored: the rationale comes first, then the location flow.
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    StubServerRule.settle();
    Screens.clickIn(splash, "CUSTOM_DIALOG", R.id.btnCustomDialogNegativeButton);
    LocationFlowActivity location = Robolectric.buildActivity(LocationFlowActivity.class, Screens.next(app, LocationFlowActivity.class)).setup().get();
    StubServerRule.settle();
    Screens.clickText(location, "Estado de México");
    StubServerRule.settle();
    Screens.clickText(location, "Toluca");
    StubServerRule.settle();
    Screens.clickIn(location, "CONFIRM_LOCATION_DIALOG", R.id.dialogContinueButton);
    PunchcardNewUserOnboardingActivity slides = Robolectric.buildActivity(PunchcardNewUserOnboardingActivity.class,
        Screens.next(app, PunchcardNewUserOnboardingActivity.class)).setup().get();
    StubServerRule.settle();
    // A city picked in the flow still leads to the same three slides as a fresh install.
    assertEquals(3, ((androidx.viewpager.widget.ViewPager) slides.findViewById(R.id.viewPager)).getAdapter().getCount());
    // The skip label comes from the app's resources, and skipping reaches MainActivity without
    // swiping to the last slide.
    Screens.clickText(slides, slides.getString(R.string.onboarding_newFeature_buttonLabelSkip));
    Screens.next(app, MainActivity.class);
  }

  /** Signs the account in through the app's log-in, in the city its profile holds. */
  private void logIn(String username) {
    // Every account here signs in with the same password through SignIn.as.
    SignIn.as(rule, username, "Oxxo1234");
    // Copies the city from the account's profile, so MainActivity starts with a city stored, as
    // after a real start.
    session.setCityId(rule.server().store().userByUsername(username).cityId);
  }
}
