/*
 * Tests redeeming a gift code in GiftingActivity, opened by openRedeem with GO_TO_REDEEM_GIFT and
 * an optional CODE_TO_REDEEM_GIFT that fills the code field. The redeem button is enabled only
 * while the field holds text. Pressing it posts the code to the gifts/redeem endpoint; the reply
 * opens either a dialog with the points or a snackbar with the server's message.
 * ShadowSnackbarText finds the snackbar's views by resource name in the window and serves the
 * other gifting tests too. Snackbars are reset around each test.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.gifting.GiftingActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Redeeming a gift of points by its code (GiftsFragment and the ?giftCode= link open this). */
@RunWith(RobolectricTestRunner.class)
public class GiftingActivityTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  @Before
  @After
  public void forgetSnackbars() {
    CouponsSupport.forgetSnackbars();
  }

  private GiftingActivity openRedeem(String code) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GiftingActivity.class)
        .putExtra("GO_TO_REDEEM_GIFT", true)
        .putExtra("CODE_TO_REDEEM_GIFT", code);
    GiftingActivity activity = Robolectric.buildActivity(GiftingActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void aTypedCodeIsRedeemedAndItsPointsShown() {
    SignIn.demoUser(rule);
    // A null code opens the form with an empty field, so redeem starts disabled.
    GiftingActivity activity = openRedeem(null);
    TextView redeem = activity.findViewById(R.id.redeemButton);
    assertFalse(redeem.isEnabled());

    ((EditText) activity.findViewById(R.id.enterGiftText)).setText("OXXOREGALO01");
    assertTrue(redeem.isEnabled());
    redeem.performClick();
    StubServerRule.settle();

    // endsWith matches the redeem call whatever path comes before /gifts/redeem.
    Store.Recorded call = rule.server().store().requests().stream()
        .filter(r -> r.path.endsWith("/gifts/redeem")).findFirst().get();
    assertEquals("{\"code\":\"OXXOREGALO01\"}", call.body);
    // The success reply opens a dialog, which shows the 150 points this code is worth.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("150", ((TextView) dialog.findViewById(R.id.alertPointsTextView)).getText().toString());
    // Confirming the dialog starts HomeActivity and finishes the gifting screen. HomeActivity is
    // checked by class name.
    dialog.findViewById(R.id.gotItButton).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.lannenia.mioxxo.ui.home.HomeActivity", next.getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aCodeAlreadyRedeemedShowsTheServersMessage() {
    SignIn.demoUser(rule);
    // The first redeem uses up the code on the server within this test, so the second screen's
    // attempt is refused.
    GiftingActivity first = openRedeem("OXXOREGALO01");
    first.findViewById(R.id.redeemButton).performClick();
    StubServerRule.settle();

    // A prefilled code enables redeem as the screen opens, so no typing is needed.
    GiftingActivity again = openRedeem("OXXOREGALO01");
    again.findViewById(R.id.redeemButton).performClick();
    StubServerRule.settle();
    TextView message = ShadowSnackbarText.of(again);
    assertEquals("Este regalo ya fue canjeado", message.getText().toString());
  }

  @Test
  public void emptyingTheCodeDisablesRedeem() {
    SignIn.demoUser(rule);
    GiftingActivity activity = openRedeem("OXXOREGALO01");
    TextView redeem = activity.findViewById(R.id.redeemButton);
    assertTrue(redeem.isEnabled());
    ((EditText) activity.findViewById(R.id.enterGiftText)).setText("");
    assertFalse(redeem.isEnabled());
  }

  /** The text of the snackbar shown over the screen. */
  static final class ShadowSnackbarText {
    /**
     * Shortcut for the snackbar's message view, resource name snackbar_text.
     */
    static TextView of(android.app.Activity activity) {
      return view(activity, "snackbar_text");
    }

    /**
     * getIdentifier resolves the id by name in the app's package at run time, so the test needs no
     * import of the snackbar's resources. The method throws instead of returning null, so a
     * missing snackbar fails with a plain message.
     */
    static TextView view(android.app.Activity activity, String name) {
      android.view.View root = activity.getWindow().getDecorView();
      TextView found = find(root, activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
      if (found == null) throw new AssertionError("no snackbar shown");
      return found;
    }

    /**
     * Depth-first search from v that returns the first view in tree order with the id. The cast
     * assumes that view is a TextView.
     */
    private static TextView find(android.view.View v, int id) {
      if (v.getId() == id) return (TextView) v;
      if (v instanceof android.view.ViewGroup) {
        android.view.ViewGroup g = (android.view.ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
          TextView t = find(g.getChildAt(i), id);
          if (t != null) return t;
        }
      }
      return null;
    }
  }
}
