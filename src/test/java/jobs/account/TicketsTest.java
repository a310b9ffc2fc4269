/*
 * Drives the help center of MoreAboutActivity under Robolectric against the stub server held by
 * the rule. One test goes from the FAQ to the ticket form and fills theme, motive, order,
 * description and a camera photo. It sends the ticket, then checks the claim the server stored,
 * the success dialog and the claims list. The other test makes the themes request fail and checks
 * the error view. Each tap that reaches the server is followed by StubServerRule.settle(), and
 * UI-only steps by idling the main looper, before views are read.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.more_about.MoreAboutActivity;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import stubserver.SettingsEndpoints;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** My tickets and a new ticket with a photo (help center of MoreAboutActivity), with the success dialog. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
  /**
   * A new rule for each test, so the server, store and router that SignIn, Login and
   * SettingsEndpoints use start empty each time.
   */
  @Rule public StubServerRule rule = new StubServerRule();

  /** FileProvider keeps each authority's folders in a static cache: forget the other tests' sandbox folders. */
  @Before
  @After
  public void forgetFileProviderRoots() throws Exception {
    // sCache is a private static field, so it is reached by reflection, and get(null) reads it
    // without an instance.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    // The map is cleared under its own monitor both before and after each test, so a URI built in
    // this test resolves against this test's folders only.
    synchronized (cache.get(null)) {
      ((Map<?, ?>) cache.get(null)).clear();
    }
  }

  /** The phone's camera: the permissions granted and a camera app that answers ACTION_IMAGE_CAPTURE. */
  private static void cameraAvailable() {
    Application app = ApplicationProvider.getApplicationContext();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Nothing with these names is launched: the test takes the capture intent from the activity
    // shadow and answers it itself with receiveResult.
    ResolveInfo camera = new ResolveInfo();
    camera.activityInfo = new ActivityInfo();
    camera.activityInfo.packageName = "com.example.camera";
    camera.activityInfo.name = "com.example.camera.Capture";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
  }

  /**
   * setup() takes the activity through create, start and resume, and the settle after it lets the
   * screen's first server calls answer before the caller reads any view.
   */
  private MoreAboutActivity open(String fragment) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MoreAboutActivity.class)
        .putExtra(MoreAboutActivity.FRAGMENT_TO_SHOW, fragment)
        .putExtra("PROFILE_DATA", Profiles.of(Login.demoUser(rule)));
    MoreAboutActivity activity = Robolectric.buildActivity(MoreAboutActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }


  /** Native graphics: the legacy ImageDecoder shadow cannot decode from a file descriptor on SDK 35, as the app does. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void ticketAboutAPaidBillReachesTheServerAndTheList() throws Exception {
    // The paid order is created before the activity is built, so the order spinner loads it along
    // with the themes.
    SignIn.demoUser(rule);
    Login.payCfeBill(Login.prefs().getBearerToken());
    MoreAboutActivity activity = open(MoreAboutActivity.FAQ_FRAGMENT);
    // Each tap is settled so that the form's themes, motives and orders have loaded before the
    // spinners are chosen by text.
    activity.findViewById(R.id.helpSendTicket).performClick();
    StubServerRule.settle();
    activity.findViewById(R.id.crateTicketButton).performClick();
    StubServerRule.settle();

    Views.choose(activity.findViewById(R.id.spnThemeTicketForm), "Pago de servicios");
    Views.choose(activity.findViewById(R.id.spnMotiveTicketForm), "Mi pago no se aplicó");
    Spinner orders = activity.findViewById(R.id.spnOrderTicketForm);
    assertEquals(2, orders.getAdapter().getCount()); // the placeholder and the paid bill
    orders.setSelection(1);
    // Idling runs the selection's callbacks before the send button's enabled state is checked.
    shadowOf(Looper.getMainLooper()).idle();
    TextView send = activity.findViewById(R.id.createHelpCenterTicketButton);
    assertFalse(send.isEnabled()); // no description yet
    ((EditText) activity.findViewById(R.id.etTicketDescription)).setText("Pagué el recibo y sigue pendiente");

    // Attach a photo: the attach button, "camera" in the options sheet, and the camera app writes the
    // picture through the content:// URI it was handed.
    cameraAvailable();
    activity.findViewById(R.id.llAttachmentButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The options sheet exists only after the looper has run the transaction that adds it, which
    // is why the idle comes first.
    DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectImageOptionDialog");
    options.requireView().findViewById(R.id.btnGotoCameraImageHelper).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
    Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // A small solid-colour JPEG written through the content resolver is enough to give the app a
    // non-empty picture file.
    Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    picture.eraseColor(0xFF3366CC);
    try (OutputStream o = activity.getContentResolver().openOutputStream(out)) {
      picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
    }
    // The result carries no data intent, so the photo can reach the app only through the file at
    // the URI.
    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("newImg.jpg", ((TextView) activity.findViewById(R.id.tvAttachmentName)).getText().toString());
    // The app sends the photo re-encoded into its own file.
    long attached = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()).length();
    // attached is the length of the file named by the URI's last segment in the external pictures
    // folder, and it is compared later with the attachment_size the server stored.
    assertTrue(attached > 0);
    send.performClick();
    StubServerRule.settle();

    // Exactly one stored claim for the demo user means the send produced a single request.
    List<JsonObject> claims = SettingsEndpoints.claims(rule.server().store(), Login.demoUser(rule));
    assertEquals(1, claims.size());
    JsonObject claim = claims.get(0);
    assertEquals("Mi pago no se aplicó", claim.get("incident").getAsString());
    assertEquals("Pagué el recibo y sigue pendiente", claim.get("comments").getAsString());
    assertEquals("CFE Luz", claim.get("order_service_name").getAsString());
    // The total is stored as an integer: 46850 is the bill that the history screen shows as
    // $468.50, so it is in cents.
    assertEquals(46850, claim.get("total").getAsInt());
    // The stored attachment name is not the newImg.jpg label shown on the form.
    assertEquals("tmpImg.jpg", claim.get("attachment").getAsString());
    assertEquals(attached, claim.get("attachment_size").getAsLong());

    // The success dialog is found by its tag once the send has settled, and its texts must contain
    // the ticket number.
    DialogFragment success = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CLAIM_TICKET_SUCCESS");
    List<String> shown = Views.texts(success.requireView());
    assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("TK-00001")));
    // Confirming returns to the claims list, which must now show the new claim's motive.
    success.requireView().findViewById(R.id.btnClaimTicketSuccessConfirm).performClick();
    StubServerRule.settle();
    shown = Views.texts(activity.findViewById(R.id.rvClientClaims));
    assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Mi pago no se aplicó")));
  }

  @Test
  public void themesServerErrorShowsTheErrorView() {
    SignIn.demoUser(rule);
    // The themes GET is routed to a 500 before the form opens, so its first load fails, the error
    // view shows and the form content is gone.
    rule.server().router().get("/api/v3/claims/themes", req -> stubserver.Reply.error(500, "server_error", "Falla"));
    MoreAboutActivity activity = open(MoreAboutActivity.CREATE_CLAIM_TICKET_FRAGMENT);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.clientClaimTicketErrorView).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.svCreateServiceTicketContent).getVisibility());
  }
}
