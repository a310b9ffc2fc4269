/*
 * Drives the onboarding register path through its phone screen with two numbers and checks where
 * each one leads, using LoginTest's start, type, click and top helpers. Each test types a number
 * and taps next. It then reads the outcome from the onboarding container, the phone field's error
 * or the dialog tagged CUSTOM_DIALOG.
 */
package jobs.onboarding;

import static jobs.onboarding.LoginTest.click;
import static jobs.onboarding.LoginTest.start;
import static jobs.onboarding.LoginTest.top;
import static jobs.onboarding.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.StubServerRule;

/** The sign-up phone screen's branches: a phone with an account, a phone known at a store. */
@RunWith(RobolectricTestRunner.class)
public class SignUpRulesTest {
  /**
   * Supplies the server the screens talk to; steps whose outcome is read afterwards are followed
   * by StubServerRule.settle().
   */
  @Rule public final StubServerRule rule = new StubServerRule();

  @Test
  public void phoneWithAnAccountIsMarked() {
    OnboardingActivity a = start("GO_TO_REGISTER");
    type(a, R.id.enterPhoneText, "5512345678");
    click(a, R.id.nextToVerificationButton);

    TextInputLayout mask = (TextInputLayout) top(a, R.id.phoneMaskLayout);
    // The number is refused on the spot: the error sits on the mask layout and the phone screen
    // stays in the container.
    assertEquals("Este número ya tiene una cuenta", String.valueOf(mask.getError()));
    assertEquals(app.onboarding.PhoneInputFragment.class,
        a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container).getClass());
  }

  @Test
  public void phoneKnownAtAStoreGoesOnToSetItsPassword() {
    OnboardingActivity a = start("GO_TO_REGISTER");
    type(a, R.id.enterPhoneText, "5598765432");
    click(a, R.id.nextToVerificationButton);

    DialogFragment dialog =
        (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CUSTOM_DIALOG");
    // Confirming the store dialog is what moves the flow on; without this click the container
    // would still hold the phone screen.
    dialog.requireView().findViewById(R.id.btnCustomDialogPositiveButton).performClick();
    StubServerRule.settle();

    assertEquals(app.forgotpassword.VerifyPhoneFragment.class,
        a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container).getClass());
    // Confirming also sets the session's shouldShowBottomSheetPremiaFromPos flag, which later
    // screens read.
    assertTrue(a.getStampsSession().shouldShowBottomSheetPremiaFromPos());
  }
}
