package jobs.account;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.lannenia.mioxxo.R;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import app.preferences.PreferenceHelper;
import androidx.test.core.app.ApplicationProvider;
import app.session.AppPreferences;
import stubserver.Store;
import testsupport.StubServerRule;

/** The demo user's account on the stand-in server, the app's preferences (testsupport.SignIn signs in), and orders placed as the app places them. */
final class Login {
  private Login() {
  }

  static Store.User demoUser(StubServerRule rule) {
    return rule.server().store().userByUsername("5512345678");
  }

  static AppPreferences prefs() {
    Context app = ApplicationProvider.getApplicationContext();
    return new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app));
  }

  /**
   * Pays the demo user's CFE bill (catalogue "utilityBills") by card on the app's backend, as the bill
   * checkout sends it: $456.50 plus the $12.00 fee.
   */
  static void payCfeBill(String token) throws Exception {
    placeOrder(token, "{\"type\":\"utility\",\"attributes\":{\"payment_method\":\"card\",\"card_id\":\"card-0001\","
        + "\"item\":\"cfe-bill\",\"reference\":\"012345678901\",\"code\":\"CFE-7781\",\"utility_id\":\"cfe\",\"amount\":45650}}");
  }

  /** Tops up 5598765432 with AT&T's $50 (catalogue "carrierSections") by card, as the top-up checkout sends it. */
  static void topUpAtt50(String token) throws Exception {
    placeOrder(token, "{\"type\":\"carrier\",\"attributes\":{\"payment_method\":\"card\",\"card_id\":\"card-0001\","
        + "\"item\":\"att-50\",\"phone\":\"5598765432\"},\"payWithPoints\":0}");
  }

  private static void placeOrder(String token, String body) throws Exception {
    Context app = ApplicationProvider.getApplicationContext();
    HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.api_url) + "services/v1/orders").openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "application/json");
    c.setRequestProperty("Authorization", "Bearer " + token);
    try (OutputStream out = c.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    assertEquals(200, c.getResponseCode());
    c.disconnect();
  }
}
