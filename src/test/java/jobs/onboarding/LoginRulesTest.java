/*
 * Covers the failure and limit cases of the login and password-reset flows: wrong or short
 * passwords, code resends and their one-minute lock, wrong codes, a banned phone, an unknown
 * phone, and the new-password rules. Each test drives OnboardingActivity through LoginTest's
 * helpers. It then checks the top screen's state, the session, or the server's request log through
 * requestsTo and shown.
 */
package jobs.onboarding;

import static jobs.onboarding.LoginTest.click;
import static jobs.onboarding.LoginTest.reachPassword;
import static jobs.onboarding.LoginTest.start;
import static jobs.onboarding.LoginTest.top;
import static jobs.onboarding.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.onboarding.CodePickerDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;
import testsupport.StubServerRule;

/** The checks the log-in and password-reset jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  private long requestsTo(String path) {
    // Requests are matched by path suffix, so any prefix before the path is ignored; a count of
    // zero means the call was never made.
    return rule.server().store().requests().stream().filter(r -> r.path.endsWith(path)).count();
  }

  private static Class<?> shown(OnboardingActivity a) {
    Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container);
    return f.getClass();
  }

  @Test
  public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
    OnboardingActivity a = reachPassword();
    type(a, R.id.optPasswordEditText, "Wrong1234");
    click(a, R.id.optPasswordLoginButton);

    TextView message = (TextView) top(a, R.id.loginInvalidCredentialsText);
    assertEquals(View.VISIBLE, message.getVisibility());
    assertEquals("Usuario o contraseña incorrectos", message.getText().toString());
    // The button is disabled after the rejection itself, not only while the request was running.
    assertFalse(top(a, R.id.optPasswordLoginButton).isEnabled());
    // An empty bearer token shows that the session holds no login.
    assertTrue(a.getStampsSession().getBearerToken().isEmpty());
    assertFalse(a.isFinishing());
  }

  @Test
  public void shortPasswordKeepsTheLoginButtonOff() {
    OnboardingActivity a = reachPassword();
    // Six characters, two fewer than the eight of the password that logs in, leave the button
    // disabled.
    type(a, R.id.optPasswordEditText, "Oxxo12");
    assertFalse(top(a, R.id.optPasswordLoginButton).isEnabled());
  }

  @Test
  public void resendByWhatsAppAsksTheServerAndWaitsAMinute() {
    OnboardingActivity a = start("GO_TO_LOGIN");
    type(a, R.id.loginPhoneEditText, "5512345678");
    click(a, R.id.loginButton);
    click(a, R.id.sendAgainText);
    CodePickerDialog picker = (CodePickerDialog) a.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof CodePickerDialog).findFirst().orElseThrow();
    picker.requireView().findViewById(R.id.buttonResendCodeWhatsapp).performClick();
    StubServerRule.settle();

    Store.Recorded resend = rule.server().store().requests().stream()
        .filter(r -> r.path.endsWith("/api/loyalty/v2/phone/verify")).reduce((first, last) -> last).orElseThrow();
    assertTrue(resend.body, resend.body.contains("\"type\":\"whatsapp\""));
    assertFalse(picker.isAdded());
    assertFalse(top(a, R.id.sendAgainText).isEnabled());
    // 61 seconds is one second past the minute, so a timer set for exactly 60 seconds has fired;
    // idleFor advances Robolectric's clock and runs every task that is due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    assertTrue(top(a, R.id.sendAgainText).isEnabled());
  }

  @Test
  public void resendComesBackAfterAMinuteEvenIfTheAppWasLeftMeanwhile() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OnboardingActivity.class)
        .putExtra("GO_TO_LOGIN", true);
    ActivityController<OnboardingActivity> screen = Robolectric.buildActivity(OnboardingActivity.class, intent).setup();
    OnboardingActivity a = screen.get();
    StubServerRule.settle();
    type(a, R.id.loginPhoneEditText, "5512345678");
    click(a, R.id.loginButton);
    click(a, R.id.sendAgainText);
    a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CodePickerDialog)
        .findFirst().orElseThrow().requireView().findViewById(R.id.buttonResendCodeSMS).performClick();
    StubServerRule.settle();

    // Leaving and returning takes the activity through pause, stop, restart and resume; the
    // countdown must still re-enable the link afterward.
    screen.pause().stop().restart().resume();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    TextView resend = (TextView) top(a, R.id.sendAgainText);
    // The link's label must come back as well, not only its enabled state.
    assertEquals("Reenviar código", resend.getText().toString());
    assertTrue(resend.isEnabled());
  }

  @Test
  public void wrongSmsCodeStaysOnTheCodeScreen() {
    OnboardingActivity a = start("GO_TO_LOGIN");
    type(a, R.id.loginPhoneEditText, "5512345678");
    click(a, R.id.loginButton);
    type(a, R.id.inputCodeText, "9999");
    click(a, R.id.verifyButton);

    assertEquals(app.onboarding.VerifyPhoneFragment.class, shown(a));
    // A wrong code leaves the verify button enabled, so the user can try again on the same screen.
    assertTrue(top(a, R.id.verifyButton).isEnabled());
  }

  @Test
  public void bannedPhoneIsNotSentToTheServer() {
    OnboardingActivity a = start("GO_TO_LOGIN");
    type(a, R.id.loginPhoneEditText, "5511223344");
    click(a, R.id.loginButton);

    // Zero verify requests means the phone was refused on the device before any call was made.
    assertEquals(0, requestsTo("/phone/verify"));
    assertEquals(app.onboarding.LoginFragment2.class, shown(a));
  }

  @Test
  public void forgotPasswordForAnUnknownPhoneMarksTheField() {
    OnboardingActivity a = reachPassword();
    click(a, R.id.forgotPasswordButton);
    type(a, R.id.enterPhoneText, "5500000000");
    click(a, R.id.nextToVerificationButton);

    TextInputLayout mask = (TextInputLayout) top(a, R.id.phoneMaskLayout);
    assertEquals("Este número no tiene una cuenta", String.valueOf(mask.getError()));
    // The unknown phone also disables the next button and keeps the phone screen on top.
    assertFalse(top(a, R.id.nextToVerificationButton).isEnabled());
    assertEquals(app.forgotpassword.ForgotPasswordPhoneFragment.class, shown(a));
  }

  @Test
  public void newPasswordMustMeetEveryRule() {
    OnboardingActivity a = reachPassword();
    click(a, R.id.forgotPasswordButton);
    type(a, R.id.enterPhoneText, "5512345678");
    click(a, R.id.nextToVerificationButton);
    type(a, R.id.inputCodeText, "1234");
    click(a, R.id.verifyButton);

    // nueva2024 has no capital letter or symbol, and Nueva 2024! contains a space; only Nueva#2024
    // turns the button on. Each call replaces the whole text, so earlier inputs do not carry over.
    type(a, R.id.createPasswordEditText, "nueva2024");
    assertFalse(top(a, R.id.verifyPasswordButton).isEnabled());
    type(a, R.id.createPasswordEditText, "Nueva 2024!");
    assertFalse(top(a, R.id.verifyPasswordButton).isEnabled());
    type(a, R.id.createPasswordEditText, "Nueva#2024");
    assertTrue(top(a, R.id.verifyPasswordButton).isEnabled());
  }
}
