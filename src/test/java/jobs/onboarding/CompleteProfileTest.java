/*
 * Logs the demo user in through LoginTest's helpers, then opens the profile completion screen in a
 * second OnboardingActivity and fills in email, birthday and gender. Saving is checked on both
 * sides, in the server's user record and in the local session. The screen must also finish with
 * RESULT_OK.
 */
package jobs.onboarding;

import static jobs.onboarding.LoginTest.click;
import static jobs.onboarding.LoginTest.reachPassword;
import static jobs.onboarding.LoginTest.start;
import static jobs.onboarding.LoginTest.top;
import static jobs.onboarding.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import datepicker.DateSelectionDialog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;
import testsupport.StubServerRule;

/** A logged-in user completes the profile (GO_TO_COMPLETE_REGISTER, RegistrationNameEmailFragment). */
@RunWith(RobolectricTestRunner.class)
public class CompleteProfileTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  @Test
  public void savesTheCompletedProfile() {
    // The login must finish first, so that the completion screen opens for a signed-in user whose
    // name it can prefill.
    OnboardingActivity login = reachPassword();
    type(login, R.id.optPasswordEditText, "Oxxo1234");
    click(login, R.id.optPasswordLoginButton);

    OnboardingActivity a = start("GO_TO_COMPLETE_REGISTER");
    assertEquals("María", ((TextView) top(a, R.id.enterNameText)).getText().toString());
    type(a, R.id.enterEmailText, "maria.nueva@example.com");
    top(a, R.id.enterBirthdateText).performClick();
    DateSelectionDialog picker = (DateSelectionDialog) ShadowDialog.getLatestDialog();
    // The month argument is zero-based: 4 here becomes 05 in the stored 1990-05-17.
    picker.updateDate(1990, 4, 17);
    ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    StubServerRule.settle();
    ((CheckBox) top(a, R.id.rbFemale)).setChecked(true);
    click(a, R.id.registerNameEmailNextButton);

    // The record is looked up by the phone number the login used as its username.
    Store.User user = rule.server().store().userByUsername("5512345678");
    assertEquals("maria.nueva@example.com", user.field("email"));
    assertEquals("1990-05-17", user.field("birthday"));
    // The session must hold the new email as well, not only the server's record.
    assertEquals("maria.nueva@example.com", a.getStampsSession().getEmail());
    assertTrue(a.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
  }
}
