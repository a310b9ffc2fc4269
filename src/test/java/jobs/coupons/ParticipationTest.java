/*
 * Exercises joining the stamps program from the onboarding screen. linkCard types a card number
 * and taps join. Tests then inspect the recorded participation requests, the loyalty and marketing
 * ids saved in preferences, the progress bar, or the card input's error. Saved ids persist between
 * two links in the same test, so clearing the loyalty id and linking again exercises the read-back
 * of an existing participation. One test replaces the POST handler so that the first try fails and
 * the retry is held, which lets it observe the loader while the request is open.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import app.resources.ViewIds;
import app.session.AppPreferences;
import com.google.android.material.textfield.TextInputLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Reply;
import testsupport.StubServerRule;

/**
 * Joining the stamps program with a card (ParticipationService, as the onboarding's card
 * link calls it): the ids it stores, the 409 fall-back to the existing participation, an unknown card.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticipationTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * Starts onboarding with the flag the card link uses, settles the first load, then enters the
   * card and joins. Views here are found through ViewIds rather than R.
   */
  private OnboardingActivity linkCard(String card) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OnboardingActivity.class)
        .putExtra("GO_TO_REGISTER_WITH_PREMIA", true);
    OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
    StubServerRule.settle();
    ((EditText) activity.findViewById(ViewIds.enterBarcodeText)).setText(card);
    activity.findViewById(ViewIds.joinProgramButton).performClick();
    StubServerRule.settle();
    return activity;
  }

  /**
   * Builds a new AppPreferences over the same shared preferences on each call, so it always reads
   * what the app last saved.
   */
  private static AppPreferences session() {
    return new AppPreferences(CouponsSupport.prefs());
  }

  @Test
  public void anIssuedCardJoinsAndItsIdsAreKept() {
    // The POST body carries only the card number, as loyaltyMediumCode.
    linkCard("8000000004321");
    assertTrue(rule.server().store().requests().stream().anyMatch(r ->
        r.path.equals("/api/loyalty/v2/loyalties/stamps/programs/current/participations")
            && r.body.equals("{\"loyaltyMediumCode\":\"8000000004321\"}")));
    assertEquals("stub-anon-loyalty-0001", session().getLoyaltyId());
    assertEquals("stub-anon-mkt-0001", session().getMarketingId());
  }

  @Test
  public void aCardThatAlreadyJoinedIsReadBack() {
    linkCard("8000000004321");
    // With the loyalty id blanked, the second link for the same card has to set it again. Per the
    // 409 fall-back, the app then asks for the participation by card, and that request is checked
    // below.
    session().setLoyaltyId("");
    linkCard("8000000004321");
    assertTrue(rule.server().store().requests().stream().anyMatch(r ->
        r.path.equals("/api/loyalty/v2/loyalties/stamps/programs/current/participations/8000000004321")));
    assertEquals("stub-anon-loyalty-0001", session().getLoyaltyId());
  }

  @Test
  public void retryingAfterAFailureShowsTheLoaderWhileTheServerAnswers() throws Exception {
    // Old snackbars are cleared so that the retry action found below belongs to this test.
    CouponsSupport.forgetSnackbars();
    // The first try fails; the retry is answered only when the test lets it go, as a slow server would.
    AtomicInteger tries = new AtomicInteger();
    CountDownLatch asked = new CountDownLatch(1);
    CountDownLatch answer = new CountDownLatch(1);
    // The handler does not run on the test thread. From the second try on, it signals asked and
    // then blocks for up to ten seconds on answer, which keeps the app's retry request open while
    // the loader is checked.
    rule.server().router().post("/api/loyalty/v2/loyalties/stamps/programs/current/participations", req -> {
      if (tries.incrementAndGet() > 1) {
        asked.countDown();
        answer.await(10, TimeUnit.SECONDS);
      }
      // Every try ends in a 503, held or not, so the retry fails as well once it is released.
      return Reply.error(503, "service_unavailable", "Intenta más tarde");
    });
    OnboardingActivity activity = linkCard("8000000004321");
    // After the first failure the loader is hidden.
    assertEquals(View.GONE, activity.findViewById(ViewIds.progressBar).getVisibility());

    // Tapping the snackbar's action starts the retry.
    GiftingActivityTest.ShadowSnackbarText.view(activity, "snackbar_action").performClick();
    // The test waits until the server is holding the retry. It then runs the pending main-looper
    // tasks so the loader shown for the retry is in place.
    asked.await(10, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, activity.findViewById(ViewIds.progressBar).getVisibility());
    // Releasing the held reply lets the 503 come back. Once that settles, the loader is hidden
    // again.
    answer.countDown();
    StubServerRule.settle();
    assertEquals(View.GONE, activity.findViewById(ViewIds.progressBar).getVisibility());
  }

  @Test
  public void aCardNeverIssuedIsRefused() {
    // Card 8000000009999 was never issued, so the join is refused. The card-not-found text appears
    // on the input layout, and no loyalty id is saved.
    OnboardingActivity activity = linkCard("8000000009999");
    TextInputLayout input = activity.findViewById(ViewIds.enterBarcodeInputLayout);
    assertEquals(activity.getString(R.string.serverError_activation_cardNotFound), String.valueOf(input.getError()));
    // The loyalty id stays the empty string.
    assertEquals("", session().getLoyaltyId());
  }
}
