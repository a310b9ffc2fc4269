/*
 * Drives the category products screen through Robolectric against a stub server and checks both
 * what it shows and which product requests it sends. Each test opens ProductCategoriesActivity
 * with intent extras and calls StubServerRule.settle before reading views. It then reads the
 * on-screen texts or the recorded requests through CatalogueSupport. Tests that tap tabs, filter
 * or scroll first idle the main looper for a second, as openBebidasSettled does, so the first
 * tab's selection has happened. Request checks look at recorded query strings, taking the last one
 * when several were sent.
 */
package jobs.catalogue;

import static jobs.catalogue.CatalogueSupport.COVERAGE;
import static jobs.catalogue.CatalogueSupport.chooseCoverage;
import static jobs.catalogue.CatalogueSupport.requests;
import static jobs.catalogue.CatalogueSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories;
import com.eldevex.oxxo_core.delivery.products.model.SubCategories;
import com.google.android.material.tabs.TabLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** The products of a category with its subcategory tabs (SubCategoriesFragment). */
@RunWith(RobolectricTestRunner.class)
public class CategoryProductsTest {
  /**
   * JUnit builds a new rule instance for each test method, and requests(rule, ...) and
   * CatalogueSupport.received(rule) read what this instance recorded.
   */
  @Rule public final StubServerRule rule = new StubServerRule();

