/*
 * Checks signing up with a loyalty card number, either typed into the card screen or read by the
 * barcode scanner once camera permission is granted. Scanning goes through CameraSource, and any
 * started instance is stopped after each test. The card number then lands in the session. An
 * unknown number instead marks the field with the card-not-found error.
 */
package jobs.onboarding;

import static jobs.onboarding.LoginTest.click;
import static jobs.onboarding.LoginTest.start;
import static jobs.onboarding.LoginTest.top;
import static jobs.onboarding.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;
import com.eldevex.scanner.ui.camera.CameraSource;
import com.google.android.material.textfield.TextInputLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import testsupport.StubServerRule;

/** Sign up with a loyalty card number, typed or scanned (GO_TO_REGISTER_WITH_PREMIA, IxnoRioFragment). */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyCardSignUpTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  @After
  public void stopCamera() {
    CameraSource started = CameraSource.getStarted();
    if (started != null) started.stop();
  }

  @Test
  public void aScannedCardFillsTheFieldAndGoesOn() {
    OnboardingActivity a = start("GO_TO_REGISTER_WITH_PREMIA");
    // Permission is granted before the tap, so the icon opens the scanner without asking.
    shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    click(a, R.id.cameraIcon);
    assertEquals(app.onboarding.BarcodeScannerFragment.class,
        a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container).getClass());

    // The value is handed to CameraSource.present; the scanner screen must then give way to the
    // card screen with the number filled in.
    CameraSource.present("8000000004321");
    StubServerRule.settle();

    assertEquals(app.onboarding.IxnoRioFragment.class,
        a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container).getClass());
    assertEquals("8000000004321",
        ((TextView) top(a, R.id.enterBarcodeText)).getText().toString().replaceAll("\\D", ""));
    assertTrue(top(a, R.id.joinProgramButton).isEnabled());
    click(a, R.id.joinProgramButton);
    assertEquals("8000000004321", a.getStampsSession().getPhysicalCard());
  }

  @Test
  public void theScannerOpensOnlyOnceTheCameraIsAllowed() {
    OnboardingActivity denied = start("GO_TO_REGISTER_WITH_PREMIA");
    answerCameraRequest(denied, PackageManager.PERMISSION_DENIED);
    assertEquals(app.onboarding.IxnoRioFragment.class,
        denied.getSupportFragmentManager().findFragmentById(R.id.onboarding_container).getClass());

    // Android keeps one permission request open per activity, and answering through
    // onRequestPermissionsResult leaves it open: each answer gets an activity of its own.
    OnboardingActivity granted = start("GO_TO_REGISTER_WITH_PREMIA");
    answerCameraRequest(granted, PackageManager.PERMISSION_GRANTED);
    assertEquals(app.onboarding.BarcodeScannerFragment.class,
        granted.getSupportFragmentManager().findFragmentById(R.id.onboarding_container).getClass());
  }

  /** Taps the camera icon and answers the permission request it makes, as the system would. */
  private static void answerCameraRequest(OnboardingActivity a, int answer) {
    click(a, R.id.cameraIcon);
    ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
    assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
    // The answer goes back with the request code the activity used, so the activity's own handler
    // accepts it.
    a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {answer});
    StubServerRule.settle();
  }

  @Test
  public void anIssuedCardGoesOnToThePhoneScreen() {
    OnboardingActivity a = start("GO_TO_REGISTER_WITH_PREMIA");
    type(a, R.id.enterBarcodeText, "8000000004321");
    click(a, R.id.joinProgramButton);

    assertEquals(app.onboarding.PhoneInputFragment.class,
        a.getSupportFragmentManager().findFragmentById(R.id.onboarding_container).getClass());
    // A typed number that is known to the server is kept in the session, and the flow moves on to
    // phone entry.
    assertEquals("8000000004321", a.getStampsSession().getPhysicalCard());
  }

  @Test
  public void anUnknownCardIsRefused() {
    OnboardingActivity a = start("GO_TO_REGISTER_WITH_PREMIA");
    type(a, R.id.enterBarcodeText, "8000000009999");
    click(a, R.id.joinProgramButton);

    TextInputLayout field = (TextInputLayout) top(a, R.id.enterBarcodeInputLayout);
    // The error text is the app's card-not-found string, and the join button is turned off along
    // with it.
    assertEquals(a.getString(R.string.serverError_activation_cardNotFound), String.valueOf(field.getError()));
    assertFalse(top(a, R.id.joinProgramButton).isEnabled());
  }
}
