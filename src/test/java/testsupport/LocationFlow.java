package testsupport;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.location.LocationFlowActivity;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Chooses the city as a user does before any home opens (SplashActivity and MainActivity send a
 * session without a city to LocationFlowActivity): the state, the city, "Continuar" on the
 * confirmation, which stores it in the session. The screen it leads to is left unstarted.
 * Needs a running {@link StubServerRule}.
 */
public final class LocationFlow {
  private LocationFlow() {
  }

  /** Chooses the demo user's city, Monterrey (Nuevo León). */
  public static void monterrey() {
    choose("Nuevo León", "Monterrey");
  }

  public static void choose(String state, String city) {
    Application app = ApplicationProvider.getApplicationContext();
    Intent intent = new Intent(app, LocationFlowActivity.class).putExtra("shouldSendHome", true);
    ActivityController<LocationFlowActivity> screen = Robolectric.buildActivity(LocationFlowActivity.class, intent).setup();
    StubServerRule.settle();
    Views.tap(screen.get().getWindow().getDecorView(), state);
    StubServerRule.settle();
    Views.tap(screen.get().getWindow().getDecorView(), city);
    StubServerRule.settle();
    Fragment confirm = screen.get().getSupportFragmentManager().findFragmentByTag("CONFIRM_LOCATION_DIALOG");
    if (confirm == null) throw new AssertionError("no confirmation of " + city);
    confirm.requireView().findViewById(R.id.dialogContinueButton).performClick();
    StubServerRule.settle();
    screen.pause().stop().destroy();
    while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
      // the screen after the location flow is not opened here
    }
  }
}
