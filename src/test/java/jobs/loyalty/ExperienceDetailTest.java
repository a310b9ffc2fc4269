package jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.tem.TemActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** An exclusive experience's detail (TemActivity, as AllExperiencesActivity opens it): rules, products, opt-in, winners. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceDetailTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private TemActivity open(String experienceId, String username) {
    SignIn.as(rule, username, "Oxxo1234");
    // The token the senders hand on (session.getBearerToken()).
    String token = new app.session.AppPreferences(app.preferences.PreferenceHelper.INSTANCE
        .getDefaultPreferences(ApplicationProvider.getApplicationContext())).getBearerToken();
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TemActivity.class)
        .putExtra("idExperiencia", experienceId)
        .putExtra("idTokenSuperApp", token);
    TemActivity activity = Robolectric.buildActivity(TemActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  private static String text(TemActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void detailShowsRulesAndProductsAndTheUserOptsIn() {
    TemActivity activity = open("ee-futbol", "5512345678");

    assertEquals("Final de fútbol", text(activity, R.id.tvTitulo));
    assertEquals("Compra productos participantes", text(activity, R.id.txt1Mecanica));
    assertEquals("Cada compra suma un boleto", text(activity, R.id.txt2Mecanica));
    assertEquals(View.GONE, activity.findViewById(R.id.layoutMecanica3).getVisibility());
    assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvProductsPartipating)).getAdapter().getItemCount());

    Views.tap(activity.getWindow().getDecorView(), "Quiero participar");
    StubServerRule.settle();

    assertTrue(rule.server().store().requests().stream()
        .anyMatch(r -> r.method.equals("POST") && r.path.equals("/api/v1/stores/exclusive/experiences/optin/ee-futbol")));
    assertEquals(View.GONE, activity.findViewById(R.id.btnRegistrarte).getVisibility());
    assertEquals("3", text(activity, R.id.txtCount));
    assertEquals("LLEVAS", text(activity, R.id.tvAcumuladas));
  }

  @Test
  public void finishedExperienceShowsTheWinnersAndGreetsTheWinner() {
    TemActivity activity = open("ee-concierto", "5512345678");

    assertEquals("¡Felicidades, ganaste!", text(activity, R.id.tvSubtitulo));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.cardTvListaGanadores).getVisibility());
    assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvExclusiveExperiencesDashboard)).getAdapter().getItemCount());
    assertEquals(View.GONE, activity.findViewById(R.id.btnRegistrarte).getVisibility());
  }

  @Test
  public void finishedExperienceTellsOthersTheyDidNotWin() {
    com.google.gson.JsonObject spec = new com.google.gson.JsonObject();
    spec.addProperty("username", "5500000018");
    spec.addProperty("password", "Oxxo1234");
    spec.addProperty("birthday", "1995-04-12"); // the sign-up asks every account for its birth date
    rule.server().store().addUser(spec);

    TemActivity activity = open("ee-concierto", "5500000018");

    assertEquals(new String(Character.toChars(0x1F629)) + " Gracias por participar", text(activity, R.id.tvSubtitulo));
  }

  @Test
  public void unknownExperienceShowsTheNetworkError() {
    TemActivity activity = open("ee-no-existe", "5512345678");

    assertNotNull(Views.withText(activity.getWindow().getDecorView(), "Error red"));
  }
}
