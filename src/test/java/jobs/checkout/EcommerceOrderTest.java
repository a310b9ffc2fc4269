/*
 * Walks the e-commerce checkout in CheckoutFlowActivity from the cart to a placed order and checks
 * what the stub server stores. setUp grants both location permissions, signs in, marks the active
 * cart as e-commerce in shared preferences, saves the a-roma shipping address on the server and
 * inserts two albums into the local database. Each test calls open, which builds the activity with
 * the extras the e-commerce cart passes, then toSummary, which presses continue, answers the
 * location screen with the same address, picks OXXO Pay and returns the summary fragment. tearDown
 * closes the database and resets ProductsViewModel's static storeType to "DELIVERY" so the value
 * does not carry into later tests.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.resources.SharedPrefsHelper;
import app.resources.ViewIds;
import com.eldevex.oxxo_core.core.database.Address;
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase;
import com.eldevex.oxxo_core.delivery.products.model.Product;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity;
import com.lannenia.mioxxo.ui.delivery.location.DeliveryLocationActivity;
import favorites.ProductsViewModel;
import java.lang.reflect.Field;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import stubserver.CheckoutEndpoints;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Placing an e-commerce order from its cart (CheckoutFlowActivity as ECommerceFragment opens it → location → OXXO Pay → summary). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EcommerceOrderTest {
  @Rule public StubServerRule rule = new StubServerRule();
  private MiOxxoDatabase db;
  private Store.User user;

  @Before
  public void setUp() {
    Application app = ApplicationProvider.getApplicationContext();
    // Granted before any activity starts, so the flow never has to ask for location access.
    shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    user = SignIn.demoUser(rule);
    // As the event screen leaves it.
    SharedPrefsHelper.INSTANCE.getSharedPreferences(app).edit().putString("ACTIVE_CART_TYPE", "ECOMMERCE").commit();
    // The shipping address as the location screen saved it on the server.
    JsonObject saved = new JsonObject();
    saved.addProperty("id", "a-roma");
    saved.addProperty("street", "Calle Durango");
    // Same id and feature as the Address that toSummary returns from the location screen, so the
    // chosen address matches one the server holds.
    saved.addProperty("feature", "ecommerce");
    // The store is changed under its own lock, as the sold-out test also does, so this write
    // cannot interleave with a request the stub server is handling.
    synchronized (rule.server().store()) {
      CheckoutEndpoints.addresses(rule.server().store(), user).add(saved);
    }
    db = MiOxxoDatabase.Companion.createDatabase(app);
    Product album = new Product();
    album.setSku("PANINI-ALB-01");
    album.setId("eprod-1");
    album.setName("Álbum pasta suave");
    album.setPrice(4900);
    // Two albums at 4900 each: 2 * 4900 + 9900 delivery = 19700, the total the placing test
    // expects.
    album.setQuantity(2);
    album.setInStock(true);
    // The same value the event screen writes when a product is added, which marks the row as part
    // of the e-commerce cart.
    album.setCar_selected("PANNINI");
    // The insert runs on a separate thread that is joined, so the row exists before the test opens
    // the activity; an interrupt becomes a test failure.
    Thread t = new Thread(() -> db.productDao().insertProducts(Collections.singletonList(album)));
    t.start();
    try {
      t.join();
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  @After
  public void tearDown() throws Exception {
    db.close();
    // storeType is a static field, so it is reached by reflection and set on null rather than on
    // an instance.
    Field storeType = ProductsViewModel.class.getDeclaredField("storeType");
    storeType.setAccessible(true);
    storeType.set(null, "DELIVERY");
  }

  /** From the e-commerce cart: continue, come back from the location screen with the address, pay with OXXO Pay. */
  private Fragment toSummary(CheckoutFlowActivity activity) {
    activity.findViewById(ViewIds.bottomContinueToCheckout).performClick();
    StubServerRule.settle();
    // The location screen is not run; its intent is only checked and then answered with a result.
    Intent location = shadowOf(activity).getNextStartedActivity();
    assertNotNull(location);
    assertEquals(DeliveryLocationActivity.class.getName(), location.getComponent().getClassName());
    assertTrue(location.getBooleanExtra("COME_FROM_ECOMMERCE_BEHAVIOR", false));
    Address address = new Address();
    address.setAddressId("a-roma");
    address.setStreet("Calle Durango");
    address.setExterior("120");
    address.setNeighborhood("Roma Norte");
    address.setFeature("ecommerce");
    // Delivers RESULT_OK with the address under the "ecommerce" extra, as the location screen
    // would return it.
    shadowOf(activity).receiveResult(location, Activity.RESULT_OK, new Intent().putExtra("ecommerce", address));
    // Idling runs the posted result handling on the main looper, then settling finishes the server
    // calls it starts.
    shadowOf(Looper.getMainLooper()).idle();
    StubServerRule.settle();

    Fragment payment = activity.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodFragment");
    assertNotNull(payment);
    RecyclerView methods = payment.requireView().findViewById(ViewIds.paymentMethodsCardList);
    // A RecyclerView creates its rows only once laid out, so without measure and layout the list
    // has no children and neither the text check nor findViewById finds anything.
    methods.measure(0, 0);
    methods.layout(0, 0, 1080, 4000);
    assertTrue(testsupport.Views.texts(methods).contains(activity.getString(R.string.paymentOptions_OXXOpay_tittle)));
    // The OXXO Pay row is the one reached through the cash item container id.
    methods.findViewById(ViewIds.selectPaymentMethodCashItemContainer).performClick();
    payment.requireView().findViewById(ViewIds.selectPaymentMethodNextButton).performClick();
    StubServerRule.settle();
    Fragment summary = activity.getSupportFragmentManager().findFragmentByTag("CheckoutResumeFragment");
    assertNotNull(summary);
    return summary;
  }

  private CheckoutFlowActivity open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CheckoutFlowActivity.class)
        .putExtra("COME_FROM_ECOMMERCE_BEHAVIOR", true).putExtra("OXXO_PAY_AVAILABLE", true).putExtra("AVAILABLE_CARD", false);
    CheckoutFlowActivity activity = Robolectric.buildActivity(CheckoutFlowActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void payingWithOxxoPayPlacesTheOrderPendingPaymentAndOpensItsDetail() {
    CheckoutFlowActivity activity = open();
    View summary = toSummary(activity).requireView();
    // $99.00 is the 9900 delivery fee.
    assertEquals("$99.00", ((TextView) summary.findViewById(R.id.serviceFeeLabel)).getText().toString());

    summary.findViewById(ViewIds.serviceCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();

    // Orders are kept in the store under "orders:" plus the user id.
    JsonArray orders = (JsonArray) rule.server().store().data.get("orders:" + user.id);
    assertNotNull(orders);
    JsonObject order = orders.get(0).getAsJsonObject();
    assertEquals("ecommerce", order.get("type").getAsString());
    assertEquals("a-roma", order.get("address_id").getAsString());
    assertEquals("oxxopay", order.get("payment_method").getAsString());
    assertEquals("paid_pending", order.get("status").getAsString());
    assertEquals(2, order.getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsInt());
    // 2 * 4900 + 9900 = 19700.
    assertEquals(2 * 4900 + 9900, order.get("total").getAsInt());
    assertTrue(order.has("oxxo_pay"));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertNotNull(started);
    assertEquals("com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity", started.getComponent().getClassName());
    // The detail opens for the order just placed, with the same ORDER_ID and
    // EXPERIENCES_EXCLUSIVES extras that EcommerceOrderDetailTest opens it with.
    assertEquals(order.get("order_id").getAsString(), started.getStringExtra("ORDER_ID"));
    assertTrue(started.getBooleanExtra("EXPERIENCES_EXCLUSIVES", false));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void anAlbumSoldOutMeanwhilePlacesNoOrderAndShowsTheError() {
    JsonObject sold = new JsonObject();
    // A sold count for the album's SKU is stored before the activity opens, and the order for it
    // is then expected to be refused.
    sold.addProperty("PANINI-ALB-01", 39);
    synchronized (rule.server().store()) {
      rule.server().store().data.put("ecommerce.sold", sold);
    }
    CheckoutFlowActivity activity = open();
    View summary = toSummary(activity).requireView();

    summary.findViewById(ViewIds.serviceCheckoutPlaceOrderButton).performClick();
    StubServerRule.settle();

    // No orders key at all, not just an empty list.
    assertNull(rule.server().store().data.get("orders:" + user.id));
    assertEquals(View.VISIBLE, summary.findViewById(R.id.serviceCheckoutErrorView).getVisibility());
    assertTrue(!activity.isFinishing());
  }
}
