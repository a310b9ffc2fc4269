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
import testsupport.StubServerRule;

/** Job 1: the delivery home (FeaturedProductsActivity hosting DeliveryHomeFragment). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryHomeTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /** Opened as SelectTypeOrderDialog opens it, for the coverage area of the chosen address. */
  private Activity open(String coverageId) {
    chooseCoverage(coverageId);
    Intent intent = new Intent(CatalogueSupport.app(), FeaturedProductsActivity.class)
        .putExtra("COVERAGE_ID_ORDER", coverageId)
        .putExtra("TYPE_ORDER", "GO")
        .putExtra("ESTIMATED_TIME", "30 min");
    Activity activity = Robolectric.buildActivity(FeaturedProductsActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void anAreaTheServerDoesNotServeShowsTheErrorView() {
    Activity activity = open("cov-unknown");
    List<String> shown = texts(activity.getWindow().getDecorView());

    assertTrue(shown.toString(), shown.contains(activity.getString(R.string.location_searchaddress_error_title)));
    assertFalse(shown.toString(), shown.contains("Promociones de la semana"));
  }
}
