/*
 * Opens the product detail screen by SKU, as a banner does, and checks the add button for a
 * signed-in user, for a guest and for an age-restricted product, plus the loyalty promotion sheet.
 * Each test picks a different SKU in the stub catalogue. The dialog tests find their dialog
 * fragment by tag and read the texts of its window.
 */
package jobs.catalogue;

import static jobs.catalogue.CatalogueSupport.COVERAGE;
import static jobs.catalogue.CatalogueSupport.chooseCoverage;
import static jobs.catalogue.CatalogueSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.fragment.app.FragmentActivity;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity;
import java.io.File;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The product detail (ProductDetailActivity), opened as a banner opens it, by SKU. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * Builds the intent with the banner flag, the SKU as BANNER_ID with is_sku true and the section
   * the detail came from, then settles so the product is loaded before returning.
   */
  private FragmentActivity open(String sku) {
    chooseCoverage(COVERAGE);
    Intent intent = new Intent(CatalogueSupport.app(), ProductDetailActivity.class)
        .putExtra("GO_TO_BANNER_DETAIL", true)
        .putExtra("BANNER_ID", sku)
        .putExtra("is_sku", true)
        .putExtra("PRODUCT_DETAIL_CAME_FROM_SECTION", "dashboard - banner");
    FragmentActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void showsTheProductAndAddsItToTheCart() {
    SignIn.demoUser(rule);
    FragmentActivity activity = open("7501055320011");
    List<String> shown = texts(activity.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.contains("Papas saladas 45 g"));

    activity.findViewById(R.id.btnAddProduct).performClick();
    // The cart is read right after the click, with no settle in between.
    assertEquals(1, CatalogueSupport.cartQuantity("7501055320011"));
  }

  @Test
  public void aGuestIsAskedToLogInAndNothingIsAdded() {
    // Without SignIn the user is a guest: the login dialog must appear and the cart keeps 0 of the
    // SKU.
    FragmentActivity activity = open("7501055320011");
    activity.findViewById(R.id.btnAddProduct).performClick();
    StubServerRule.settle();

    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LOGIN_DIALOG"));
    assertEquals(0, CatalogueSupport.cartQuantity("7501055320011"));
  }

  @Test
  public void anAgeRestrictedProductIsNotAddedBeforeTheAgeIsVerified() {
    SignIn.demoUser(rule);
    // An age-restricted SKU: the add tap must show the dialog tagged CUSTOM_DIALOG with the
    // restricted-age title, and nothing reaches the cart.
    FragmentActivity activity = open("7501055330010");
    activity.findViewById(R.id.btnAddProduct).performClick();
    StubServerRule.settle();
    List<String> shown = dialogTexts(activity, "CUSTOM_DIALOG");

    assertTrue(shown.toString(), shown.contains(activity.getString(R.string.restrictedage_product_title)));
    assertEquals(0, CatalogueSupport.cartQuantity("7501055330010"));
  }

  @Test
  public void theLoyaltyPromotionSheetShowsTheProductsPrices() {
    SignIn.demoUser(rule);
    FragmentActivity activity = open("7501055340001");
    activity.findViewById(R.id.tvBpoLabel).performClick();
    StubServerRule.settle();
    List<String> shown = dialogTexts(activity, "EmergingBPOProductsListFragment");

    // The sheet must list the related product together with its price.
    assertTrue(shown.toString(), shown.contains("Cacahuates 30 g") && shown.contains("$20.00"));
  }

  /** The texts of the dialog fragment shown under the tag. */
  private static List<String> dialogTexts(FragmentActivity activity, String tag) {
    // A missing fragment fails assertNotNull with the tag as its message; a fragment under the tag
    // that is not a DialogFragment fails the cast, and requireDialog throws if it has no dialog.
    androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
        activity.getSupportFragmentManager().findFragmentByTag(tag);
    assertNotNull(tag, dialog);
    return texts(dialog.requireDialog().getWindow().getDecorView());
  }
}
