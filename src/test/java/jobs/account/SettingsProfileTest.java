/*
 * Opens SettingsActivity with the demo user's profile as PROFILE_DATA and taps save. A changed
 * first name must reach the user's name field in the server's store and close the screen with
 * RESULT_OK. A malformed e-mail must show the field error, send no PUT, keep the stored address
 * and leave the screen open.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.textfield.TextInputLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.settings.SettingsActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The settings host shows the profile editor from PROFILE_DATA; saving sends the profile. */
@RunWith(RobolectricTestRunner.class)
public class SettingsProfileTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private SettingsActivity openProfile(Store.User user) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SettingsActivity.class)
        .putExtra("PROFILE_DATA", Profiles.of(user));
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void editedNameIsSavedOnTheServerAndTheScreenCloses() {
    SignIn.demoUser(rule);
    Store.User user = Login.demoUser(rule);
    SettingsActivity activity = openProfile(user);
    // The field is filled from PROFILE_DATA, which Profiles.of takes from the store's name field,
    // so this checks that the data reached the form.
    assertEquals("María", ((EditText) activity.findViewById(R.id.firstNameProfileText)).getText().toString());

    ((EditText) activity.findViewById(R.id.firstNameProfileText)).setText("Mariana");
    activity.findViewById(R.id.buttonSaveEditProfile).performClick();
    StubServerRule.settle();

    assertEquals("Mariana", user.field("name"));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void malformedEmailIsRefusedBeforeAnyCall() {
    SignIn.demoUser(rule);
    Store.User user = Login.demoUser(rule);
    SettingsActivity activity = openProfile(user);
    // The log is cleared after setup so the PUT check below sees only what the save tap sent.
    rule.server().store().clearRequests();

    ((EditText) activity.findViewById(R.id.emailProfileText)).setText("maria.lopez@");
    activity.findViewById(R.id.buttonSaveEditProfile).performClick();
    StubServerRule.settle();

    TextInputLayout email = activity.findViewById(R.id.emailInputLayout);
    assertEquals("Correo electrónico inválido", String.valueOf(email.getError()));
    // Only PUT requests count, so other methods in the log do not fail the test.
    assertTrue(rule.server().store().requests().stream().noneMatch(r -> r.method.equals("PUT")));
    // The stored address keeps its seeded value, matching the refusal on screen.
    assertEquals("maria.lopez@example.com", user.field("email"));
    assertFalse(activity.isFinishing());
  }
}