  /** Opened as the delivery home opens a category it was sent to. */
  private Activity openBebidas() {
    // The coverage is chosen before the activity is built, so it is already in place when setup
    // runs.
    chooseCoverage(COVERAGE);
    // The first constructor argument, the subcategories, is null, so the Refrescos and Aguas tabs
    // the first test expects must come from the stub server; cat-bebidas is the category id.
    ProductCategories bebidas = new ProductCategories(null, "cat-bebidas", "", "Bebidas", 1, null, true, "active");
    Intent intent = new Intent(CatalogueSupport.app(), ProductCategoriesActivity.class)
        .putExtra("GO_TO_PRODUCT_BY_CATEGORIES", true)
        .putExtra("PRODUCT_BY_CATEGORIES_PARAMS", bebidas);
    // setup() takes the activity through create, start and resume and makes it visible; settle
    // follows so the screen's first requests are answered before any view is read.
    Activity activity = Robolectric.buildActivity(ProductCategoriesActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void showsTheCategoryProductsAndASubcategoryTabAsksForItsOwn() {
    Activity activity = openBebidas();
    // The whole list of texts is also each assertion's message, so a failure prints what was on
    // screen.
    List<String> shown = texts(activity.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.contains("Refrescos"));
    assertTrue(shown.toString(), shown.contains("Aguas"));
    // Products of both subcategories show before any tab is chosen, while a product outside this
    // category must not.
    assertTrue(shown.toString(), shown.contains("Refresco Cola 600 ml"));
    assertTrue(shown.toString(), shown.contains("Agua natural 1 L"));
    assertFalse(shown.toString(), shown.contains("Papas saladas 45 g"));

    // The screen selects its first tab a moment after the tabs are built; the user taps after that.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    StubServerRule.settle();
    TabLayout tabs = activity.findViewById(R.id.tabsSubcategories);
    // Tabs are matched by label rather than position, so the test does not depend on the order in
    // which the subcategories arrive.
    for (int i = 0; i < tabs.getTabCount(); i++) {
      if ("Aguas".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
    }
    StubServerRule.settle();
    shown = texts(activity.getWindow().getDecorView());
    // Only GET requests to the products path count; the Aguas tab must have asked for its own
    // products by sending its subcategory id as category_id.
    List<Store.Recorded> asked = requests(rule, "GET", "/api/v3/catalogs/products");
    assertTrue(CatalogueSupport.received(rule), asked.stream().anyMatch(r -> r.query.contains("category_id=sub-aguas")));
    assertTrue(shown.toString(), shown.contains("Agua natural 1 L"));
  }

  /** The screen after its first tab is selected, a moment after the tabs are built. */
  private Activity openBebidasSettled() {
    Activity activity = openBebidas();
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    StubServerRule.settle();
    return activity;
  }

  /**
   * Searches the fragment tree depth first: this manager's own tag lookup, then each fragment's
   * child manager in turn, returning the first match or null when no fragment anywhere holds the
   * tag. The recursion lets the filter sheet be found even when it is attached under a child
   * fragment manager rather than the activity's.
   */
  private static androidx.fragment.app.Fragment find(androidx.fragment.app.FragmentManager fm, String tag) {
    androidx.fragment.app.Fragment f = fm.findFragmentByTag(tag);
    if (f != null) return f;
    for (androidx.fragment.app.Fragment child : fm.getFragments()) {
      f = find(child.getChildFragmentManager(), tag);
      if (f != null) return f;
    }
    return null;
  }

  /**
   * Taps the filter button and settles, then fails at once if no fragment carries the filter
   * dialog's tag; requireView gives the sheet's root for finding its controls.
   */
  private View openFilter(Activity activity) {
    activity.findViewById(R.id.llFilterButtonContent).performClick();
    StubServerRule.settle();
    androidx.fragment.app.Fragment sheet =
        find(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "OxxoFilterDialog");
    assertNotNull(sheet);
    return sheet.requireView();
  }

  /**
   * Reads only the product grid, so tab labels and filter texts don't count as products shown.
   */
  private List<String> grid(Activity activity) {
    return texts(activity.findViewById(R.id.rvProductCategories));
  }

  /**
   * The slider's 10 and 16 are expected in the request multiplied by 100, as price_min=1000 and
   * price_max=1600, and A to Z as field_order=name with type_order=asc. The indexOf >= 0 check
   * stops a missing Agua (index -1) from passing the order check, since -1 is smaller than any
   * index.
   */
  @Test
  public void theFilterSheetSortsByNameWithinAPriceRangeAndClearingRestoresTheDefault() {
    Activity activity = openBebidasSettled();
    View sheet = openFilter(activity);
    ((com.google.android.material.slider.RangeSlider) sheet.findViewById(R.id.rangeSlider)).setValues(10f, 16f);
    ((android.widget.RadioButton) sheet.findViewById(R.id.rbAToZ)).setChecked(true);
    sheet.findViewById(R.id.btnApplyFilters).performClick();
    StubServerRule.settle();

    List<Store.Recorded> asked = requests(rule, "GET", "/api/v3/catalogs/products");
    // Only the newest request is checked, because opening the screen and selecting its first tab
    // already sent product requests with the default order.
    String last = asked.get(asked.size() - 1).query;
    assertTrue(last, last.contains("field_order=name") && last.contains("type_order=asc"));
    assertTrue(last, last.contains("price_min=1000") && last.contains("price_max=1600"));
    List<String> shown = grid(activity);
    assertFalse(shown.toString(), shown.contains("Refresco Cola 600 ml"));
    assertTrue(shown.toString(), shown.indexOf("Agua natural 1 L") >= 0
        && shown.indexOf("Agua natural 1 L") < shown.indexOf("Refresco Limón 600 ml"));

    // A fresh sheet is opened for clearing; clearing must send the default order,
    // field_order=price_offer with type_order=desc, and bring the cola back into the grid.
    openFilter(activity).findViewById(R.id.tvClearFilters).performClick();
    StubServerRule.settle();
    asked = requests(rule, "GET", "/api/v3/catalogs/products");
    last = asked.get(asked.size() - 1).query;
    assertTrue(last, last.contains("field_order=price_offer") && last.contains("type_order=desc"));
    assertTrue(grid(activity).toString(), grid(activity).contains("Refresco Cola 600 ml"));
  }

  @Test
  public void aLoggedInUsersSubcategoryTabKeepsShowingOnlyItsProducts() {
    // Same tab choice as the first test, but signed in and after the first tab has settled; the
    // failure message joins the recorded requests with the grid's texts.
    SignIn.demoUser(rule);
    Activity activity = openBebidasSettled();
    TabLayout tabs = activity.findViewById(R.id.tabsSubcategories);
    for (int i = 0; i < tabs.getTabCount(); i++) {
      if ("Aguas".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
    }
    StubServerRule.settle();

    List<String> shown = grid(activity);
    String why = CatalogueSupport.received(rule) + " " + shown;
    assertTrue(why, shown.contains("Agua natural 1 L"));
    assertFalse(why, shown.contains("Refresco Cola 600 ml"));
  }
  /** The user drags the grid upwards, finger down near its bottom and up near its top. */
  private static void dragUp(androidx.recyclerview.widget.RecyclerView grid) {
    // Events go straight to the RecyclerView, each MOVE 40 pixels higher and 16 ms later, idling
    // the main looper after each so scrolling and any page load run. For a grid 500 pixels tall
    // the finger goes down at y 480 and moves eleven times to y 40, unless the pagination spinner
    // shows first.
    long t = android.os.SystemClock.uptimeMillis();
    // The finger stays at the horizontal middle of the grid for every event.
    float x = grid.getWidth() / 2f;
    float y = grid.getHeight() - 20;
    grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    while (y > 40) {
      y -= 40;
      t += 16;
      grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t - 16 * 60, t, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      // The user lifts the finger once the next page's spinner shows.
      if (grid.getRootView().findViewById(R.id.subCategoriesPaginationPB).getVisibility() == View.VISIBLE) break;
    }
    // The finger rests before it lifts, so the list doesn't fling on and ask for the same page again.
    grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, y, 0));
    // Idling after the lift lets the final scroll and any request it started run before the caller
    // checks.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  @Test
  public void scrollingToTheEndOfACategoryAsksForAndShowsItsNextPage() {
    chooseCoverage(COVERAGE);
    // Botanas is the category with 19 products that this test pages through; the other arguments
    // match those of Bebidas.
    ProductCategories botanas = new ProductCategories(null, "cat-botanas", "", "Botanas", 2, null, true, "active");
    Activity activity = Robolectric.buildActivity(ProductCategoriesActivity.class,
        new Intent(CatalogueSupport.app(), ProductCategoriesActivity.class)
            .putExtra("GO_TO_PRODUCT_BY_CATEGORIES", true)
            .putExtra("PRODUCT_BY_CATEGORIES_PARAMS", botanas)).setup().get();
    // The first tab is selected a moment after the subcategories arrive.
    StubServerRule.settle();
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    StubServerRule.settle();
    // 19 products, by price from the highest: the cheapest is on the second page of 18.
    List<String> shown = grid(activity);
    assertTrue(shown.toString(), shown.contains("Papas saladas 45 g"));
    assertFalse(shown.toString(), shown.contains("Papas con chile 45 g"));

    // On a phone-sized screen the user scrolls down the grid until it ends.
    View root = activity.getWindow().getDecorView();
    androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rvProductCategories);
    // At most 12 drags, and the loop stops as soon as any recorded products request has offset=18,
    // so the grid is not dragged further once the next page is asked for.
    for (int drag = 0; drag < 12 && requests(rule, "GET", "/api/v3/catalogs/products").stream()
        .noneMatch(r -> r.query.contains("offset=18")); drag++) {
      // The decor view is measured and laid out at 1080 by 1920 before every drag, so the grid has
      // real bounds and dragUp's coordinates fall inside it.
      root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 1080, 1920);
      dragUp(list);
    }
    StubServerRule.settle();

    List<Store.Recorded> asked = requests(rule, "GET", "/api/v3/catalogs/products");
    // With 18 per page, the second page starts at offset 18 and holds the one remaining product;
    // the grid must then show it while keeping page one's items.
    assertTrue(CatalogueSupport.received(rule), asked.stream()
        .anyMatch(r -> r.query.contains("offset=18") && r.query.contains("limit=18")));
    shown = grid(activity);
    assertTrue(shown.toString(), shown.contains("Papas con chile 45 g"));
    assertTrue(shown.toString(), shown.contains("Papas saladas 45 g"));
  }

  @Test
  public void theRewardCategoriesGridOutlivesARotationAndStillHandsBackTheTappedCategory() {
    chooseCoverage(COVERAGE);
    SignIn.demoUser(rule);
    // Opened as the rewards catalogue opens its full grid of categories.
    ActivityController<ProductCategoriesActivity> controller = Robolectric.buildActivity(ProductCategoriesActivity.class,
        new Intent(CatalogueSupport.app(), ProductCategoriesActivity.class)
            .putExtra("GO_TO_CATEGORIES_GRID", true)
            .putExtra("GO_TO_CATEGORIES_REWARDS_GRID", true)).setup();
    StubServerRule.settle();
    // recreate() destroys and rebuilds the activity as a rotation would, so controller.get() is
    // read again to reach the new instance.
    controller.recreate();
    Activity activity = controller.get();
    // The rebuilt views are laid out so the categories grid has child views to tap.
    CatalogueSupport.layOut(activity.getWindow().getDecorView());

    Views.tap(activity.findViewById(R.id.rvCategories), "Comida");
    // The tapped category comes back as the activity result: RESULT_OK, the serialized category
    // under CATEGORIES_REWARDS_SELECTED, and the activity finishing.
    assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    ProductCategories picked = (ProductCategories) org.robolectric.Shadows.shadowOf(activity).getResultIntent()
        .getSerializableExtra("CATEGORIES_REWARDS_SELECTED");
    assertEquals("cat-comida", picked.getId());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aCategoryWithItsSubcategoriesIsKeptWhenTheUserLeavesTheApp() {
    chooseCoverage(COVERAGE);
    // As the delivery home passes a category of the server's list: with its subcategories.
    ProductCategories bebidas = new ProductCategories(List.of(
        new SubCategories(new java.util.ArrayList<>(), "sub-aguas", "Aguas", 2, "cat-bebidas", "active")),
        "cat-bebidas", "", "Bebidas", 1, null, true, "active");
    ActivityController<ProductCategoriesActivity> controller = Robolectric.buildActivity(ProductCategoriesActivity.class,
        new Intent(CatalogueSupport.app(), ProductCategoriesActivity.class)
            .putExtra("GO_TO_PRODUCT_BY_CATEGORIES", true)
            .putExtra("PRODUCT_BY_CATEGORIES_PARAMS", bebidas)).setup();
    StubServerRule.settle();

    // The test has no assertion of its own; it fails only if opening the screen or Views.leaveApp
    // throws.
    Views.leaveApp(controller);
  }
}
