/*
 * Holds the shared drivers that the other onboarding tests import statically, and one end-to-end
 * login test. start builds OnboardingActivity with a single boolean flag, and top finds a view on
 * the current screen. type and click act on that view; click refuses disabled views and settles
 * afterward. reachPassword chains these through the phone and code screens, and the test then
 * checks the login request and the resulting session.
 */
package jobs.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import stubserver.Store;
import testsupport.StubServerRule;

/** Log in with phone → SMS code → password, from OnboardingActivity's GO_TO_LOGIN. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * The flag's name picks the screen, and its value is always true.
   */
  static OnboardingActivity start(String flag) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OnboardingActivity.class)
        .putExtra(flag, true);
    OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
    StubServerRule.settle();
    return a;
  }

  /** The view of the screen on top: screens are added over each other and share view ids. */
  static View top(OnboardingActivity a, int id) {
    Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container);
    View v = f.requireView().findViewById(id);
    // A failure here names both the fragment and the missing id, which points to a screen that did
    // not advance.
    assertNotNull(f.getClass().getSimpleName() + " lacks " + a.getResources().getResourceEntryName(id), v);
    return v;
  }

  static void type(OnboardingActivity a, int id, String text) {
    EditText field = (EditText) top(a, id);
    // The field is focused before the text is set, as a user would reach it.
    field.requestFocus();
    field.setText(text);
  }

  static void click(OnboardingActivity a, int id) {
    View v = top(a, id);
    // A user cannot tap a disabled view, so the test fails here with the id's name instead of
    // clicking it.
    assertTrue("enabled: " + a.getResources().getResourceEntryName(id), v.isEnabled());
    v.performClick();
    StubServerRule.settle();
  }

  /** Enters the phone on LoginFragment2 and the SMS code on VerifyPhoneFragment. */
  static OnboardingActivity reachPassword() {
    OnboardingActivity a = start("GO_TO_LOGIN");
    type(a, R.id.loginPhoneEditText, "5512345678");
    click(a, R.id.loginButton);
    type(a, R.id.inputCodeText, "1234");
    click(a, R.id.verifyButton);
    return a;
  }

  @Test
  public void logsInWithPhoneCodeAndPassword() {
    OnboardingActivity a = reachPassword();
    type(a, R.id.optPasswordEditText, "Oxxo1234");
    click(a, R.id.optPasswordLoginButton);

    Store.Recorded login = rule.server().store().requests().stream()
        .filter(r -> r.path.endsWith("/api/v2/auth/login")).findFirst().orElseThrow();
    assertTrue(login.body, login.body.contains("+525512345678"));
    String otp = login.headers.entrySet().stream()
        .filter(e -> e.getKey().equalsIgnoreCase("otp-authorization"))
        .findFirst().orElseThrow().getValue().get(0);
    // The header value carries a "Bearer " prefix; the token after it must map to the same
    // international-format phone in the server's records.
    assertEquals("+525512345678", rule.server().store().otpPhone(otp.substring("Bearer ".length())));
    assertFalse(a.getStampsSession().getBearerToken().isEmpty());
    assertEquals("María", a.getStampsSession().getFullName());
    assertTrue(a.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
  }
}
