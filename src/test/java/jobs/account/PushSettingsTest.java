/*
 * Checks that turning on order notifications in SettingsActivity reaches Leanplum's user
 * attributes, and that the choice shows again when the screen is reopened. The @After hook clears
 * those attributes; they are held by Leanplum, not by the activity, and would otherwise carry into
 * the next test.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;
import androidx.test.core.app.ApplicationProvider;
import com.leanplum.Leanplum;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.settings.SettingsActivity;
import java.util.Map;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Push settings (SettingsActivity with GO_TO_PUSH_NOTIFICATIONS_SETTINGS, as the account tab opens it). */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {
  @Rule public StubServerRule rule = new StubServerRule();

  @After
  public void forgetAttributes() {
    Leanplum.getUserAttributes().clear();
  }

  private SettingsActivity open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SettingsActivity.class)
        .putExtra("GO_TO_PUSH_NOTIFICATIONS_SETTINGS", true);
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void orderNotificationsTurnedOnAreSentAndKept() {
    SignIn.demoUser(rule);
    Switch orders = open().findViewById(R.id.pushSettingsOrdersSwitch);
    // The switch starts off, so the click turns it on rather than off.
    assertFalse(orders.isChecked());
    orders.performClick();

    boolean sent = false;
    // Attributes are grouped per user. Any map holding remoteNotificationsEnableOrders as true
    // sets sent, and sent never goes back to false.
    for (Map<String, Object> attributes : Leanplum.getUserAttributes().values()) {
      sent |= Boolean.TRUE.equals(attributes.get("remoteNotificationsEnableOrders"));
    }
    assertTrue(Leanplum.getUserAttributes().toString(), sent);

    // Opened again, the screen shows the stored choice; promotions stay off.
    SettingsActivity again = open();
    // A second activity is built from scratch, so a checked switch here must come from the stored
    // choice and not from the first screen.
    assertTrue(((Switch) again.findViewById(R.id.pushSettingsOrdersSwitch)).isChecked());
    assertEquals(false, ((Switch) again.findViewById(R.id.pushSettingsPromotionsSwitch)).isChecked());
  }
}
