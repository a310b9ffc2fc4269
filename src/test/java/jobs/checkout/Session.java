package jobs.checkout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity;
import org.junit.rules.ExternalResource;
import stubserver.CheckoutEndpoints;
import stubserver.Store;
import testsupport.StubServerRule;

/** The demo user's account and orders on the stand-in server (testsupport.SignIn signs the user in). */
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

  /**
   * A delivery order of the user placed with the body the checkout sends (POST api/v3/orders: an OXXO Go
   * cart of two colas, cash, at "a-centro" in cov-cdmx-centro), as the server keeps it once it has
   * reached the status given; the test names it orderId ("D00001", placed 2026-03-10).
   */
  static JsonObject placedOrder(StubServerRule rule, Store.User user, String orderId, String status) {
    JsonObject address = new JsonObject();
    address.addProperty("id", "a-centro");
    address.addProperty("full_line", "Avenida Juárez 10, Centro");
    synchronized (rule.server().store()) {
      JsonArray addresses = CheckoutEndpoints.addresses(rule.server().store(), user);
      if (addresses.size() == 0) addresses.add(address);
    }
    String body = "{\"type\":\"GO\",\"attributes\":{\"address_id\":\"a-centro\",\"payment_method\":\"cash\","
        + "\"is_monthly_installments\":false,\"monthly_installments\":0,\"cash_reference\":\"\",\"slot\":{},"
        + "\"products\":[{\"sku\":\"7501055300075\",\"quantity\":2}]}}";
    java.util.Map<String, java.util.List<String>> headers = java.util.Map.of(
        "Authorization", java.util.List.of("Bearer " + rule.server().store().openSession(user).idToken),
        "Content-Type", java.util.List.of("application/json"));
    stubserver.Reply placed = rule.server().dispatch("POST", "/api/v3/orders", "coverage_area_id=cov-cdmx-centro&premia_beta=true", headers, body);
    if (placed.status != 200) throw new AssertionError("the order was refused: " + placed.body);
    synchronized (rule.server().store()) {
      JsonArray orders = (JsonArray) rule.server().store().data.get("orders:" + user.id);
      JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
      order.addProperty("order_id", orderId);
      order.addProperty("short_id", "D00001");
      order.addProperty("status", status);
      order.addProperty("date", "2026-03-10T18:30:00Z");
      return order;
    }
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
