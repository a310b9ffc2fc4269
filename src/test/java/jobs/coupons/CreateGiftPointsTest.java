/*
 * Exercises the points-gift form of GiftingActivity, opened with GO_TO_CREATE_GIFT_POINTS, after
 * SignIn.demoUser signs the demo account in on the rule's server. give sets the slider, presses
 * create and settles, so the gift request and its reply are done before any assertion. The second
 * test relies on the server remembering the first gift within the same test: the giftable points
 * fall across two screens while the slider's top value does not.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.slider.Slider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.gifting.GiftingActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Creating a gift of points (GiftsFragment opens this) and sending its code. */
@RunWith(RobolectricTestRunner.class)
public class CreateGiftPointsTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * Both annotations run the reset before and after each test, so a snackbar left current by any
   * earlier test cannot hold new ones in the queue.
   */
  @Before
  @After
  public void forgetSnackbars() {
    CouponsSupport.forgetSnackbars();
  }

  private GiftingActivity open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GiftingActivity.class)
        .putExtra("GO_TO_CREATE_GIFT_POINTS", true);
    GiftingActivity activity = Robolectric.buildActivity(GiftingActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /**
   * The slider value is sent as a whole number of points; for example, 120f becomes the body
   * {"points":120}.
   */
  private static void give(GiftingActivity activity, float points) {
    ((Slider) activity.findViewById(R.id.etGiftPoints)).setValue(points);
    activity.findViewById(R.id.btnCreateGiftPoint).performClick();
    StubServerRule.settle();
  }

  @Test
  public void aGiftOfTheChosenPointsIsCreatedAndItsCodeShared() {
    Store.User user = SignIn.demoUser(rule);
    GiftingActivity activity = open();
    // The demo account may give 300 of its points.
    assertEquals("300 puntos disponibles", ((TextView) activity.findViewById(R.id.giftablePointstv)).getText().toString());
    assertEquals(300f, ((Slider) activity.findViewById(R.id.etGiftPoints)).getValueTo(), 0f);

    give(activity, 120f);
    assertTrue(rule.server().store().requests().stream().anyMatch(r ->
        r.path.equals("/api/loyalty/v2/loyalties/stamps/programs/current/gifts") && r.body.equals("{\"points\":120}")));
    assertEquals("120", ((TextView) activity.findViewById(R.id.tvAmountSentGiftPoints)).getText().toString());

    activity.findViewById(R.id.tvSendGiftPoints).performClick();
    // The shared text sits in the chooser's EXTRA_INTENT, not on the chooser intent itself.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    // Expected code: "G", then the loyalty id with every non-digit removed, then "00001" for the
    // first gift. For example, a loyalty id "LY-42" gives "G4200001".
    String code = "G" + user.loyaltyId.replaceAll("\\D", "") + "00001";
    assertTrue(text, text.contains("Usa el código " + code));
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void givingMoreThanIsLeftShowsTheServersRefusal() {
    SignIn.demoUser(rule);
    // This first gift of 120 leaves 180 of the 300 giftable points on the server.
    give(open(), 120f);

    // 180 of the 300 giftable points are left; the slider still offers 300.
    GiftingActivity again = open();
    // 250 is over the 180 left, so the server refuses it, although the slider allows it.
    give(again, 250f);
    assertTrue(rule.server().store().requests().stream().anyMatch(r -> r.body.equals("{\"points\":250}")));
    assertEquals("No tienes puntos suficientes para regalar",
        GiftingActivityTest.ShadowSnackbarText.of(again).getText().toString());
    // After the refusal the create button is enabled again, and the sent-amount view is not in the
    // layout, so the form stays in place for another try.
    assertTrue(again.findViewById(R.id.btnCreateGiftPoint).isEnabled());
    assertEquals(null, again.findViewById(R.id.tvAmountSentGiftPoints));
  }
}
