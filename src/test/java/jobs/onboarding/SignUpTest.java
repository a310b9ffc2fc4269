/*
 * Walks a new user through each sign-up screen in the order they appear, then checks what the
 * server stored and which activity was started. The phone and code screens come first, then the
 * profile form with the date dialog and gender box, then terms and password. The stored user is
 * looked up by the phone number in the form the server keeps it.
 */
package jobs.onboarding;

import static jobs.onboarding.LoginTest.click;
import static jobs.onboarding.LoginTest.start;
import static jobs.onboarding.LoginTest.top;
import static jobs.onboarding.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.MainActivity;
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

/** Sign up from GO_TO_REGISTER: phone → code → name, e-mail, birth date, gender → password and terms. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  @Test
  public void createsTheAccountAndOpensTheMainScreen() {
    OnboardingActivity a = start("GO_TO_REGISTER");
    type(a, R.id.enterPhoneText, "5511112222");
    click(a, R.id.nextToVerificationButton);
    // The code screen only appears after the phone step has answered, so it is typed right after
    // tapping next.
    type(a, R.id.inputCodeText, "1234");
    click(a, R.id.verifyButton);

    type(a, R.id.enterNameText, "Ana");
    type(a, R.id.lastNameText, "Ruiz");
    type(a, R.id.enterEmailText, "ana.ruiz@example.com");
    top(a, R.id.enterBirthdateText).performClick();
    DateSelectionDialog picker = (DateSelectionDialog) ShadowDialog.getLatestDialog();
    // DatePicker months count from zero, so month 2 is March; the stored birthday below is
    // therefore 1992-03-14.
    picker.updateDate(1992, 2, 14);
    ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The date pick is let finish before the gender box is ticked and the form submitted.
    StubServerRule.settle();
    ((CheckBox) top(a, R.id.rbFemale)).setChecked(true);
    click(a, R.id.registerNameEmailNextButton);

    ((CheckBox) top(a, R.id.conditionsCheckbox)).setChecked(true);
    type(a, R.id.createPasswordEditText, "Clave#2024");
    click(a, R.id.verifyPasswordButton);

    // Usernames are stored as the typed phone with the +52 prefix, so 5511112222 becomes
    // +525511112222.
    Store.User user = rule.server().store().userByUsername("+525511112222");
    assertNotNull(user);
    assertEquals("Clave#2024", user.password);
    assertEquals("Ana", user.field("name"));
    assertEquals("ana.ruiz@example.com", user.field("email"));
    // The profile update that follows the sign-up keeps the birth date and gender entered.
    assertEquals("1992-03-14", user.field("birthday"));
    assertEquals("Femenino", user.field("gender"));
    // The next started activity must be MainActivity, showing the flow leaves onboarding once the
    // account exists.
    Intent next = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
  }
}
