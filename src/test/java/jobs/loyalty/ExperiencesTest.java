/*
 * Covers the exclusive experiences list. With the city id stored in session preferences, the list
 * shows only that city's experiences, and tapping one starts the detail screen with the experience
 * id and the session's bearer token as extras. An experience that has not started yet is listed,
 * but tapping it starts nothing.
 */
package jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import com.lannenia.mioxxo.ui.tem.AllExperiencesActivity;
import com.lannenia.mioxxo.ui.tem.TemActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** Exclusive experiences: the list for the session's city, and a tapped experience opens its detail (TemActivity). */
@RunWith(RobolectricTestRunner.class)
public class ExperiencesTest {
  @Rule public StubServerRule rule = new StubServerRule();

  @Test
  public void listShowsTheCitysExperiencesAndOpensOne() {
    Application app = ApplicationProvider.getApplicationContext();
    AppPreferences session = new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app));
    // The city id is stored before the activity is built, and the list is checked against it: an
    // experience from another city must be absent.
    session.setCityId("19039");
    SignIn.demoUser(rule);
    // Read after sign-in, so it holds the token the list is expected to pass on to the detail
    // screen.
    String token = session.getBearerToken();

    AllExperiencesActivity activity = Robolectric.buildActivity(AllExperiencesActivity.class).setup().get();
    StubServerRule.settle();
    View root = activity.getWindow().getDecorView();
    assertNotNull(Views.withText(root, "Festival muy pronto"));
    assertNull(Views.withText(root, "Experiencia en otra ciudad"));

    Views.tap(root, "Final de fútbol");

    // Robolectric records started intents instead of launching them, so the tap is checked through
    // the next recorded intent.
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(TemActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("ee-futbol", next.getStringExtra("idExperiencia"));
    assertEquals(token, next.getStringExtra("idTokenSuperApp"));
  }

  @Test
  public void experienceNotStartedYetDoesNotOpen() {
    Application app = ApplicationProvider.getApplicationContext();
    new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app)).setCityId("19039");
    AllExperiencesActivity activity = Robolectric.buildActivity(AllExperiencesActivity.class).setup().get();
    StubServerRule.settle();
    // Clears intents recorded during setup, so a null below can only mean the tap started nothing;
    // this test never signs in.
    shadowOf(app).clearNextStartedActivities();

    Views.tap(activity.getWindow().getDecorView(), "Festival muy pronto");

    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
