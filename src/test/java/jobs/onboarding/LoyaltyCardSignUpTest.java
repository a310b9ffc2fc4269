package jobs.onboarding;

import static jobs.onboarding.LoginTest.click;
import static jobs.onboarding.LoginTest.start;
import static jobs.onboarding.LoginTest.top;
import static jobs.onboarding.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.material.textfield.TextInputLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.StubServerRule;

/** Job 5: sign up with a typed loyalty card number (GO_TO_REGISTER_WITH_PREMIA, IxnoRioFragment). */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyCardSignUpTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  @Test
  public void anIssuedCardGoesOnToThePhoneScreen() {
    OnboardingActivity a = start("GO_TO_REGISTER_WITH_PREMIA");
    type(a, R.id.enterBarcodeText, "8000000004321");
    click(a, R.id.joinProgramButton);

    assertEquals(app.onboarding.PhoneInputFragment.class,
        a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container).getClass());
    assertEquals("8000000004321", a.getStampsSession().getPhysicalCard());
  }

  @Test
  public void anUnknownCardIsRefused() {
    OnboardingActivity a = start("GO_TO_REGISTER_WITH_PREMIA");
    type(a, R.id.enterBarcodeText, "8000000009999");
    click(a, R.id.joinProgramButton);

    TextInputLayout field = (TextInputLayout) top(a, R.id.enterBarcodeInputLayout);
    assertEquals(a.getString(R.string.serverError_activation_cardNotFound), String.valueOf(field.getError()));
    assertFalse(top(a, R.id.joinProgramButton).isEnabled());
  }
}
