/*
 * Checks favourite products for a signed-in user: listing the favourites the stub server already
 * keeps for that user, and marking one on the product detail. Favourites sit in the stub store
 * under a key built from the user's id, so the tests seed and read that entry directly rather than
 * through the app. The list is wrapped in an ArrayList because the one List.of returns cannot be
 * changed.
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
import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity;
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The favourite products (FavoritesFragment in ProductCategoriesActivity; marking one on its detail). */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  @Test
  public void showsTheUsersFavouritesFromTheServer() {
    chooseCoverage(COVERAGE);
    Store.User user = SignIn.demoUser(rule);
    // The user marked two products as favourites earlier (the server keeps them per user).
    rule.server().store().data.put("favorites:" + user.id,
        new ArrayList<>(List.of("7501055320011", "7501055310012")));

    Intent intent = new Intent(CatalogueSupport.app(), ProductCategoriesActivity.class)
        .putExtra("GO_TO_FAV_PRODUCTS", true);
    Activity activity = Robolectric.buildActivity(ProductCategoriesActivity.class, intent).setup().get();
    StubServerRule.settle();
    List<String> shown = texts(activity.getWindow().getDecorView());

    // The list must come from the favourites endpoint and show just the two seeded products; the
    // cola, never marked, must be absent.
    assertFalse(CatalogueSupport.received(rule), requests(rule, "GET", "/api/v3/customers/favorites/products").isEmpty());
    assertTrue(shown.toString(), shown.contains("Papas saladas 45 g"));
    assertTrue(shown.toString(), shown.contains("Agua natural 1 L"));
    assertFalse(shown.toString(), shown.contains("Refresco Cola 600 ml"));
  }

  @Test
  public void aProductMarkedOnItsDetailIsKeptAmongTheUsersFavourites() {
    chooseCoverage(COVERAGE);
    Store.User user = SignIn.demoUser(rule);
    // Opened by SKU the way a banner opens a product, with the same extras ProductDetailTest uses.
    Intent intent = new Intent(CatalogueSupport.app(), ProductDetailActivity.class)
        .putExtra("GO_TO_BANNER_DETAIL", true)
        .putExtra("BANNER_ID", "7501055300075")
        .putExtra("is_sku", true);
    Activity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    StubServerRule.settle();

    activity.findViewById(R.id.fbFavoriteProductDetail).performClick();
    StubServerRule.settle();
    // After one tap the user's stored list must hold exactly that SKU, so a missing entry or a
    // duplicate fails.
    assertEquals(CatalogueSupport.received(rule),
        List.of("7501055300075"), rule.server().store().data.get("favorites:" + user.id));
    // The first favourite kept on the device is confirmed, not taken for a database error.
    assertEquals(CatalogueSupport.app().getString(R.string.favorite_productToast), ShadowToast.getTextOfLatestToast());
  }
}
