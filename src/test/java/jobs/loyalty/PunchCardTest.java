/*
 * Opens the punch-card detail screen directly through its intent extras, with Premia enabled and
 * the demo user signed in before each test. A known card shows its title and the
 * completed-progress label, and its detail is fetched from the punch-card path. An unknown card id
 * shows the not-found error view with the retry button hidden.
 */
package jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.premia.ZallaVexActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** Punch cards: ZallaVexActivity opened on one card's detail, as PremiaTabsFragment and the CTAs open it. */
@RunWith(RobolectricTestRunner.class)
public class PunchCardTest {
  @Rule public StubServerRule rule = new StubServerRule();

  @Before
  public void logIn() {
    Application app = ApplicationProvider.getApplicationContext();
    AppPreferences session = new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app));
    session.setPremiaAvailable(true);
    SignIn.demoUser(rule);
  }

  @Test
  public void detailShowsTheCardAndItsWaitingReward() {
    // The boolean flag sends the activity to the detail view, and the id extra names the card to
    // load.
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ZallaVexActivity.class)
        .putExtra("GO_TO_PUNCH_CARD_DETAIL", true)
        .putExtra("PUNCH_CARD_ID_PARAM", "pc-cafe");
    ZallaVexActivity activity = Robolectric.buildActivity(ZallaVexActivity.class, intent).setup().get();
    StubServerRule.settle();

    // The title comes from the stub card and is only present once settle has drained the request.
    assertEquals("Tarjeta de café", ((TextView) activity.findViewById(R.id.punchCardTitle)).getText().toString());
    // 7 stamps on a card of 5: one reward waiting
    assertEquals(activity.getString(R.string.progressBar_label_completed),
        ((TextView) activity.findViewById(R.id.tvSelloxxosAmount)).getText().toString());
    // The card is fetched with its id in the path; only the path field is compared, and the query,
    // kept in a separate field, is not checked.
    assertTrue(rule.server().store().requests().stream()
        .anyMatch(r -> r.path.equals("/api/loyalty/v2/punch-cards/pc-cafe")));
  }

  @Test
  public void unknownCardShowsNotFoundWithoutRetry() {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ZallaVexActivity.class)
        .putExtra("GO_TO_PUNCH_CARD_DETAIL", true)
        .putExtra("PUNCH_CARD_ID_PARAM", "pc-none");
    ZallaVexActivity activity = Robolectric.buildActivity(ZallaVexActivity.class, intent).setup().get();
    StubServerRule.settle();

    // For an id the server cannot serve, the error view shows the not-found title from resources
    // and hides its retry button, so no second request is offered.
    android.view.View error = activity.findViewById(R.id.punchCardDetailErrorView);
    assertEquals(android.view.View.VISIBLE, error.getVisibility());
    assertEquals(activity.getString(R.string.notificationPunchCard_error_title),
        ((TextView) error.findViewById(R.id.errorTitle)).getText().toString());
    assertEquals(android.view.View.GONE, error.findViewById(R.id.errorRetryButton).getVisibility());
  }
}
