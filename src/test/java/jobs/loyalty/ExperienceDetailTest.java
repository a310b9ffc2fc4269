/*
 * Drives the exclusive-experience detail screen under Robolectric against a stub server held by
 * the rule. Each test signs a user in, builds the activity with the experience id and the
 * session's bearer token as extras, lets pending work settle, and then checks the views. One test
 * posts the opt-in and checks both the request log and the updated counters. Another holds the
 * opt-in handler on two latches so the activity can be recreated while the request is still open.
 * The finished-experience tests differ only in which account is signed in, and that decides the
 * subtitle shown.
 */
package jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.tem.TemActivity;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.Reply;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** An exclusive experience's detail (TemActivity, as AllExperiencesActivity opens it): rules, products, opt-in, winners. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceDetailTest {
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * Returns the activity once start has built and settled it; use start instead when the test
   * needs the controller, for example to recreate.
   */
  private TemActivity open(String experienceId, String username) {
    return start(experienceId, username).get();
  }

  private ActivityController<TemActivity> start(String experienceId, String username) {
    // Sign-in must come first, because the token read next is the one it stored in the default
    // preferences, and the activity receives that token through its extras.
    SignIn.as(rule, username, "Oxxo1234");
    // The token the senders hand on (session.getBearerToken()).
    String token = new app.session.AppPreferences(app.preferences.PreferenceHelper.INSTANCE
        .getDefaultPreferences(ApplicationProvider.getApplicationContext())).getBearerToken();
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TemActivity.class)
        .putExtra("idExperiencia", experienceId)
        .putExtra("idTokenSuperApp", token);
    // setup runs create, start and resume, so the screen's first load is issued here; settle then
    // lets the stub replies reach the views before any assertion.
    ActivityController<TemActivity> controller = Robolectric.buildActivity(TemActivity.class, intent).setup();
    StubServerRule.settle();
    return controller;
  }

  /**
   * Assumes the id resolves to a TextView in the current layout: a missing view throws a
   * NullPointerException, and a view of another type throws a ClassCastException.
   */
  private static String text(TemActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void detailShowsRulesAndProductsAndTheUserOptsIn() {
    TemActivity activity = open("ee-futbol", "5512345678");

    assertEquals("Final de fútbol", text(activity, R.id.tvTitulo));
    assertEquals("Compra productos participantes", text(activity, R.id.txt1Mecanica));
    assertEquals("Cada compra suma un boleto", text(activity, R.id.txt2Mecanica));
    assertEquals(View.GONE, activity.findViewById(R.id.layoutMecanica3).getVisibility());
    assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvProductsPartipating)).getAdapter().getItemCount());

    // Taps by visible label rather than id, so the button text must stay "Quiero participar";
    // settle lets the opt-in request and its reply run before the checks.
    Views.tap(activity.getWindow().getDecorView(), "Quiero participar");
    StubServerRule.settle();

    // Checks the request log as well as the UI, so the opt-in must be a POST whose path ends in
    // the experience id.
    assertTrue(rule.server().store().requests().stream()
        .anyMatch(r -> r.method.equals("POST") && r.path.equals("/api/v1/stores/exclusive/experiences/optin/ee-futbol")));
    // After a successful opt-in the join button hides, and the counter area shows "LLEVAS" with a
    // count of 3.
    assertEquals(View.GONE, activity.findViewById(R.id.btnRegistrarte).getVisibility());
    assertEquals("3", text(activity, R.id.txtCount));
    assertEquals("LLEVAS", text(activity, R.id.tvAcumuladas));
  }

  @Test
  public void theJoinButtonStillLoadsAfterARotationWhileTheOptInWaits() throws Exception {
    // The opt-in is answered only when the test lets it go, as a slow server would.
    CountDownLatch asked = new CountDownLatch(1);
    CountDownLatch answer = new CountDownLatch(1);
    // This route replaces the stub's own opt-in reply for this test. It signals asked as soon as
    // the request arrives, blocks up to ten seconds on answer, and then replies with a 503 error.
    rule.server().router().post("/api/v1/stores/exclusive/experiences/optin/{id}", req -> {
      asked.countDown();
      answer.await(10, TimeUnit.SECONDS);
      return Reply.error(503, "service_unavailable", "Intenta más tarde");
    });
    ActivityController<TemActivity> controller = start("ee-futbol", "5512345678");
    Views.tap(controller.get().getWindow().getDecorView(), "Quiero participar");
    // Waits until the request has reached the handler, so the recreate below happens while the
    // call is still pending; a false result after ten seconds fails the test.
    assertTrue(asked.await(10, TimeUnit.SECONDS));

    // recreate destroys the activity and builds a new instance, and idling the main looper runs
    // its lifecycle callbacks so the new views exist before the progress bar is checked.
    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    // controller.get() now returns the recreated instance, whose opt-in progress bar must still be
    // visible while the request waits.
    assertEquals(View.VISIBLE, controller.get().findViewById(R.id.progressBarOptIn).getVisibility());
    // Releasing the latch lets the handler return its 503, and settle drains that reply so nothing
    // is left running when the test ends.
    answer.countDown();
    StubServerRule.settle();
  }

  @Test
  public void finishedExperienceShowsTheWinnersAndGreetsTheWinner() {
    // Uses the same signed-in account as the first test; for this finished experience it gets the
    // winner's subtitle, a visible winners card with two rows, and no join button.
    TemActivity activity = open("ee-concierto", "5512345678");

    assertEquals("¡Felicidades, ganaste!", text(activity, R.id.tvSubtitulo));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.cardTvListaGanadores).getVisibility());
    assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvExclusiveExperiencesDashboard)).getAdapter().getItemCount());
    assertEquals(View.GONE, activity.findViewById(R.id.btnRegistrarte).getVisibility());
  }

  @Test
  public void finishedExperienceTellsOthersTheyDidNotWin() {
    // Adds a second account to the stub store with the fields sign-up needs, so the same finished
    // experience is opened by a user who did not win.
    com.google.gson.JsonObject spec = new com.google.gson.JsonObject();
    spec.addProperty("username", "5500000018");
    spec.addProperty("password", "Oxxo1234");
    spec.addProperty("birthday", "1995-04-12"); // the sign-up asks every account for its birth date
    rule.server().store().addUser(spec);

    TemActivity activity = open("ee-concierto", "5500000018");

    // The expected subtitle starts with one character built from a code point, followed by a space
    // and the thank-you text.
    assertEquals(new String(Character.toChars(0x1F629)) + " Gracias por participar", text(activity, R.id.tvSubtitulo));
  }

  @Test
  public void unknownExperienceShowsTheNetworkError() {
    // For an id the stub cannot serve, the screen shows the "Error red" text, which is searched
    // for anywhere under the decor view.
    TemActivity activity = open("ee-no-existe", "5512345678");

    assertNotNull(Views.withText(activity.getWindow().getDecorView(), "Error red"));
  }
}
