/*
 * Runs MyInvoicesActivity under Robolectric against StubServerRule with a fake camera. The test
 * registers an app for ACTION_IMAGE_CAPTURE, catches the capture intent the scan button starts,
 * writes a QR-code image into the file named by its output URI, and returns RESULT_OK. The stub
 * server then answers with the ticket data. Tests pick spinner entries with Views.choose, submit,
 * and check both the server's stored invoices and the shown list.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.invoices.MyInvoicesActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubserver.Catalogue;
import stubserver.SettingsEndpoints;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/**
 * Ask for an invoice (MyInvoicesActivity's first screen): the ticket is photographed, the
 * server reads it, the user picks an RFC and a CFDI use, and the invoice joins the generated ones.
 */
@RunWith(RobolectricTestRunner.class)
public class AskForInvoiceTest {
  /**
   * Each test gets the stub server, whose store records the requests and the invoices generated.
   */
  @Rule public StubServerRule rule = new StubServerRule();

  /** FileProvider keeps each authority's folders in a static cache: forget the other tests' sandbox folders. */
  @Before
  @After
  public void forgetFileProviderRoots() throws Exception {
    // sCache is private to FileProvider, so it is reached through reflection and made accessible.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    // The clear runs while holding the map's own monitor, so any lookup that locks the same map
    // cannot run at the same time.
    synchronized (cache.get(null)) {
      ((Map<?, ?>) cache.get(null)).clear();
    }
  }

