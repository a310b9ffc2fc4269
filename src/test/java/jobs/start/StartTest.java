/*
 * Follows one fresh install from the splash to the home dashboard in a single test. Each screen is
 * built from the intent the previous one started, taken with Screens.next, and
 * StubServerRule.settle runs after each step before anything is checked. With no permission
 * granted and no city stored, the route passes the permission rationale, the pick of state and
 * city, the confirm dialog and the three intro slides, then MainActivity hands over to
 * HomeActivity.
 */
package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;
import app.cities.ConfirmLocationDialogFragment;
import com.lannenia.mioxxo.R;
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
import testsupport.StubServerRule;

/** The start: a fresh install from the splash screen to the home dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private final Application app = ApplicationProvider.getApplicationContext();

  @Before
  public void device() {
    // Every test here starts with an Android id and activity contexts that have a display.
    Screens.device(app);
  }

  @Test
  public void freshInstallGoesFromSplashThroughLocationAndSlidesToHome() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    StubServerRule.settle();
    // The permission rationale: the user goes on without granting anything.
    Screens.clickIn(splash, "CUSTOM_DIALOG", R.id.btnCustomDialogNegativeButton);
    // Declining the rationale still moves on, to the location flow.
    Intent next = Screens.next(app, LocationFlowActivity.class);

    LocationFlowActivity location = Robolectric.buildActivity(LocationFlowActivity.class, next).setup().get();
    StubServerRule.settle();
    Screens.clickText(location, "Nuevo León");
    StubServerRule.settle();
    Screens.clickText(location, "Monterrey");
    StubServerRule.settle();
    ConfirmLocationDialogFragment confirm = (ConfirmLocationDialogFragment)
        location.getSupportFragmentManager().findFragmentByTag("CONFIRM_LOCATION_DIALOG");
    assertTrue(Screens.texts(confirm.requireView()).contains("Monterrey"));
    confirm.requireView().findViewById(R.id.dialogContinueButton).performClick();
    // Continue stores Monterrey's city id, 19039, the same value StartBranchesTest writes to skip
    // the location flow.
    assertEquals("19039", confirm.getSession().getCityId());
    next = Screens.next(app, PunchcardNewUserOnboardingActivity.class);

    PunchcardNewUserOnboardingActivity slides =
        Robolectric.buildActivity(PunchcardNewUserOnboardingActivity.class, next).setup().get();
    StubServerRule.settle();
    ViewPager pager = slides.findViewById(R.id.viewPager);
    assertEquals(3, pager.getAdapter().getCount());
    pager.setCurrentItem(2); // the user swipes to the last slide
    StubServerRule.settle();
    // The OK button is tapped only once the pager is on the last of the three slides.
    slides.findViewById(R.id.btnOK).performClick();
    next = Screens.next(app, MainActivity.class);

    Robolectric.buildActivity(MainActivity.class, next).setup();
    StubServerRule.settle();
    // No account is signed in, yet MainActivity goes on to the home.
    next = Screens.next(app, HomeActivity.class);

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    StubServerRule.settle();
    // The dashboard shows the server's home features and its order types, and asked for Monterrey's banners.
    java.util.List<String> shown = Screens.texts(home.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.contains("Pagos y recargas"));
    assertTrue(shown.toString(), shown.contains("Entrega en 30 MIN"));
    // The dashboard request carries the stored city id 19039 in its path, which ties the banners
    // to the city picked above.
    assertTrue(rule.server().store().requests().stream()
        .anyMatch(r -> r.path.equals("/api/v2/sections/landings/dashboards/19039")));
  }
}
