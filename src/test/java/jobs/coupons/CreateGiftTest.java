/*
 * Covers the reward-gift flow of GiftingActivity. open builds a Reward from a title and a points
 * cost and passes it with GO_TO_CREATE_GIFT and COME_FROM_REWARD_DETAIL. Pressing share posts the
 * cost to the gifts endpoint. On success the screen shares a message holding a link and the code,
 * sets RESULT_OK and finishes; the link, opened in MainActivity, leads back to GiftingActivity
 * with the code to redeem. On a refusal, a snackbar's retry sends the request again, and
 * giftRequests counts the attempts.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.eldevex.oxxo_core.stamps.model.RedeemOption;
import com.eldevex.oxxo_core.stamps.model.Reward;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.gifting.GiftingActivity;
import java.util.Collections;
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

/** Giving a reward as a gift (the reward detail's gift button opens this with the reward). */
@RunWith(RobolectricTestRunner.class)
public class CreateGiftTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  @Before
  @After
  public void forgetSnackbars() {
    CouponsSupport.forgetSnackbars();
  }

  /**
   * Endpoint path shared by the request assertions and by giftRequests.
   */
  private static final String GIFTS = "/api/loyalty/v2/loyalties/stamps/programs/current/gifts";

  private GiftingActivity open(String title, int pointsCost) {
    // The ids come from the cost; for example, 200 gives "rw-200" and "ro-200". The cost is the
    // single redeem option's second argument, which the screen shows and sends as points.
    Reward reward = new Reward("rw-" + pointsCost, "ACTIVE",
        Collections.singletonList(new RedeemOption("ro-" + pointsCost, pointsCost, 0, "ACTIVE", 100.0)),
        20, "", 0, title, "Bebidas", title, "");
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GiftingActivity.class)
        .putExtra("GO_TO_CREATE_GIFT", true)
        .putExtra("REWARD_MODEL", reward)
        .putExtra("COME_FROM_REWARD_DETAIL", true);
    GiftingActivity activity = Robolectric.buildActivity(GiftingActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /**
   * Counts every recorded call to GIFTS, whether refused or accepted.
   */
  private long giftRequests() {
    return rule.server().store().requests().stream().filter(r -> r.path.equals(GIFTS)).count();
  }

  @Test
  public void aRewardBecomesAGiftCodeThatIsShared() {
    Store.User user = SignIn.demoUser(rule);
    GiftingActivity activity = open("Agua natural 1 L", 200);
    assertEquals("Agua natural 1 L", ((TextView) activity.findViewById(R.id.shareRewardTitle)).getText().toString());
    assertEquals("200", ((TextView) activity.findViewById(R.id.amountPointsTextView)).getText().toString());

    activity.findViewById(R.id.shareButton).performClick();
    StubServerRule.settle();
    assertTrue(rule.server().store().requests().stream().anyMatch(r ->
        r.path.equals(GIFTS) && r.body.equals("{\"points\":200}")));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    String code = "G" + user.loyaltyId.replaceAll("\\D", "") + "00001";
    // The link carries the code as gift_code, and the message must end with the sentence that
    // gives the code.
    assertTrue(text, text.contains("gift_code=" + code) && text.endsWith("Usa el código " + code));
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());

    // The shared link, opened in the app, goes to the gift's redemption with its code.
    java.util.regex.Matcher link = java.util.regex.Pattern.compile("https?://\\S+").matcher(text);
    assertTrue(text, link.find());
    // setClass aims the VIEW intent straight at MainActivity, so the link reaches the app without
    // going through intent resolution.
    Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link.group()))
        .setClass(ApplicationProvider.getApplicationContext(), com.lannenia.mioxxo.ui.MainActivity.class);
    Robolectric.buildActivity(com.lannenia.mioxxo.ui.MainActivity.class, view).setup();
    StubServerRule.settle();
    String redeemed = null;
    // Drains Robolectric's queue of started activities, which includes the launches made by
    // MainActivity. The loop overwrites redeemed at each match, so it keeps the code from the last
    // GiftingActivity launch; it stays null if there is none.
    for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
      if (i.getComponent() != null && i.getComponent().getClassName().equals(GiftingActivity.class.getName())) {
        redeemed = i.getStringExtra("CODE_TO_REDEEM_GIFT");
      }
    }
    assertEquals(code, redeemed);
  }

  @Test
  public void aRewardCostingMoreThanIsGiftableIsRefusedAndCanBeRetried() {
    SignIn.demoUser(rule);
    // The demo account may give 300 points; the coffee costs 500.
    GiftingActivity activity = open("Café Andatti grande", 500);
    activity.findViewById(R.id.shareButton).performClick();
    StubServerRule.settle();
    // Exactly one attempt so far: the refusal did not trigger an automatic retry.
    assertEquals(1, giftRequests());
    assertEquals("No tienes puntos suficientes para regalar",
        GiftingActivityTest.ShadowSnackbarText.of(activity).getText().toString());
    // On a refusal the screen stays open for a retry, unlike the success path, which finishes.
    assertFalse(activity.isFinishing());

    // The snackbar's action button is found by its resource name in the window's view tree.
    TextView retry = GiftingActivityTest.ShadowSnackbarText.view(activity, "snackbar_action");
    assertEquals("Reintentar", retry.getText().toString());
    retry.performClick();
    StubServerRule.settle();
    // The retry click sends a second request, and the screen still stays open.
    assertEquals(2, giftRequests());
    assertFalse(activity.isFinishing());
  }
}
