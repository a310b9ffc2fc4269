package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.resources.ViewIds;
import app.session.AppPreferences;
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity;
import com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** The home's order types: "OXXO Go" and "Súper" open the delivery home for the user's address. */
@RunWith(RobolectricTestRunner.class)
public class HomeOrderTypesTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private final Application app = ApplicationProvider.getApplicationContext();

  /** The user's address in Centro, CDMX (in both the GO and the SUPER coverage), as the address form posts it. */
  private void postAddress() throws Exception {
    String token = new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app)).getBearerToken();
    HttpURLConnection post = (HttpURLConnection) new URL(rule.server().baseUrl() + "api/v1/customers/addresses").openConnection();
    post.setRequestMethod("POST");
    post.setDoOutput(true);
    post.setRequestProperty("Authorization", "Bearer " + token);
    post.setRequestProperty("Content-Type", "application/json");
    post.getOutputStream().write("{\"street\":\"Avenida Juárez\",\"exterior\":\"10\",\"lat\":19.4352,\"lng\":-99.1412}"
        .getBytes(StandardCharsets.UTF_8));
    assertEquals(200, post.getResponseCode());
  }

  @Test
  public void orderTypesOpenTheDeliveryHomeOfTheAddress() throws Exception {
    Screens.device(app);
    testsupport.LocationFlow.monterrey();
    SignIn.demoUser(rule);
    postAddress();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    StubServerRule.settle();
    View root = home.getWindow().getDecorView();

    // The first tap finds the address on the server; the order type picker opens the GO home.
    Views.tap(root, "OXXO Go");
    StubServerRule.settle();
    Intent go = Screens.next(app, FeaturedProductsActivity.class);
    assertEquals("GO", go.getStringExtra("TYPE_ORDER"));
    assertEquals("cov-cdmx-centro", go.getStringExtra("COVERAGE_ID_ORDER"));

    // Back on the home, the address is saved on the device: "Súper" opens the SUPER home.
    Views.tap(root, "Súper");
    StubServerRule.settle();
    Intent superHome = Screens.next(app, FeaturedProductsActivity.class);
    assertEquals("SUPER", superHome.getStringExtra("TYPE_ORDER"));
    assertEquals("cov-cdmx-super", superHome.getStringExtra("COVERAGE_ID_ORDER"));
  }

  @Test
  public void userWithNoAddressPickingAnOrderTypeOpensTheLocationPicker() {
    Screens.device(app);
    testsupport.LocationFlow.monterrey();
    SignIn.demoUser(rule);
    // The delivery route the history's delivery empty state opens the home with: the order-type picker.
    Intent route = new Intent(app, HomeActivity.class).putExtra("GO_TO_SOMEWHERE", "delivery_home");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, route).setup().get();
    StubServerRule.settle();
    Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("SELECT_TYPE_ORDER");
    assertNotNull("no order-type picker", dialog);

    // No address on the server nor on the device: picking the "OXXO Go" row asks for the location.
    View goTitle = Views.withText(dialog.requireView(), "OXXO Go");
    assertNotNull("no OXXO Go row in " + Views.texts(dialog.requireView()), goTitle);
    while (shadowOf(home).getNextStartedActivityForResult() != null) {
      // the screens the start opened (the location flow's onboarding) are not this pick's
    }
    ((View) goTitle.getParent()).findViewById(ViewIds.clItemElementTypeOrder).performClick();
    StubServerRule.settle();
    ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
    assertNotNull("no activity started for a result", picker);
    assertEquals(DeliveryLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
  }
}
