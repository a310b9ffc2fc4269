/*
 * Links a card from SettingsActivity opened with GO_TO_ADD_NEW_CARD. linkCard types the digits and
 * taps join, and the tests then read the demo user's cards back from the server's store. A known
 * number lands in the user's cards, and tapping the confirmation dialog's button closes the
 * activity with RESULT_OK. An unknown number shows a not-found error on the field, adds no card
 * and leaves the activity open.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.settings.SettingsActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Link a Premia card from the settings host (GO_TO_ADD_NEW_CARD) by typing its 13 digits. */
@RunWith(RobolectricTestRunner.class)
public class LinkCardTest {
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * Callers sign in first. The method returns right after the join tap and its settle, leaving
   * each test to check the outcome.
   */
  private SettingsActivity linkCard(String digits) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SettingsActivity.class)
        .putExtra("GO_TO_ADD_NEW_CARD", true);
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    StubServerRule.settle();
    ((EditText) activity.findViewById(R.id.enterBarcodeText)).setText(digits);
    activity.findViewById(R.id.joinProgramButton).performClick();
    StubServerRule.settle();
    return activity;
  }

  private static boolean hasCard(Store.User user, String code) {
    // Compares each card's medium_code with the code. A card JSON without that key would make get
    // return null and throw, rather than be skipped.
    for (JsonElement e : user.cards) {
      if (code.equals(e.getAsJsonObject().get("medium_code").getAsString())) return true;
    }
    return false;
  }

  @Test
  public void typedCardIsLinkedAndTheHostClosesWithOk() {
    SignIn.demoUser(rule);
    SettingsActivity activity = linkCard("9140000000055");

    assertTrue(hasCard(Login.demoUser(rule), "9140000000055"));
    // The latest dialog is taken as the linked-card confirmation. The finish and RESULT_OK are
    // checked only after its button is tapped.
    Dialog linked = ShadowDialog.getLatestDialog();
    linked.findViewById(R.id.gotItButton).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void unknownCardShowsNotFoundOnTheField() {
    SignIn.demoUser(rule);
    SettingsActivity activity = linkCard("8000000000999");

    TextInputLayout field = activity.findViewById(R.id.enterBarcodeInputLayout);
    assertEquals("Tarjeta no encontrada", String.valueOf(field.getError()));
    assertFalse(hasCard(Login.demoUser(rule), "8000000000999"));
    // Besides the field error, the screen must stay open so the user can correct the digits.
    assertFalse(activity.isFinishing());
  }
}
