package jobs.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import org.robolectric.RobolectricTestRunner;
import app.checkout5.AmountSelectionFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.payments.ServicesFlowActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubserver.Store;
import testsupport.StubServerRule;

/** Job 2: paying a bill in ServicesFlowActivity, started with the extras HomeNavigator sends. */
@RunWith(RobolectricTestRunner.class)
public class PayBillTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private ServicesFlowActivity open(String providerId) {
    Payments.logIn(rule);
    Application app = ApplicationProvider.getApplicationContext();
    Intent intent = new Intent(app, ServicesFlowActivity.class)
        .putExtra("SERVICE_PROVIDER_ID", providerId)
        .putExtra("SERVICE_PROVIDER_NAME", "CFE Luz")
        .putExtra("SERVICE_PROVIDER_IMAGE", "https://img.example/cfe.png");
    ServicesFlowActivity activity = Robolectric.buildActivity(ServicesFlowActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  private static Fragment top(ServicesFlowActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.servicesFlowContainer);
  }

  private static void typeReferenceAndGoOn(ServicesFlowActivity activity, String reference) {
    ((EditText) activity.findViewById(R.id.referenceNumberEditText)).setText(reference);
    activity.findViewById(R.id.referenceNumberNextButton).performClick();
    StubServerRule.settle();
  }

  @Test
  public void typedReferenceShowsTheBillWithItsFee() {
    ServicesFlowActivity activity = open("cfe");
    assertEquals("Número de servicio",
        ((TextView) activity.findViewById(R.id.referenceNumberLabel)).getText().toString());

    typeReferenceAndGoOn(activity, "012345678901");

    Store.Recorded query = Payments.last(rule, "POST", "/services/v1/catalogs/utilities/cfe/query");
    assertNotNull(query);
    assertTrue(query.body, query.body.contains("\"reference\":\"012345678901\""));
    Fragment amount = top(activity);
    assertTrue(String.valueOf(amount), amount instanceof AmountSelectionFragment);
    View view = amount.requireView();
    assertEquals("María López Hernández",
        ((TextView) view.findViewById(R.id.serviceClientNameLabel)).getText().toString());
    assertEquals("012345678901",
        ((TextView) view.findViewById(R.id.serviceAccountNumberLabel)).getText().toString());
    Store.Recorded fee = Payments.last(rule, "POST", "/services/v1/commissions/utilities");
    assertNotNull(fee);
    assertTrue(fee.body, fee.body.contains("\"amount\":45650"));
  }

  @Test
  public void unknownReferenceIsMarkedOnTheField() {
    ServicesFlowActivity activity = open("cfe");

    typeReferenceAndGoOn(activity, "999");

    TextInputLayout input = activity.findViewById(R.id.referenceNumberInput);
    assertEquals(activity.getString(R.string.referenceNumberScreen_error_invalidNumber),
        String.valueOf(input.getError()));
    assertTrue(top(activity).getClass().getSimpleName(), top(activity).getClass().getSimpleName().equals("ReferenceNumberFragment"));
  }

  @Test
  public void emptyOrTooLongReferenceDisablesNext() {
    ServicesFlowActivity activity = open("cfe");
    EditText field = activity.findViewById(R.id.referenceNumberEditText);
    View next = activity.findViewById(R.id.referenceNumberNextButton);

    field.setText("0123");
    assertTrue(next.isEnabled());
    field.setText("");
    assertFalse(next.isEnabled());
    field.setText("01234567890123456789012345678901234");
    assertFalse(next.isEnabled());
  }

  @Test
  public void unknownServiceShowsTheServerError() {
    ServicesFlowActivity activity = open("no-such-service");

    assertEquals(View.VISIBLE, activity.findViewById(R.id.referenceNumberErrorView).getVisibility());
    assertEquals(activity.getString(R.string.serverError_general_default),
        ((TextView) activity.findViewById(R.id.errorMessage)).getText().toString());
  }
}
