/*
 * Opens the quick payments hub under Robolectric and holds the helpers the send tests share. They
 * seed aliases and sends straight into the stub server's store, start the hub or a push-opened
 * send, lay views out at a fixed phone size so lists bind rows, and find fragments by tag after
 * settling. Tests seed the store before opening the hub, then check section texts and the requests
 * each tap makes.
 */
package jobs.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import app.lanrelix.alias.LanreLixAllListFragment;
import com.lannenia.mioxxo.R;
import com.google.gson.JsonObject;
import com.lannenia.mioxxo.ui.quick_payments.LanreLixActivity;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import stubserver.QuickPaymentsEndpoints;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** The quick payments hub (LanreLixActivity placed by AliasNavigator), opened as the home opens it. */
@RunWith(RobolectricTestRunner.class)
public class QuickPaymentsTest {
  /**
   * Supplies the stub server whose store the helpers seed and whose recorded requests the tests
   * check.
   */
  @Rule public StubServerRule rule = new StubServerRule();

  /**
   * Measures and lays out the whole window at 1080 by 6000. The tall height lets every hub section
   * be laid out, so text searches can find views below one phone screen; the same pass is repeated
   * three times.
   */
  static View laidOut(LanreLixActivity activity) {
    View root = activity.getWindow().getDecorView();
    for (int i = 0; i < 3; i++) {
      root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 1080, 6000);
    }
    return root;
  }

  /** A top-up (or other type) alias of the user, kept where the server keeps them. */
  static void storeAlias(StubServerRule rule, Store.User user, String id, String name, String type) {
    // An alias with a nested provider; the hub shows its name, and once the alias is opened it
    // shows the provider's description, Amigo Sin Límite 100.
    JsonObject alias = new JsonObject();
    alias.addProperty("id", id);
    alias.addProperty("name", name);
    alias.addProperty("type", type);
    alias.addProperty("account_number", "5587654321");
    alias.addProperty("qr_code", "QR-0001");
    JsonObject provider = new JsonObject();
    provider.addProperty("company", "Telcel");
    provider.addProperty("id", "telcel");
    provider.addProperty("image", "https://img.example/telcel.png");
    provider.addProperty("name", "Telcel");
    provider.addProperty("sku", "TEL0100");
    provider.addProperty("description", "Amigo Sin Límite 100");
    provider.addProperty("amount", "100");
    provider.addProperty("idqr", "QR-0001");
    alias.add("provider", provider);
    // Added straight into the store's alias list for user, so no request is recorded for the
    // seeding.
    QuickPaymentsEndpoints.aliases(rule.server().store(), user).add(alias);
  }

  /** The hub as the home opens it, for the signed-in user. */
  static LanreLixActivity openHub(Store.User user) {
    // Starts the hub the same way as startHub and keeps only the activity.
    return startHub().get();
  }

  /** The hub as openHub opens it, with its controller, to rotate it. */
  static ActivityController<LanreLixActivity> startHub() {
    Application app = ApplicationProvider.getApplicationContext();
    // The GO_TO_QUICK_PAYMENTS extra set to true is how the home lands on the hub.
    Intent intent = new Intent(app, LanreLixActivity.class).putExtra("GO_TO_QUICK_PAYMENTS", true);
    // setup takes the activity through create, start and resume before the settles.
    ActivityController<LanreLixActivity> controller = Robolectric.buildActivity(LanreLixActivity.class, intent).setup();
    StubServerRule.settle();
    StubServerRule.settle();
    return controller;
  }

  /** A send of the user to Ana López Ruiz, kept where the server keeps them. */
  static JsonObject storeSend(StubServerRule rule, Store.User user, String idQr, String amount, String commission) {
    // Fills in id_user from user.id and a fixed id_amount, so the send belongs to that user.
    JsonObject send = new JsonObject();
    send.addProperty("id_qr", idQr);
    send.addProperty("id_amount", "a1");
    send.addProperty("id_user", user.id);
    send.addProperty("recipient_name", "Ana");
    send.addProperty("paternal_surname", "López");
    send.addProperty("maternal_surname", "Ruiz");
    send.addProperty("alias", "Ana");
    send.addProperty("transaction_amount", amount);
    send.addProperty("commission", commission);
    QuickPaymentsEndpoints.sends(rule.server().store(), user).add(send);
    return send;
  }

  /** The send's withdrawal QR, as a push about it opens it (AliasNavigator.showPushPayment). */
  static LanreLixActivity openSend(String idQr) {
    Application app = ApplicationProvider.getApplicationContext();
    // payment_is_push together with id_ben set to the QR id opens that send's QR instead of the
    // hub.
    Intent intent = new Intent(app, LanreLixActivity.class).putExtra("payment_is_push", true).putExtra("id_ben", idQr);
    LanreLixActivity activity = Robolectric.buildActivity(LanreLixActivity.class, intent).setup().get();
    // Fails early with the list of present fragments if the QR fragment was not placed, then
    // settles once more before returning.
    shown(activity, "QrSendMoneyFragment");
    StubServerRule.settle();
    return activity;
  }

  /**
   * Settles first so that a fragment added by a click just made is found. On failure the message
   * gives the tag and the fragments present.
   */
  static Fragment shown(LanreLixActivity activity, String tag) {
    StubServerRule.settle();
    Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
    assertNotNull(tag + " not shown; fragments " + activity.getSupportFragmentManager().getFragments(), f);
    return f;
  }

  /** The list {@code listId} under root, laid out as on a phone. */
  static RecyclerView laidOutList(View root, int listId) {
    // Lays out only this list at 1080 by 4000, so the RecyclerView binds the rows a test reads or
    // taps.
    RecyclerView list = root.findViewById(listId);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    return list;
  }

  /** Taps row {@code position} of the list {@code listId} under root, laid out as on a phone. */
  static void tapRow(View root, int listId, int position) {
    RecyclerView list = laidOutList(root, listId);
    // findViewHolderForAdapterPosition returns null for a row that was not laid out; the message
    // then gives the item count, or 0 with no adapter.
    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
    assertNotNull("row " + position + " of " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()), row);
    row.itemView.performClick();
    StubServerRule.settle();
  }

  @Test
  public void hubShowsTheSectionsWithTheUsersTopUpAlias() {
    Store.User user = SignIn.demoUser(rule);
    // Stored as topup, the alias appears under the Recargas section next to Envíos de Tienda a
    // Tienda.
    storeAlias(rule, user, "fps-1", "Celular de mamá", "topup");
    LanreLixActivity activity = openHub(user);

    List<String> shown = Views.texts(laidOut(activity));
    assertTrue(shown.toString(), shown.contains("Recargas"));
    assertTrue(shown.toString(), shown.contains("Celular de mamá"));
    assertTrue(shown.toString(), shown.contains("Envíos de Tienda a Tienda"));

    // Laid out again before the search, and the card is found through the title's parent.
    View title = Views.withText(laidOut(activity), "Celular de mamá");
    ((View) title.getParent()).findViewById(com.lannenia.mioxxo.R.id.cvLanreLixAliasDetail).performClick();
    StubServerRule.settle();
    // Opening the card requests accounts/fps-1, after which the hub shows the provider's
    // description.
    assertTrue(Payments.last(rule, "GET", "/api/v1/fps/accounts/fps-1") != null);
    shown = Views.texts(laidOut(activity));
    assertTrue(shown.toString(), shown.contains("Amigo Sin Límite 100"));
  }

  @Test
  public void seeAllListsEveryAliasOfTheTypeAndOpensOne() {
    Store.User user = SignIn.demoUser(rule);
    // Two topup aliases and one deposit alias, so the see-all list can show that it is filtered by
    // type.
    storeAlias(rule, user, "fps-1", "Celular de mamá", "topup");
    storeAlias(rule, user, "fps-2", "Celular de papá", "topup");
    storeAlias(rule, user, "fps-3", "Cuenta de nómina", "deposit");
    LanreLixActivity activity = openHub(user);

    View title = Views.withText(laidOut(activity), "Recargas");
    ((View) title.getParent()).findViewById(R.id.txtBtnSeeAll).performClick();
    StubServerRule.settle();
    // The see-all list is found by container id rather than tag, as the fragment in
    // quickPaymentsContainer.
    Fragment all = activity.getSupportFragmentManager().findFragmentById(R.id.quickPaymentsContainer);
    assertTrue(String.valueOf(all), all instanceof LanreLixAllListFragment);
    assertNotNull(Payments.last(rule, "GET", "/api/v1/fps/accounts"));
    // The list request carries type=topup, and the grid then holds exactly the two topup aliases
    // without the deposit one.
    assertTrue(Payments.last(rule, "GET", "/api/v1/fps/accounts").query.contains("type=topup"));
    // Laid out so the grid binds its rows before its texts are read.
    laidOut(activity);
    RecyclerView grid = all.requireView().findViewById(R.id.rvAllQRList);
    assertEquals(2, grid.getAdapter().getItemCount());
    List<String> shown = Views.texts(all.requireView());
    assertTrue(shown.toString(), shown.contains("Celular de papá") && !shown.contains("Cuenta de nómina"));

    // Tapping papá's card in the list requests accounts/fps-2, the id it was stored with.
    View papa = Views.withText(all.requireView(), "Celular de papá");
    ((View) papa.getParent()).findViewById(R.id.cvLanreLixAliasDetail).performClick();
    StubServerRule.settle();
    assertNotNull(Payments.last(rule, "GET", "/api/v1/fps/accounts/fps-2"));
  }
}
