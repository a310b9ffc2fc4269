/*
 * Opens EcommerceActivity against the stub server and checks the event fragment tagged "E-Commerce
 * Event Data": its title and product list, adding a product to the local cart, the cart screen
 * that follows, sharing the event, and the error view when the catalog request fails. open builds
 * and sets up the activity and settles pending server calls; event looks the fragment up and fails
 * the test if it is absent. setUp signs in and opens the database that the add-to-cart test reads
 * through productDao, and tearDown closes it.
 */
package jobs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase;
import com.eldevex.oxxo_core.delivery.products.model.Product;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity;
import com.lannenia.mioxxo.ui.e_commerce.EcommerceActivity;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import stubserver.Reply;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** The e-commerce event with its products, cart and share (EcommerceActivity → ECommerceFragment). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EcommerceTest {
  @Rule public StubServerRule rule = new StubServerRule();
  private MiOxxoDatabase db;

  @Before
  public void setUp() {
    SignIn.demoUser(rule);
    db = MiOxxoDatabase.Companion.createDatabase(ApplicationProvider.getApplicationContext());
  }

  @After
  public void tearDown() {
    db.close();
  }

  /** As the transaction history and the experiences screen open it. */
  private EcommerceActivity open() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EcommerceActivity.class);
    EcommerceActivity activity = Robolectric.buildActivity(EcommerceActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  private static View event(EcommerceActivity activity) {
    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("E-Commerce Event Data");
    assertNotNull(fragment);
    return fragment.requireView();
  }

  @Test
  public void theEventShowsItsProductsAndAddingOnePutsItInTheEcommerceCart() {
    EcommerceActivity activity = open();
    View screen = event(activity);
    assertEquals("Álbum oficial del Mundial", ((TextView) screen.findViewById(R.id.txtECommerceTitle)).getText().toString());
    RecyclerView products = screen.findViewById(R.id.rveCommerceProductsDynamicContent);
    // Rows exist only after layout, so the list is measured and laid out before its texts are
    // read.
    products.measure(0, 0);
    products.layout(0, 0, 1080, 4000);
    List<String> texts = Views.texts(products);
    assertTrue(texts.toString(), texts.contains("Álbum pasta suave"));
    assertTrue(texts.toString(), texts.contains("Caja con 50 sobres"));

    // A single click on the first row's add button, so the saved quantity must be 1.
    products.getChildAt(0).findViewById(R.id.addAmountProduct).performClick();
    StubServerRule.settle();

    AtomicReference<Product> saved = new AtomicReference<>();
    // The lookup runs on a separate thread that is joined, and the result is passed back through
    // the AtomicReference.
    Thread t = new Thread(() -> saved.set(db.productDao().getProductBySku("PANINI-ALB-01")));
    t.start();
    try {
      t.join();
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    assertNotNull(saved.get());
    assertEquals(1, saved.get().getQuantity());
    // The same value EcommerceOrderTest seeds for its cart row.
    assertEquals("PANNINI", saved.get().getCar_selected());

    // The cart bar opens "Mi pedido" with the album's row and its total.
    screen.findViewById(R.id.clBottomNavigationContainer).performClick();
    // The cart bar only starts an intent, so the test builds CheckoutFlowActivity from that intent
    // itself.
    CheckoutFlowActivity cart = Robolectric.buildActivity(CheckoutFlowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    StubServerRule.settle();
    RecyclerView rows = cart.findViewById(R.id.rvProductsList);
    rows.measure(0, 0);
    rows.layout(0, 0, 1080, 4000);
    assertTrue(Views.texts(rows).toString(), Views.texts(rows).contains("Álbum pasta suave"));
    // One album at 4900 cents shows as $49.00 MXN.
    assertEquals("$49.00 MXN", ((TextView) cart.findViewById(R.id.textTotalPriceCount)).getText().toString());
  }

  @Test
  public void shareSendsTheEventsLink() {
    EcommerceActivity activity = open();
    View share = event(activity).findViewById(R.id.fbShareecommercePorduct);
    assertEquals(View.VISIBLE, share.getVisibility());

    share.performClick();

    // The chooser is looked for on the application's shadow first and then on the activity's, so
    // either way of starting it is accepted.
    Intent chooser = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    if (chooser == null) chooser = shadowOf(activity).getNextStartedActivity();
    assertNotNull(chooser);
    // The chooser wraps the actual send intent in EXTRA_INTENT, and that intent carries the link.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("https://mioxxo.example.com/e/panini", send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void aServerErrorShowsTheErrorViewInsteadOfTheEvent() {
    // The route is replaced before open, so the catalog request the screen makes while opening
    // gets a 500.
    rule.server().router().get("/api/v3/ecommerce/catalogs/product", req -> Reply.error(500, "server_error", "Falla"));
    EcommerceActivity activity = open();
    View screen = event(activity);

    assertEquals(View.VISIBLE, screen.findViewById(R.id.eCommerceDynamicContentErrors).getVisibility());
    assertEquals(View.GONE, screen.findViewById(R.id.ncECommerceDynamicContent).getVisibility());
    assertEquals(activity.getString(R.string.location_searchaddress_error_title),
        ((TextView) screen.findViewById(R.id.errorTitle)).getText().toString());
  }
}
