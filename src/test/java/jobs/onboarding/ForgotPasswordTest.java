/*
 * Walks the password-reset flow from the login's password screen: phone, then SMS code, then a new
 * password. It checks that the server's user record holds the new password and that the login
 * screen is shown again afterward.
 */
package jobs.onboarding;

import static jobs.onboarding.LoginTest.click;
import static jobs.onboarding.LoginTest.reachPassword;
import static jobs.onboarding.LoginTest.type;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import app.onboarding.LoginFragment2;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.StubServerRule;

/** Reset a forgotten password from the log-in's password screen: phone → code → new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  @Test
  public void resetsThePasswordAndReturnsToLogIn() {
    OnboardingActivity a = reachPassword();
    click(a, R.id.forgotPasswordButton);
    type(a, R.id.enterPhoneText, "5512345678");
    click(a, R.id.nextToVerificationButton);
    type(a, R.id.inputCodeText, "1234");
    click(a, R.id.verifyButton);
    type(a, R.id.createPasswordEditText, "Nueva#2024");
    click(a, R.id.verifyPasswordButton);

    // The password is read from the server's user record rather than by logging in again, so only
    // the reset requests are exercised.
    assertEquals("Nueva#2024", rule.server().store().userByUsername("5512345678").password);
    // The container's current fragment is the top screen, and it must be LoginFragment2 again.
    Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container);
    assertEquals(LoginFragment2.class, shown.getClass());
  }
}
