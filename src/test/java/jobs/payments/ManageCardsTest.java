/*
 * Adds a card through AddCardTest.fillAndSave, opens a fresh cards overview and drives the card's
 * verification: the notice, the steps dialog, the small charge and the amount typed back. The new
 * card's JSON is taken from PaymentsEndpoints.cards by the id the form returned, and the
 * assertions read its status and charge from that object after each step. Dialogs are found by
 * their fragment tags and asserted present, so a missing step fails with the tag in the message.
 */
package jobs.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;
import app.addcard.PaymentMethodsFragment;
import app.resources.ViewIds;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.ui.payment_options.OverviewPaymentMethodsActivity;
import com.lannenia.mioxxo.ui.payment_options.PaymentOptionsActivityFlow;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import stubserver.PaymentsEndpoints;
import stubserver.Store;
import testsupport.StubServerRule;
import testsupport.Views;

/**
 * The cards overview (OverviewPaymentMethodsActivity, PaymentMethodsFragment) verifying a
 * card added earlier: the verification steps, the small charge, the amount typed back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageCardsTest {
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * The server's record of the card added in openWithANewCard, read for its id, charge and status;
   * later assertions read status from this same object.
   */
  private JsonObject newCard;

  private OverviewPaymentMethodsActivity openWithANewCard() {
    // The card is added from the overview's add-card control, so it waits for its small-charge check.
    PaymentOptionsActivityFlow add = AddCardTest.fillAndSave(rule, "5454 5454 5454 5454", "08/31", "123");
    Store.User user = rule.server().store().userByUsername(Payments.USER);
    Application app = ApplicationProvider.getApplicationContext();
    // The form's result carries the new card's id; the loop keeps the entry that matches it.
    String id = Shadows.shadowOf(add).getResultIntent().getStringExtra("new_card_id");
    for (com.google.gson.JsonElement e : PaymentsEndpoints.cards(rule.server().store(), rule.server().catalogue(), user)) {
      if (id.equals(e.getAsJsonObject().get("id").getAsString())) newCard = e.getAsJsonObject();
    }
    // A new overview is built from a plain intent so it loads the list with the added card.
    OverviewPaymentMethodsActivity activity = Robolectric.buildActivity(OverviewPaymentMethodsActivity.class,
        new Intent(app, OverviewPaymentMethodsActivity.class)).setup().get();
    StubServerRule.settle();
    return activity;
  }

  private static PaymentMethodsFragment overview(OverviewPaymentMethodsActivity activity) {
    return Views.fragment(activity, PaymentMethodsFragment.class);
  }

  private static DialogFragment dialog(OverviewPaymentMethodsActivity activity, String tag) {
    DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    assertNotNull("dialog " + tag, d);
    return d;
  }

  /** Taps the new card's row, accepts the notice and reads the verification steps to the end. */
  private DialogFragment startVerification(OverviewPaymentMethodsActivity activity) {
    RecyclerView list = overview(activity).requireView().findViewById(ViewIds.paymentMethodsCardList);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 4000);
    // The count of three includes the new card at position 1 and the add-card footer in the last
    // position.
    assertEquals(3, list.getAdapter().getItemCount());
    View row = list.findViewHolderForAdapterPosition(1).itemView;
    assertEquals("**** **** **** 5454",
        ((TextView) row.findViewById(ViewIds.paymentMethodsTextCardNumber)).getText().toString().trim());
    // The brand icon is checked by its GradientDrawable fill colour against the ic_iconmastercard
    // drawable rather than by identity.
    assertEquals(((GradientDrawable) row.getContext().getDrawable(com.lannenia.mioxxo.R.drawable.ic_iconmastercard)).getColor().getDefaultColor(),
        ((GradientDrawable) ((ImageView) row.findViewById(ViewIds.paymentMethodsSelectionProvidersImage)).getDrawable()).getColor().getDefaultColor());
    row.performClick();
    StubServerRule.settle();
    // The row opens a notice tagged CUSTOM_DIALOG; confirming it opens the steps dialog tagged
    // VSD.
    dialog(activity, "CUSTOM_DIALOG").requireView().findViewById(ViewIds.btnCustomDialogPositiveButton).performClick();
    StubServerRule.settle();
    DialogFragment steps = dialog(activity, "VSD");
    ((ViewPager) steps.requireView().findViewById(ViewIds.vpSlides)).setCurrentItem(2, false);
    steps.requireView().findViewById(ViewIds.buttonConfirmAmount).performClick();
    StubServerRule.settle();
    // Starting verification moves the card from created to pending.
    assertEquals("pending", newCard.get("status").getAsString());
    return dialog(activity, "EAD");
  }

  /**
   * Types an amount given in cents as dollars with two decimals, so 1234 becomes $12.34 and 5
   * becomes $0.05, then confirms it.
   */
  private static void typeAmount(DialogFragment amountDialog, long cents) {
    ((EditText) amountDialog.requireView().findViewById(ViewIds.etConfirmAmount))
        .setText(String.format(java.util.Locale.US, "$%d.%02d", cents / 100, cents % 100));
    amountDialog.requireView().findViewById(ViewIds.buttonConfirmAmount).performClick();
    StubServerRule.settle();
  }

  @Test
  public void newCardIsVerifiedWithTheChargeOnItsStatement() {
    OverviewPaymentMethodsActivity activity = openWithANewCard();
    DialogFragment amountDialog = startVerification(activity);

    // The exact charge stored for the card confirms it and opens the success dialog tagged SCVF.
    typeAmount(amountDialog, newCard.get("charge").getAsLong());

    Store.Recorded confirm = Payments.last(rule, "POST", "/api/v1/customers/cards/" + newCard.get("id").getAsString() + "/confirm");
    assertNotNull(confirm);
    assertEquals("validated", newCard.get("status").getAsString());
    DialogFragment done = dialog(activity, "SCVF");
    assertEquals(activity.getString(com.lannenia.mioxxo.R.string.successful_validation_title),
        ((TextView) done.requireView().findViewById(ViewIds.tvCustomDialogTitle)).getText().toString());
  }

  @Test
  public void wrongAmountKeepsTheCardPendingAndTheThirdBlocksIt() {
    OverviewPaymentMethodsActivity activity = openWithANewCard();
    DialogFragment amountDialog = startVerification(activity);
    // One cent over the real charge.
    long wrong = newCard.get("charge").getAsLong() + 1;

    typeAmount(amountDialog, wrong);
    assertEquals("pending", newCard.get("status").getAsString());
    // After a wrong amount the card stays pending and the amount dialog stays open for another
    // try.
    assertTrue(amountDialog.isAdded());
    typeAmount(amountDialog, wrong);
    typeAmount(amountDialog, wrong);

    // The third wrong amount blocks the card and shows the notice tagged MFAR.
    assertEquals("blocked", newCard.get("status").getAsString());
    assertNotNull("the declined notice", activity.getSupportFragmentManager().findFragmentByTag("MFAR"));
  }
}
