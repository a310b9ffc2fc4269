package jobs.checkout;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity;
import org.junit.rules.ExternalResource;
import stubserver.CheckoutEndpoints;
import stubserver.Store;
import testsupport.StubServerRule;

/** Puts the demo user's session (opened on the stand-in server) into the app's preferences, as the log-in does. */
final class Session {
  private Session() {
  }

  /** PostCheckoutActivity keeps its back stack in a static: empty before and after each test. */
  static ExternalResource emptyPostCheckoutBackStack() {
    return new ExternalResource() {
      @Override
      protected void before() {
        PostCheckoutActivity.Companion.getBackStack().clear();
      }

      @Override
      protected void after() {
        PostCheckoutActivity.Companion.getBackStack().clear();
      }
    };
  }

  static Store.User demoUser(StubServerRule rule) {
    return rule.server().store().userByUsername("5512345678");
  }

  static Store.User logIn(StubServerRule rule) {
    Store.User user = demoUser(rule);
    Store.Session s = rule.server().store().openSession(user);
    Context app = ApplicationProvider.getApplicationContext();
    AppPreferences prefs = new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app));
    prefs.setBearerToken(s.idToken);
    prefs.setRefreshToken(s.refreshToken);
    prefs.setPhoneNumber(user.username);
    prefs.setEmail(user.field("email"));
    return user;
  }

  /** Keeps a placed delivery order of the user on the server (as POST api/v3/orders leaves it): two colas, cash, at "a-centro". */
  static JsonObject placedOrder(StubServerRule rule, Store.User user, String orderId, String status) {
    JsonObject address = new JsonObject();
    address.addProperty("id", "a-centro");
    address.addProperty("full_line", "Avenida Juárez 10, Centro");
    JsonObject line = new JsonObject();
    line.addProperty("sku", "7501055300075");
    line.addProperty("quantity", 2);
    line.addProperty("price", 1800);
    JsonArray lines = new JsonArray();
    lines.add(line);
    JsonObject order = new JsonObject();
    order.addProperty("order_id", orderId);
    order.addProperty("short_id", "D00001");
    order.addProperty("status", status);
    order.addProperty("date", "2026-03-10T18:30:00Z");
    order.addProperty("address_id", "a-centro");
    order.addProperty("payment_method", "cash");
    order.addProperty("card_id", "");
    order.add("products", lines);
    order.addProperty("subtotal", 3600);
    order.addProperty("delivery_fee", 2900);
    order.addProperty("total", 6500);
    synchronized (rule.server().store()) {
      JsonArray addresses = CheckoutEndpoints.addresses(rule.server().store(), user);
      if (addresses.size() == 0) addresses.add(address);
      JsonArray orders = (JsonArray) rule.server().store().data.computeIfAbsent("orders:" + user.id, k -> new JsonArray());
      orders.add(order);
    }
    return order;
  }

  /** One of the user's orders as the server keeps it. */
  static JsonObject orderOf(StubServerRule rule, Store.User user, String orderId) {
    synchronized (rule.server().store()) {
      for (com.google.gson.JsonElement e : (JsonArray) rule.server().store().data.get("orders:" + user.id)) {
        if (e.getAsJsonObject().get("order_id").getAsString().equals(orderId)) return e.getAsJsonObject();
      }
    }
    return null;
  }
}
