/*
 * Checks the delivery home shown by FeaturedProductsActivity for a coverage area: its carousels,
 * adding a product to the cart, the error view for an area the stub server does not serve, and the
 * delivery-hours dialog at different times. open chooses the coverage, starts the activity with
 * the order extras and settles. Tests then lay out the dashboard list or look for the hours dialog
 * among the activity's fragments. The hours tests set the stub server's clock through mondayAt
 * before calling open, so the screen's schedule check sees that time.
 */
package jobs.catalogue;

import static jobs.catalogue.CatalogueSupport.COVERAGE;
import static jobs.catalogue.CatalogueSupport.chooseCoverage;
import static jobs.catalogue.CatalogueSupport.requests;
import static jobs.catalogue.CatalogueSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The delivery home (FeaturedProductsActivity hosting DeliveryHomeFragment). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryHomeTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /** Opened as SelectTypeOrderDialog opens it, for the coverage area of the chosen address. */
  private Activity open(String coverageId) {
    chooseCoverage(coverageId);
    // TYPE_ORDER GO is what the hours tests later expect as type_store=GO in the schedules
    // request.
    Intent intent = new Intent(CatalogueSupport.app(), FeaturedProductsActivity.class)
        .putExtra("COVERAGE_ID_ORDER", coverageId)
        .putExtra("TYPE_ORDER", "GO")
        .putExtra("ESTIMATED_TIME", "30 min");
    Activity activity = Robolectric.buildActivity(FeaturedProductsActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /** The first carousel of the home, as laid out on the screen. */
  private static android.view.View firstCarousel(Activity activity) {
    // A RecyclerView creates no child views until it is measured and laid out, so layout comes
    // first; an empty dashboard then fails with a clear message.
    CatalogueSupport.layOut(activity.getWindow().getDecorView());
    androidx.recyclerview.widget.RecyclerView sections = activity.findViewById(R.id.rvDashboard);
    assertTrue("no carousel laid out", sections.getChildCount() > 0);
    return sections.getChildAt(0);
  }

  @Test
  public void showsTheAreaFeaturedCarousels() {
    Activity activity = open(COVERAGE);
    List<String> shown = testsupport.Views.texts(firstCarousel(activity));

    // The carousels are titled in capitals.
    assertTrue(shown.toString(), shown.contains("PROMOCIONES DE LA SEMANA"));
    assertTrue(shown.toString(), shown.contains("Refresco Limón 600 ml"));
    List<Store.Recorded> asked = requests(rule, "GET", "/api/v3/catalogs/sections/featured");
    // Exactly one featured-sections request may carry the coverage id, so a repeated fetch fails
    // as well as a missing one.
    assertEquals(CatalogueSupport.received(rule), 1, asked.stream().filter(r -> r.query.contains(COVERAGE)).count());
  }

  @Test
  public void aProductAddedFromACarouselGoesToTheCartAndTheCartBar() {
    SignIn.demoUser(rule);
    Activity activity = open(COVERAGE);
    android.view.View limon = testsupport.Views.withText(firstCarousel(activity), "Refresco Limón 600 ml");
    while (limon.findViewById(R.id.addAmountProduct) == null) limon = (android.view.View) limon.getParent();
    limon.findViewById(R.id.addAmountProduct).performClick();
    StubServerRule.settle();
    CatalogueSupport.layOut(activity.getWindow().getDecorView());

    // One tap adds one unit; the cart bar shows a count of 1 and the total of that single unit,
    // $15.00.
    assertEquals(1, CatalogueSupport.cartQuantity("7501055300082"));
    assertEquals("1", ((android.widget.TextView) activity.findViewById(R.id.tvTotalBadge)).getText().toString());
    assertEquals("$15.00", ((android.widget.TextView) activity.findViewById(R.id.tvTotal)).getText().toString());
  }

  @Test
  public void anAreaTheServerDoesNotServeShowsTheErrorView() {
    // The stub server does not serve cov-unknown, so the error view must show in place of the
    // carousels.
    Activity activity = open("cov-unknown");
    List<String> shown = texts(activity.getWindow().getDecorView());

    assertTrue(shown.toString(), shown.contains(activity.getString(R.string.location_searchaddress_error_title)));
    assertFalse(shown.toString(), shown.contains("PROMOCIONES DE LA SEMANA"));
  }
  /** The server's clock at a time of Monday 14 December 2026 in the delivery areas' time zone. */
  private void mondayAt(int hour, int minute) {
    // The instant is built from the local time in the delivery areas' zone and stored in the stub
    // store under the clock key.
    rule.server().store().data.put("clock", java.time.Clock.fixed(java.time.ZonedDateTime.of(2026, 12, 14, hour, minute, 0, 0,
        java.time.ZoneId.of("America/Mexico_City")).toInstant(), java.time.ZoneOffset.UTC));
  }

  /** The delivery-hours dialog the home shows, or null. */
  private static androidx.fragment.app.DialogFragment hoursDialog(Activity activity) {
    // Settles first, then scans only the activity's own fragments, returning the first
    // delivery-hours dialog found or null.
    StubServerRule.settle();
    for (androidx.fragment.app.Fragment f
        : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (f instanceof app.di.members.DeliveryHoursDialogFragment) return (androidx.fragment.app.DialogFragment) f;
    }
    return null;
  }

  @Test
  public void afterClosingTimeTheHomeShowsTheDeliveryHours() {
    // 23:30 is after the 23:00 Monday close shown in the dialog, so the full weekly hours appear.
    mondayAt(23, 30);
    Activity activity = open(COVERAGE);
    androidx.fragment.app.DialogFragment dialog = hoursDialog(activity);

    List<Store.Recorded> asked = requests(rule, "GET", "/api/v1/deliveries/schedules");
    assertEquals(CatalogueSupport.received(rule), 1, asked.size());
    assertTrue(asked.get(0).query, asked.get(0).query.contains("type_store=GO"));
    assertTrue("no hours dialog", dialog != null);
    android.widget.TextView hours = dialog.requireView().findViewById(R.id.tvHours);
    assertEquals("Lunes a sábado\n07:00 - 23:00\nDomingo\n08:00 - 22:00", hours.getText().toString());
    // Continue must dismiss it: afterwards the dialog is either gone or no longer showing.
    testsupport.Views.tap(dialog.requireView(), activity.getString(R.string.core_continue_button));
    StubServerRule.settle();
    assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
  }

  @Test
  public void shortlyBeforeClosingTheHomeWarnsThatDeliveryClosesSoon() {
    // 22:45 is fifteen minutes before the 23:00 close, which the test expects to bring the
    // closing-soon message.
    mondayAt(22, 45);
    Activity activity = open(COVERAGE);
    androidx.fragment.app.DialogFragment dialog = hoursDialog(activity);

    assertTrue("no hours dialog", dialog != null);
    List<String> shown = testsupport.Views.texts(dialog.requireView());
    assertTrue(shown.toString(), shown.contains(activity.getString(R.string.service_time_closesoon)));
  }

  @Test
  public void whileOpenTheHomeShowsNoHoursDialog() {
    // At noon the schedule is still requested exactly once, but no dialog may appear.
    mondayAt(12, 0);
    Activity activity = open(COVERAGE);

    assertEquals(CatalogueSupport.received(rule), 1, requests(rule, "GET", "/api/v1/deliveries/schedules").size());
    assertTrue(hoursDialog(activity) == null);
  }
}
