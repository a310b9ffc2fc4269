package jobs.catalogue;

import static jobs.catalogue.CatalogueSupport.COVERAGE;
import static jobs.catalogue.CatalogueSupport.chooseCoverage;
import static jobs.catalogue.CatalogueSupport.requests;
import static jobs.catalogue.CatalogueSupport.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories;
import com.google.android.material.tabs.TabLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.StubServerRule;

/** Job 2: the products of a category with its subcategory tabs (SubCategoriesFragment). */
@RunWith(RobolectricTestRunner.class)
public class CategoryProductsTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /** Opened as the delivery home opens a category it was sent to. */
  private Activity openBebidas() {
    chooseCoverage(COVERAGE);
    ProductCategories bebidas = new ProductCategories(null, "cat-bebidas", "", "Bebidas", 1, null, true, "active");
    Intent intent = new Intent(CatalogueSupport.app(), ProductCategoriesActivity.class)
        .putExtra("GO_TO_PRODUCT_BY_CATEGORIES", true)
        .putExtra("PRODUCT_BY_CATEGORIES_PARAMS", bebidas);
    Activity activity = Robolectric.buildActivity(ProductCategoriesActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void showsTheCategoryProductsAndASubcategoryTabAsksForItsOwn() {
    Activity activity = openBebidas();
    List<String> shown = texts(activity.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.contains("Refrescos"));
    assertTrue(shown.toString(), shown.contains("Aguas"));
    assertTrue(shown.toString(), shown.contains("Refresco Cola 600 ml"));
    assertTrue(shown.toString(), shown.contains("Agua natural 1 L"));
    assertFalse(shown.toString(), shown.contains("Papas saladas 45 g"));

    // The screen selects its first tab a moment after the tabs are built; the user taps after that.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    StubServerRule.settle();
    TabLayout tabs = activity.findViewById(R.id.tabsSubcategories);
    for (int i = 0; i < tabs.getTabCount(); i++) {
      if ("Aguas".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
    }
    StubServerRule.settle();
    shown = texts(activity.getWindow().getDecorView());
    List<Store.Recorded> asked = requests(rule, "GET", "/api/v3/catalogs/products");
    assertTrue(CatalogueSupport.received(rule), asked.stream().anyMatch(r -> r.query.contains("category_id=sub-aguas")));
    assertTrue(shown.toString(), shown.contains("Agua natural 1 L"));
  }
}
