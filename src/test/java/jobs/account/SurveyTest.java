/*
 * Raises the home screen's survey dialog through homeNavigator and checks its two outcomes. A
 * fixed city is set in @Before. In the first test an option is tapped by its text and submitted,
 * and exactly one vote with that option's id must appear in the server's store. In the second, the
 * options request is held on a latch until the dialog is visible, then answers 500; the dialog
 * must then be gone and a toast shown.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Reply;
import stubserver.SettingsEndpoints;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** The survey dialog HomeNavigator shows: the server's options, and the vote sent back. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private HomeActivity showSurvey() {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    StubServerRule.settle();
    // showSurveyDialog is called directly, after the activity's setup and a settle.
    home.homeNavigator.showSurveyDialog();
    StubServerRule.settle();
    return home;
  }

  private static DialogFragment survey(HomeActivity home) {
    // Found by tag and cast. findFragmentByTag returns null once the dialog is removed, which the
    // error test asserts.
    Fragment f = home.getSupportFragmentManager().findFragmentByTag("SURVEY_DIALOG");
    return (DialogFragment) f;
  }

  /** The city comes first, as the launcher's location flow asks for it before any home opens. */
  @org.junit.Before
  public void chooseCity() {
    testsupport.LocationFlow.monterrey();
  }

  @Test
  public void chosenOptionIsVoted() {
    SignIn.demoUser(rule);
    HomeActivity home = showSurvey();
    View dialog = survey(home).requireView();
    List<String> shown = Views.texts(dialog);
    assertTrue(shown.toString(), shown.contains("Recargas programadas"));

    Views.tap(dialog.findViewById(R.id.rvSurvey), "Recargas programadas");
    dialog.findViewById(R.id.tvSurveySubmit).performClick();
    StubServerRule.settle();

    List<JsonObject> votes = SettingsEndpoints.votes(rule.server().store());
    assertEquals(1, votes.size());
    // The option shown as the tapped text carries the id opt-2 in the server's options, so the
    // vote records that id.
    assertEquals("opt-2", votes.get(0).get("option_id").getAsString());
  }

  @Test
  public void optionsErrorClosesTheDialogWithAToast() {
    SignIn.demoUser(rule);
    // The error waits until the dialog is on screen, as the server's answer does on a device.
    CountDownLatch shown = new CountDownLatch(1);
    rule.server().router().get("/api/v1/statics/featuresoptions", req -> {
      // The handler blocks its server thread for up to ten seconds. If the countDown never came,
      // await would return false at the timeout and the 500 would still be sent.
      shown.await(10, TimeUnit.SECONDS);
      return Reply.error(500, "server_error", "Falla");
    });
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    StubServerRule.settle();
    home.homeNavigator.showSurveyDialog();
    // Only the main looper is idled, so the dialog appears while the options answer is still held
    // back.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(survey(home).isVisible());
    // Releasing the latch lets the 500 go out. The settle that follows lets the dialog react to
    // the error before the checks.
    shown.countDown();
    StubServerRule.settle();
    assertNull(survey(home));
    assertTrue(ShadowToast.shownToastCount() > 0);
  }
}
