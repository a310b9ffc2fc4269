/*
 * Drives the product search screen against the stub server: suggestions while typing, results
 * after the keyboard's search action, the no-results message and the error view. Typing is
 * simulated with setText and searching with onEditorAction(IME_ACTION_SEARCH), each followed by
 * settle so the answer is on screen before the checks.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.search_products.SearchProductActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.StubServerRule;

/** Searching products (SearchProductActivity, SearchProductsFragment). */
@RunWith(RobolectricTestRunner.class)
public class SearchProductsTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  private Activity open() {
    // Defaults to the coverage area the stub server serves.
    return open(COVERAGE);
  }

  private Activity open(String coverageId) {
    chooseCoverage(coverageId);
    Activity activity = Robolectric.buildActivity(SearchProductActivity.class,
        new Intent(CatalogueSupport.app(), SearchProductActivity.class)).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void typingSuggestsAndSearchingListsTheMatchingProducts() {
    Activity activity = open();
    EditText field = activity.findViewById(R.id.etSearchProduct);
    // Five letters, past the three that suggestions wait for, so a suggestion list appears before
    // any search.
    field.setText("papas");
    StubServerRule.settle();
    List<String> shown = texts(activity.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.contains("Papas con chile 45 g"));

    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    StubServerRule.settle();
    // Results are read from the results list only, so suggestions still on screen cannot satisfy
    // these checks.
    shown = texts(activity.findViewById(R.id.rvSearchResults));
    assertTrue(shown.toString(), shown.contains("Papas saladas 45 g"));
    assertTrue(shown.toString(), shown.contains("Papas con chile 45 g"));
    assertFalse(shown.toString(), shown.contains("Refresco Cola 600 ml"));
  }

  @Test
  public void suggestionsWaitForTheThirdLetter() {
    Activity activity = open();
    ((EditText) activity.findViewById(R.id.etSearchProduct)).setText("pa");
    StubServerRule.settle();

    // Two letters must send no suggestions request at all.
    assertTrue(requests(rule, "GET", "/api/v3/catalogs/search/suggestions").isEmpty());
  }

  private static void search(Activity activity, String words) {
    EditText field = activity.findViewById(R.id.etSearchProduct);
    // Sets the words and fires the search action at once, so no suggestion round is settled in
    // between.
    field.setText(words);
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    StubServerRule.settle();
  }

  @Test
  public void aSearchWithoutMatchesSaysSo() {
    Activity activity = open();
    search(activity, "xyz");

    // No product matches xyz, so the no-results text must be visible.
    assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tvNoResults).getVisibility());
  }

  @Test
  public void aServerErrorShowsTheErrorView() {
    // The server serves no such delivery area and answers 404.
    Activity activity = open("cov-unknown");
    search(activity, "papas");

    // The generic error view shows while the whole results block is hidden.
    assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.error_generic_delivery_view).getVisibility());
    assertEquals(android.view.View.GONE, activity.findViewById(R.id.llResults).getVisibility());
  }
}