  private MyInvoicesActivity open() {
    Application app = ApplicationProvider.getApplicationContext();
    // setup drives the activity to resumed, and settle then lets its first server calls finish.
    MyInvoicesActivity activity =
        Robolectric.buildActivity(MyInvoicesActivity.class, new Intent(app, MyInvoicesActivity.class)).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /** The phone's camera: the permissions granted and a camera app that answers ACTION_IMAGE_CAPTURE. */
  private static void cameraAvailable() {
    Application app = ApplicationProvider.getApplicationContext();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // A ResolveInfo registered for ACTION_IMAGE_CAPTURE makes the package manager report a handler
    // for that intent.
    ResolveInfo camera = new ResolveInfo();
    camera.activityInfo = new ActivityInfo();
    camera.activityInfo.packageName = "com.example.camera";
    camera.activityInfo.name = "com.example.camera.Capture";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
  }

  /** The camera app takes the photo: a ticket whose QR code holds the folio, as a plain bitmap. */
  private static void photographTicket(MyInvoicesActivity activity, String folio) throws Exception {
    // The scan button is expected to start the camera for a result. Null here means it never did.
    ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
    assertNotNull("the camera was not opened", capture);
    Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // Encodes the folio as a 120 by 120 matrix and writes it as a plain PBM: the header P1, then
    // width and height, then one text line per row with 1 for dark and 0 for light.
    BitMatrix qr = new QRCodeWriter().encode(folio, BarcodeFormat.QR_CODE, 120, 120);
    StringBuilder pbm = new StringBuilder("P1\n" + qr.getWidth() + " " + qr.getHeight() + "\n");
    for (int y = 0; y < qr.getHeight(); y++) {
      for (int x = 0; x < qr.getWidth(); x++) pbm.append(qr.get(x, y) ? '1' : '0');
      pbm.append('\n');
    }
    // The camera writes the file the provider's URI names (the app's pictures folder).
    File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
    try (OutputStream o = new FileOutputStream(photo)) {
      o.write(pbm.toString().getBytes(StandardCharsets.US_ASCII));
    }
    // The result carries no data intent, so the photo can only be found through the URI the app
    // put in EXTRA_OUTPUT.
    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    // Settling lets the decode and the ticket lookup finish before the fields are read.
    StubServerRule.settle();
  }


  @Test
  public void scannedTicketIsInvoicedToMyRfc() throws Exception {
    SignIn.demoUser(rule);
    cameraAvailable();
    MyInvoicesActivity activity = open();
    activity.findViewById(R.id.btnScanerTicket).performClick();
    photographTicket(activity, "T-0103");
    assertEquals("T-0103", ((TextView) activity.findViewById(R.id.tvAskForInvoiceFolio)).getText().toString());
    // Folio and amount are filled from the stub server's ticket for T-0103.
    assertEquals("$236.40", ((TextView) activity.findViewById(R.id.tvAskForInvoiceAmount)).getText().toString());

    Views.choose(activity.findViewById(R.id.spnAskForInvoiceRfc), "LOHM900517AB1");
    Views.choose(activity.findViewById(R.id.spnAskForInvoiceCfdi), "D01"); // open to a person only
    activity.findViewById(R.id.btnAskForInvoice).performClick();
    StubServerRule.settle();

    // The last stored invoice is the one just requested. It is checked for folio, RFC and the CFDI
    // key under llave.
    List<JsonObject> invoiced = SettingsEndpoints.invoiced(rule.server().store(), Catalogue.get(), Login.demoUser(rule));
    JsonObject last = invoiced.get(invoiced.size() - 1);
    assertEquals("T-0103", last.get("salesFolio").getAsString());
    assertEquals("LOHM900517AB1", last.get("rfc").getAsString());
    assertEquals("D01", last.getAsJsonObject("cfdi").get("llave").getAsString());
    // The generated-invoices list is expected to show the new entry as Facturado followed by the
    // folio.
    List<String> shown = Views.texts(activity.findViewById(R.id.rvGeneratedInvoiceCatalog));
    assertTrue(shown.toString(), shown.contains("Facturado - T-0103"));
  }

  @Test
  public void anInvoiceAskedForFromTheEmptyListIsListed() throws Exception {
    SignIn.demoUser(rule);
    // A user who has not invoiced yet opens "Mis facturas" from the account tab.
    SettingsEndpoints.invoiced(rule.server().store(), Catalogue.get(), Login.demoUser(rule)).clear();
    cameraAvailable();
    Application app = ApplicationProvider.getApplicationContext();
    MyInvoicesActivity activity = Robolectric.buildActivity(MyInvoicesActivity.class,
        new Intent(app, MyInvoicesActivity.class).putExtra("GO_TO_GENERATED_INVOICES", true)).setup().get();
    StubServerRule.settle();
    // Views.tap clicks the view inside the empty state whose text is the ask-for-invoice label.
    Views.tap(activity.findViewById(R.id.flEmptyState), activity.getString(R.string.askForInvoice_button));
    StubServerRule.settle();

    activity.findViewById(R.id.btnScanerTicket).performClick();
    photographTicket(activity, "T-0103");
    Views.choose(activity.findViewById(R.id.spnAskForInvoiceRfc), "LOHM900517AB1");
    Views.choose(activity.findViewById(R.id.spnAskForInvoiceCfdi), "D01");
    activity.findViewById(R.id.btnAskForInvoice).performClick();
    StubServerRule.settle();

    List<String> shown = Views.texts(activity.findViewById(R.id.rvGeneratedInvoiceCatalog));
    assertTrue(shown.toString(), shown.contains("Facturado - T-0103"));
    // Once an invoice exists, the empty state is hidden.
    assertEquals(android.view.View.GONE, activity.findViewById(R.id.flEmptyState).getVisibility());
  }

  @Test
  public void askingWithoutATicketIsRefused() {
    SignIn.demoUser(rule);
    MyInvoicesActivity activity = open();
    // No camera is set up and nothing is scanned, so the form has no ticket when it is submitted.
    activity.findViewById(R.id.btnAskForInvoice).performClick();
    StubServerRule.settle();
    TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.textSuccessAccountSnackBar);
    assertEquals(activity.getString(R.string.askForInvoice_missingData), toast.getText().toString());
    // No request path may contain billTicket: the refusal happens before any call to the server.
    assertTrue(rule.server().store().requests().stream().noneMatch(r -> r.path.contains("billTicket")));
  }

  @Test
  public void unreadablePhotoShowsTheScanError() throws Exception {
    SignIn.demoUser(rule);
    cameraAvailable();
    MyInvoicesActivity activity = open();
    activity.findViewById(R.id.btnScanerTicket).performClick();
    photographTicket(activity, "T-9999"); // a QR code, but of no ticket of the store
    // The toast uses a custom view, so its message is read from that view's
    // textSuccessAccountSnackBar.
    TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.textSuccessAccountSnackBar);
    assertEquals(activity.getString(R.string.askForInvoice_scanError), toast.getText().toString());
    // The ticket card stays hidden, so no folio or amount is shown after the failed scan.
    assertEquals(android.view.View.GONE, activity.findViewById(R.id.cardViewTicketData).getVisibility());
  }
}
