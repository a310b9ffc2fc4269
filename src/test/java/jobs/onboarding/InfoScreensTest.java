package jobs.onboarding;

import static jobs.onboarding.LoginTest.click;
import static jobs.onboarding.LoginTest.start;
import static jobs.onboarding.LoginTest.top;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import testsupport.StubServerRule;

/** Job 6: the information screens OnboardingActivity routes to by its callers' flags. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  @Test
  public void registrationUnavailableSendsToTheStoreListing() {
    OnboardingActivity a = start("GO_TO_REGISTER_NOT_AVAILABLE");
    assertEquals(a.getString(R.string.register_unavailable_title),
        ((TextView) top(a, R.id.registerNotAvailableTitle)).getText().toString());
    click(a, R.id.registerNotAvailableBlueButton);

    Intent market = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals("market://details?id=com.lannenia.mioxxo", market.getDataString());
  }

  @Test
  public void loyaltyArrivedOffersAnAnonymousUserToLogIn() {
    OnboardingActivity a = start("GO_TO_PREMIA_ARRIVED");
    assertEquals(View.VISIBLE, top(a, R.id.premiaArrivedAnonymousButtons).getVisibility());
    click(a, R.id.premiaArrivedLogin);

    assertEquals(app.onboarding.LoginFragment2.class,
        a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container).getClass());
  }
}
