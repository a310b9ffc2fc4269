package jobs.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import org.robolectric.RobolectricTestRunner;
import app.checkout5.PaymentsGridFragment;
import app.resources.ViewIds;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import com.lannenia.mioxxo.ui.payments.ServicesFlowActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testsupport.StubServerRule;

/** Job 1: the grid of all bill services, opened by the home's "services_home" route. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsLandingTest {
  @Rule public StubServerRule rule = new StubServerRule();

  @Test
  public void servicesGridListsTheServerServicesAndOpensTheBillFlow() {
    Payments.logIn(rule);
    Application app = ApplicationProvider.getApplicationContext();
    Intent intent = new Intent(app, HomeActivity.class).putExtra("GO_TO_SOMEWHERE", "services_home");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    StubServerRule.settle();

    PaymentsGridFragment grid = null;
    for (Fragment f : home.getSupportFragmentManager().getFragments()) {
      if (f instanceof PaymentsGridFragment) grid = (PaymentsGridFragment) f;
    }
    assertNotNull("the services grid is shown", grid);
    RecyclerView list = grid.requireView().findViewById(ViewIds.rvList);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    assertEquals(2, list.getAdapter().getItemCount());
    TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.titlePaymentgeName);
    assertEquals("CFE Luz", first.getText().toString());

    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(ServicesFlowActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("cfe", started.getStringExtra("SERVICE_PROVIDER_ID"));
  }
}
