/*
 * Drives the phone-change activity under Robolectric against the rule's server. enterPhone signs
 * the demo user in, builds the activity, types a ten-digit number and taps next. Each test then
 * works on the SMS code step. A verified code must leave the number in the last request sent to a
 * path ending in /phone/verify, and must finish with an OK result that carries the number. A wrong
 * code must keep the screen open with the invalid-code message, and the verify button's enabled
 * state is checked at three and four digits.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import java.util.List;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.settings.SettingsUpdatePhoneNumberActivityFlow;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** Change the phone (the flow EditProfile starts): the new number, then the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private SettingsUpdatePhoneNumberActivityFlow enterPhone() {
    // Sign-in happens before the activity is built, so the flow starts with a signed-in user.
    SignIn.demoUser(rule);
    SettingsUpdatePhoneNumberActivityFlow flow =
        Robolectric.buildActivity(SettingsUpdatePhoneNumberActivityFlow.class).setup().get();
    StubServerRule.settle();
    ((EditText) flow.findViewById(R.id.enterPhoneText)).setText("5511112222");
    flow.findViewById(R.id.nextToVerificationButton).performClick();
    StubServerRule.settle();
    return flow;
  }

  @Test
  public void verifiedCodeReturnsTheNewNumber() {
    SettingsUpdatePhoneNumberActivityFlow flow = enterPhone();
    // Of the recorded requests whose path ends in /phone/verify, reduce keeps only the last body.
    // With no such request the result is the empty string, so the contains check fails and its
    // message prints what was sent.
    String sent = rule.server().store().requests().stream()
        .filter(r -> r.path.endsWith("/phone/verify")).map(r -> r.body).reduce((first, last) -> last).orElse("");
    assertTrue(sent, sent.contains("5511112222"));

    ((EditText) flow.findViewById(R.id.inputCodeText)).setText("1234");
    flow.findViewById(R.id.verifyButton).performClick();
    StubServerRule.settle();

    assertTrue(flow.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());
    // Only the end of the extra is compared, so a prefix the flow puts before the ten digits still
    // passes.
    assertTrue(shadowOf(flow).getResultIntent().getStringExtra("GO_TO_UPDATE_PHONE_NUMBER").endsWith("5511112222"));
  }

  @Test
  public void wrongCodeIsToldAsAnInvalidCode() {
    SettingsUpdatePhoneNumberActivityFlow flow = enterPhone();
    ((EditText) flow.findViewById(R.id.inputCodeText)).setText("9999");
    flow.findViewById(R.id.verifyButton).performClick();
    StubServerRule.settle();
    assertFalse(flow.isFinishing());
    List<String> shown = Views.texts(flow.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.contains(flow.getString(R.string.serverError_authentication_phoneCodeInvalid)));
  }

  @Test
  public void verifyStaysOffUntilFourDigits() {
    SettingsUpdatePhoneNumberActivityFlow flow = enterPhone();
    ((EditText) flow.findViewById(R.id.inputCodeText)).setText("123");
    // Three digits keep the button disabled and the fourth enables it, with no click or settle in
    // between.
    assertFalse(flow.findViewById(R.id.verifyButton).isEnabled());
    ((EditText) flow.findViewById(R.id.inputCodeText)).setText("1234");
    assertTrue(flow.findViewById(R.id.verifyButton).isEnabled());
  }
}
