/*
 * Checks the payments landing and its grids on a home opened in Robolectric against a stub server,
 * with the demo user signed in and the city chosen before each test. The first test taps the
 * home's payments tile, reads the top-up and services carousels through names, and checks that a
 * service tile starts the bill flow with that service's id. The other tests open the home straight
 * onto a route through openGrid and check the grid's rows and their click. The last test checks
 * that a failing banner request still leaves the carrier rows visible.
 */
package jobs.payments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import org.robolectric.RobolectricTestRunner;
import app.checkout5.PaymentsFragment;
import app.checkout5.PaymentsGridFragment;
import app.resources.ViewIds;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import com.lannenia.mioxxo.ui.payments.ServicesFlowActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** The landing of top-ups and services from the home's tile, and the grid of all bill services ("services_home" route). */
@RunWith(RobolectricTestRunner.class)
public class PaymentsLandingTest {
  /**
   * The tests send replies through this rule's server router and read the requests its store
   * recorded.
   */
  @Rule public StubServerRule rule = new StubServerRule();

  /** The names in a landing section's carousel (its last tile is "see all"). */
  private static List<String> names(View section) {
    // findViewHolderForAdapterPosition only finds holders of rows that are laid out, so the list
    // is measured and laid out first; the wide 4000-pixel bounds give room for every tile, the
    // see-all one included.
    RecyclerView list = section.findViewById(ViewIds.paymentsList);
    list.measure(0, 0);
    list.layout(0, 0, 4000, 1920);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      // Each name comes from the row's paymentItemName view, so a row left out of the layout would
      // give a null holder and fail here.
      names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds.paymentItemName)).getText().toString());
    }
    return names;
  }

  /** The city comes first, as the launcher's location flow asks for it before any home opens. */
  @org.junit.Before
  public void chooseCity() {
    testsupport.LocationFlow.monterrey();
  }

  @Test
  public void paymentsTileOpensTheLandingOfTheServerCarriersAndServices() {
    SignIn.demoUser(rule);
    Application app = ApplicationProvider.getApplicationContext();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // settle is called after setup and again after the tap, so the tile and the landing are
    // checked only after the server's replies are handled.
    StubServerRule.settle();
    Views.tap(home.findViewById(ViewIds.rvDashboard), "Pagos y recargas");
    StubServerRule.settle();

    PaymentsFragment landing = Views.fragment(home, PaymentsFragment.class);
    View topUps = landing.requireView().findViewById(ViewIds.paymentsTopUpView);
    View services = landing.requireView().findViewById(ViewIds.paymentsServicesView);
    assertEquals("Recargas", ((TextView) topUps.findViewById(ViewIds.paymentsTitleText)).getText().toString());
    // Each carousel shows the server's two entries and then the see-all tile, three names in all.
    assertEquals(List.of("Telcel", "AT&T", "Ver todo"), names(topUps));
    assertEquals("Servicios", ((TextView) services.findViewById(ViewIds.paymentsTitleText)).getText().toString());
    assertEquals(List.of("CFE Luz", "Telmex", "Ver todo"), names(services));

    RecyclerView list = services.findViewById(ViewIds.paymentsList);
    // Position 1 is the second services tile, so the started flow must carry that service's id,
    // the lower-case key checked below.
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(ServicesFlowActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("telmex", started.getStringExtra("SERVICE_PROVIDER_ID"));
  }

  /** Opens the home on that route and returns its payments grid, with the grid's list laid out. */
  private static PaymentsGridFragment openGrid(String route) {
    // The GO_TO_SOMEWHERE extra carries the route the home opens on, such as services_home or
    // top_ups.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class).putExtra("GO_TO_SOMEWHERE", route);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    StubServerRule.settle();
    PaymentsGridFragment grid = Views.fragment(home, PaymentsGridFragment.class);
    RecyclerView list = grid.requireView().findViewById(ViewIds.rvList);
    // The grid's list is laid out at 1080 by 1920 so callers can take view holders for its rows.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    return grid;
  }

  @Test
  public void servicesGridListsTheServerServicesAndOpensTheBillFlow() {
    SignIn.demoUser(rule);
    Application app = ApplicationProvider.getApplicationContext();
    RecyclerView list = openGrid("services_home").requireView().findViewById(ViewIds.rvList);
    // The server's two bill services give two rows, and the first row takes the name of the first
    // service.
    assertEquals(2, list.getAdapter().getItemCount());
    TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.titlePaymentgeName);
    assertEquals("CFE Luz", first.getText().toString());

    // Clicking the first row starts the bill flow with the first service's id.
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(ServicesFlowActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("cfe", started.getStringExtra("SERVICE_PROVIDER_ID"));
  }

  @Test
  public void topUpsGridKeepsTheCarriersWhenTheBannerFails() {
    SignIn.demoUser(rule);
    // Only the banner route is overridden, answering 500, so the carriers request still succeeds.
    rule.server().router().get("/services/v1/catalogs/carriers/banner/{cityId}", req -> stubserver.Reply.error(500, "server_error", "Falla"));
    PaymentsGridFragment grid = openGrid("top_ups");

    // A failed banner must not switch the grid to its error view; the container stays visible with
    // both carrier rows.
    assertEquals("error view", View.GONE, grid.requireView().findViewById(ViewIds.paymentsGridErrorView).getVisibility());
    assertEquals(View.VISIBLE, grid.requireView().findViewById(ViewIds.nsPaymentsGridContainer).getVisibility());
    RecyclerView list = grid.requireView().findViewById(ViewIds.rvList);
    assertEquals(2, list.getAdapter().getItemCount());
    TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.titlePaymentgeName);
    assertEquals("Telcel", first.getText().toString());
  }
}
