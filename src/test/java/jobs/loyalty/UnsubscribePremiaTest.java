/*
 * Checks the call-center flow on the unsubscribe information screen. Both the icon and the number
 * open the same alert dialog, and only its positive button leads to a dial intent. Each test
 * builds a fresh activity and reads the dialog through ShadowAlertDialog's latest-dialog record.
 * Dialog button clicks post work to the main looper, so the looper is idled before the
 * started-activity record is read.
 */
package jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.home.fragment.UnsuscribePremiaActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The loyalty unsubscribe information (as the account tab's unsubscribe row opens it): the call-center icon or
 * number opens the call dialog, whose call button dials the support number and whose cancel dials nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnsubscribePremiaTest {

  /**
   * The activity is built without extras, because each test needs only the default screen.
   */
  private static UnsuscribePremiaActivity open() {
    return Robolectric.buildActivity(UnsuscribePremiaActivity.class).setup().get();
  }

  @Test
  public void callCenterIconOpensTheCallDialogWhoseCallButtonDialsSupport() {
    UnsuscribePremiaActivity activity = open();
    assertEquals("8001234567", ((TextView) activity.findViewById(R.id.tvCallCenterNumber)).getText().toString());

    activity.findViewById(R.id.ivCallCenter).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Centro de atención", shadowOf(dialog).getTitle().toString());
    assertEquals("¿Tienes dudas? Llámanos", shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    // ACTION_VIEW on a tel: URI opens the dialer with the number filled in, rather than placing
    // the call.
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, dial.getAction());
    assertEquals("tel:8001234567", dial.getData().toString());
  }

  @Test
  public void cancellingTheCallDialogOpenedFromTheNumberDialsNothing() {
    UnsuscribePremiaActivity activity = open();
    activity.findViewById(R.id.tvCallCenterNumber).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());

    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(dialog.isShowing());
    // Null here means the cancel path started no activity at all, not just that it sent no dial
    // intent.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
