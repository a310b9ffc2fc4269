/*
 * Checks how the home screen hands a guest to the login and how it reacts when the login returns.
 * home() builds a fresh HomeActivity and visible() finds a tappable control by its text.
 * signInOn() takes the login the home started for a result, signs the demo user in on that intent
 * and feeds RESULT_OK back, in that order. The tests then read the header texts or the recorded
 * server requests.
 */
package jobs.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** Signing in from the home's screens: the header's buttons, the login prompt, and what the tabs show once the log-in returns. */
@RunWith(RobolectricTestRunner.class)
public class HomeSignInTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  private final Application app = ApplicationProvider.getApplicationContext();

  private HomeActivity home() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
    StubServerRule.settle();
    return home;
  }

  /** The control showing this text, which a user can see and tap. */
  private static View visible(View root, String text) {
    View v = Views.withText(root, text);
    assertNotNull(text + " not in " + Views.texts(root), v);
    // isShown alone can be true for a view laid out with zero width, so the width is checked too;
    // a control that exists but is hidden or zero-sized fails here.
    assertTrue(text + " is not shown", v.isShown() && v.getWidth() > 0);
    return v;
  }

  /** Signs in on the log-in the home started for its result, and hands the result back. */
  private void signInOn(HomeActivity home) {
    ShadowActivity.IntentForResult logIn = shadowOf(home).getNextStartedActivityForResult();
    assertTrue(logIn.intent.getBooleanExtra("GO_TO_LOGIN", false));
    // receiveResult finds the request code through this intent, so the code asserted here is the
    // one the home gets back.
    assertEquals(11, logIn.requestCode);
    SignIn.demoUser(rule, logIn.intent);
    // Cleared so that the null check below sees only activities started by the home's reaction to
    // the login, not ones left over from signing in.
    shadowOf(app).clearNextStartedActivities();
    shadowOf(home).receiveResult(logIn.intent, Activity.RESULT_OK, null);
    StubServerRule.settle();
    assertNull("nothing starts again after the log-in", shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void headerButtonsOpenSignUpAndLogInAndTheHeaderThenGreetsTheUser() {
    HomeActivity home = home();
    View root = home.getWindow().getDecorView();
    visible(root, "Registrarme").performClick();
    // The register button must start the onboarding for a result with its own flag, before the
    // login button is tried.
    assertTrue(shadowOf(home).getNextStartedActivityForResult().intent.getBooleanExtra("GO_TO_REGISTER", false));
    visible(root, "Iniciar sesión").performClick();

    signInOn(home);

    List<String> shown = Views.texts(root);
    assertTrue(shown.toString(), shown.contains("¡Hola, María!"));
    assertFalse(shown.toString(), shown.contains("Iniciar sesión"));
  }

  @Test
  public void couponBookAsksForItsCouponsOnceTheLogInFromItsPromptReturns() {
    HomeActivity home = home();
    home.findViewById(R.id.navigation_couponbook).performClick();
    StubServerRule.settle();
    Fragment prompt = home.getSupportFragmentManager().findFragmentByTag("LOGIN_DIALOG");
    assertNotNull("the coupon book asks a guest to log in", prompt);
    visible(prompt.requireView(), "Registrarme");
    visible(prompt.requireView(), "Iniciar sesión").performClick();
    // Cleared so that the coupon request found below must have been sent after the login returned,
    // not during the guest visit.
    rule.server().store().clearRequests();

    signInOn(home);

    assertTrue(rule.server().store().requests().toString(), rule.server().store().requests().stream()
        .anyMatch(r -> r.path.equals("/api/v1/coupons/oxxo")));
  }
}
