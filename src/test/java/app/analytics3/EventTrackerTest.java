/*
 * Checks that EventTracker forwards screen views to FirebaseAnalytics and address data to
 * AmplitudeClient and the in-app messaging singleton. It then covers two helpers:
 * ViewUtils.applyTextColor on a Robolectric TextView and the PermissionUtils checks. Each test
 * reads back what the SDK objects recorded rather than mocking them.
 */
package app.analytics3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.permissions.PermissionUtils;
import app.social.FacebookLogger;
import app.tracking.AmplitudeClient;
import com.appsflyer.AppsFlyerLib;
import com.evergage.android.internal.Singletons;
import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ui.ViewUtils;

/** The tracker sends to the stand-in SDKs; the view and permission helpers work on real views. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

  private final Context context = ApplicationProvider.getApplicationContext();
  private final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(context);
  private final AmplitudeClient amplitude = new AmplitudeClient("");
  private final EventTracker tracker =
      new EventTracker(firebase, amplitude, new FacebookLogger(), AppsFlyerLib.getInstance());

  @Test
  public void aScreenViewIsLoggedToFirebaseWithTheScreenName() {
    // The Firebase instance is shared, so the test skips earlier events by reading the entry at
    // the old list size.
    int before = firebase.getLoggedEvents().size();
    tracker.screenView("Home").sendFirebaseEvent();
    Pair<String, android.os.Bundle> logged = firebase.getLoggedEvents().get(before);
    assertEquals("screen_view", logged.getFirst());
    assertEquals("Home", logged.getSecond().getString(FirebaseAnalytics.Param.SCREEN_NAME));
  }

  @Test
  public void theAddressGoesToAmplitudeAndToTheInAppMessaging() {
    // The third argument is expected to become the Amplitude user id and to be tracked as
    // marketing_id. The second is tracked as city.
    tracker.setAddress("CDMX", "Coyoacan", "m-1");
    assertEquals("m-1", amplitude.getUserId());
    // Singletons.getInstance() is cast to its recording manager so that the tracked key-value
    // pairs can be inspected.
    Singletons.RecordingMessageManager inApp = (Singletons.RecordingMessageManager) Singletons.getInstance();
    assertTrue(inApp.getTrackedEvents().contains(new Pair<>("city", "Coyoacan")));
    assertTrue(inApp.getTrackedEvents().contains(new Pair<>("marketing_id", "m-1")));
  }

  @Test
  public void viewUtilsSetsTheTextColor() {
    TextView view = new TextView(context);
    ViewUtils.applyTextColor(view, 0xFF0000FF);
    assertEquals(0xFF0000FF, view.getCurrentTextColor());
  }

  @Test
  public void permissionResultsAreGrantedOnlyWhenAllAre() {
    // True is expected when both results are granted and false when one is denied. With no
    // arguments, verifyPermissions is expected to return false, and so is hasPermissions with a
    // null context.
    assertTrue(PermissionUtils.allGranted(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED));
    assertFalse(PermissionUtils.allPermissionsGranted(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED));
    assertFalse(PermissionUtils.verifyPermissions());
    assertFalse(PermissionUtils.hasPermissions(null, "android.permission.CAMERA"));
  }
}
