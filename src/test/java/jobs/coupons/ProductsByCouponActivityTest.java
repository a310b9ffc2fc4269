/*
 * Checks the screen listing the products a coupon applies to. The screen is opened with BANNER_ID
 * holding the coupon code and fetches that coupon's products for the chosen coverage area. It then
 * shows either the coupon name with a product list at the coupon price, or the server's error text
 * with an empty list.
 */
package jobs.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.coupons.ProductsByCouponActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.StubServerRule;

/** The products a coupon applies to, opened with the coupon's id as its callers send it. */
@RunWith(RobolectricTestRunner.class)
public class ProductsByCouponActivityTest {
  @Rule public final StubServerRule rule = new StubServerRule();

  /**
   * The coupon code goes in BANNER_ID, the key callers send, and the push-notification flag is set
   * to false.
   */
  private ProductsByCouponActivity open(String bannerId) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ProductsByCouponActivity.class)
        .putExtra("BANNER_ID", bannerId)
        .putExtra("came_from_push_notification", false);
    ProductsByCouponActivity activity = Robolectric.buildActivity(ProductsByCouponActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  /**
   * Takes a root view, so the same helper works on both the window and a single list row.
   */
  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheCouponAndItsProductsAtTheCouponPrice() {
    // The second argument sets the coverage area, which the products request carries as
    // coverage_area_id.
    CouponsSupport.chooseCity("09014", "cov-cdmx-centro");
    ProductsByCouponActivity activity = open("CPN-PAN");

    // Both the coupon code in the path and the coverage area in the query must match.
    assertTrue(rule.server().store().requests().stream().anyMatch(r ->
        r.path.equals("/api/v3/coupons/products/CPN-PAN") && r.query.contains("coverage_area_id=cov-cdmx-centro")));
    // The name is read from the decor view, so it is found anywhere in the window.
    assertEquals("20% en pan dulce", text(activity.getWindow().getDecorView(), R.id.productsByCouponName));
    RecyclerView list = activity.findViewById(R.id.productsByCouponList);
    // The stub serves two products for CPN-PAN.
    assertEquals(2, list.getAdapter().getItemCount());
    View first = CouponsSupport.row(list, 0);
    assertEquals("Concha de vainilla", text(first, R.id.brandroom_product_name_text_view));
    // 20% off $15.00 is $12.00: the offer price is shown and the list price struck through.
    assertEquals(View.VISIBLE, first.findViewById(R.id.brandroom_original_price_text_view).getVisibility());
    assertEquals("$12.00", text(first, R.id.brandroom_price_text_view));
  }

  @Test
  public void aCouponOutsideTheAreaShowsTheServersMessage() {
    // Coupon CPN-LUZ does not apply in area cov-cdmx-super. The server's message is shown as sent,
    // and the adapter is left with no items.
    CouponsSupport.chooseCity("09014", "cov-cdmx-super");
    ProductsByCouponActivity activity = open("CPN-LUZ");

    TextView error = activity.findViewById(R.id.productsByCouponError);
    assertEquals(View.VISIBLE, error.getVisibility());
    assertEquals("Este cupón no aplica en tu zona de entrega", error.getText().toString());
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.productsByCouponList)).getAdapter().getItemCount());
  }
}
