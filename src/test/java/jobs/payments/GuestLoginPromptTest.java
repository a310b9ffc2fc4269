/*
 * Opens the home screen on the services grid without signing in, taps the first service and checks
 * that the log-in prompt appears and that its button opens onboarding at the log-in step. The
 * grid's RecyclerView is sized by hand so its first row has a view holder to click. Activities
 * started during setup are cleared so only the one the prompt starts is read.
 */
package jobs.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.checkout5.LoginDialogFragment;
import app.checkout5.PaymentsGridFragment;
import app.resources.ViewIds;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.StubServerRule;

/** A guest who taps a bill service gets the login prompt (LoginDialogFragment), which opens the log-in. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginPromptTest {
  @Rule public StubServerRule rule = new StubServerRule();

  @Test
  public void guestTappingAServiceIsAskedToLogIn() {
    Application app = ApplicationProvider.getApplicationContext();
    // The GO_TO_SOMEWHERE extra sends home straight to the services grid; no SignIn call is made,
    // so the user is a guest.
    Intent intent = new Intent(app, HomeActivity.class).putExtra("GO_TO_SOMEWHERE", "services_home");
    testsupport.LocationFlow.monterrey();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    StubServerRule.settle();
    PaymentsGridFragment grid = testsupport.Views.fragment(home, PaymentsGridFragment.class);
    RecyclerView list = grid.requireView().findViewById(ViewIds.rvList);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    shadowOf(app).clearNextStartedActivities();

    // Position 0 is the first service in the grid; any service tapped by a guest should bring up
    // the prompt.
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    StubServerRule.settle();

    Fragment prompt = home.getSupportFragmentManager().findFragmentByTag("LOGIN_DIALOG");
    assertTrue(String.valueOf(prompt), prompt instanceof LoginDialogFragment);
    prompt.requireView().findViewById(ViewIds.dialogLoginButton).performClick();
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals("com.lannenia.mioxxo.ui.onboarding.OnboardingActivity", started.getComponent().getClassName());
    // Onboarding is told to open at the log-in step through the GO_TO_LOGIN flag.
    assertTrue(started.getBooleanExtra("GO_TO_LOGIN", false));
  }
}
