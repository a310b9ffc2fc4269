/*
 * Opens OnboardingActivity with one flag per test and checks the information screen that flag
 * selects. For each screen it checks the title, which buttons are shown, and where the button or
 * the toolbar navigation leads. Screen views are read through LoginTest.top. Outgoing navigation
 * is read from the activity's started-activity record or its finishing state.
 */
package jobs.onboarding;

import static jobs.onboarding.LoginTest.click;
import static jobs.onboarding.LoginTest.start;
import static jobs.onboarding.LoginTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import testsupport.StubServerRule;

/** The information screens OnboardingActivity routes to by its callers' flags. */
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
    // The unavailable-registration button opens the app's own store listing through a market: URI.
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

  @Test
  public void deliveryArrivedContinuesToTheLocationScreen() {
    OnboardingActivity a = start("GO_TO_DELIVERY_ARRIVED");
    assertEquals(a.getString(R.string.deliveryArrivedScreen_title),
        ((TextView) top(a, R.id.deliveryAvailabilityTitle)).getText().toString());
    // The first-time mark is already cleared while the screen is shown, before any button is
    // tapped.
    assertFalse(a.getStampsSession().isFirstTimeDeliveryOpened());
    click(a, R.id.deliveryAvailabilityBlueButton);

    Intent next = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(DeliveryLocationActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void deliveryArrivedIsShownOnlyOnce() {
    start("GO_TO_DELIVERY_ARRIVED");
    // The first start records the visit, so the second activity finishes at once and goes straight
    // to the location screen.
    OnboardingActivity again = start("GO_TO_DELIVERY_ARRIVED");

    assertTrue(again.isFinishing());
    Intent next = Shadows.shadowOf(again).getNextStartedActivity();
    assertEquals(DeliveryLocationActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void deliveryNotAvailableOnlyGoesBack() {
    OnboardingActivity a = start("GO_TO_DELIVERY_NOT_ARRIVED");
    assertEquals(a.getString(R.string.deliveryNotAvailable_header),
        ((TextView) top(a, R.id.deliveryAvailabilityTitle)).getText().toString());
    // INVISIBLE, not GONE, hides the button while keeping its space in the layout.
    assertEquals(View.INVISIBLE, top(a, R.id.deliveryAvailabilityBlueButton).getVisibility());
    navigateUp((Toolbar) top(a, R.id.deliveryAvailabilityToolbar));
    assertTrue(a.isFinishing());
  }

  @Test
  public void loyaltyNotAvailableOnlyGoesBack() {
    OnboardingActivity a = start("GO_TO_PREMIA_NOT_ARRIVED");
    Toolbar toolbar = (Toolbar) top(a, R.id.noPremiaToolbar);
    // String.valueOf turns a null title into "null", so a missing title fails the comparison
    // instead of throwing.
    assertEquals(a.getString(R.string.premiaScreen_header), String.valueOf(toolbar.getTitle()));
    navigateUp(toolbar);
    assertTrue(a.isFinishing());
  }

  /** Taps the toolbar's navigation button (the back arrow or close icon). */
  private static void navigateUp(Toolbar toolbar) {
    // The toolbar's children are scanned for the first ImageButton, which is how the navigation
    // icon appears among them; the title views are passed over.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        toolbar.getChildAt(i).performClick();
        StubServerRule.settle();
        return;
      }
    }
    // Reaching this line means the toolbar has no navigation icon, so the screen offers no way
    // back from its toolbar.
    throw new AssertionError("the toolbar shows no navigation button");
  }
}
