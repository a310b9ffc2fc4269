/*
 * Opens the reward detail screen with the detail flag and a reward id as extras, after signing in
 * the demo user, and checks whether the gift button is usable. For a reward priced within the
 * balance, the button stays enabled and its disabled overlay is gone. For a reward above the
 * balance, the button is disabled and the overlay shows.
 */
package jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.premia.RewardsActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Reward detail in RewardsActivity ("GO_TO_REWARDS_DETAIL" with "reward_id", as RewardsFragment opens it): gifting needs the full points. */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailTest {
  @Rule public StubServerRule rule = new StubServerRule();

  @Before
  public void logIn() {
    SignIn.demoUser(rule);
  }

  /**
   * Reward ids are passed as strings in the extras, and settle lets the screen's requests finish
   * before the views are read.
   */
  private RewardsActivity open(String rewardId) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RewardsActivity.class)
        .putExtra("GO_TO_REWARDS_DETAIL", true).putExtra("reward_id", rewardId);
    RewardsActivity activity = Robolectric.buildActivity(RewardsActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void rewardWithinReachCanBeGifted() {
    RewardsActivity activity = open("1001");
    assertEquals("Café Andatti grande", ((TextView) activity.findViewById(R.id.txtRewardDetailTitle)).getText().toString());
    // The button's enabled state and the overlay's visibility are expected to change together.
    assertTrue(activity.findViewById(R.id.createGiftDetailsButton).isEnabled());
    assertEquals(View.GONE, activity.findViewById(R.id.flButtonShapeDisabled).getVisibility());
  }

  @Test
  public void rewardAboveTheBalanceCannotBeGifted() {
    RewardsActivity activity = open("1002");
    // Only the reward id differs from the test above; this reward is above the balance, so the
    // button is disabled and the overlay is visible.
    assertFalse(activity.findViewById(R.id.createGiftDetailsButton).isEnabled());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.flButtonShapeDisabled).getVisibility());
  }
}
