package jobs.account;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.ixnorio.PremiaCardsFragment;
import com.lannenia.mioxxo.ui.settings.SettingsActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.SignIn;
import testsupport.StubServerRule;
import testsupport.Views;

/** My Premia cards (SettingsActivity "GO_TO_MY_PREMIA_CARDS", as the account tab's card opens it): the user's cards by tab. */
@RunWith(RobolectricTestRunner.class)
public class PremiaCardsTest {
  @Rule public StubServerRule rule = new StubServerRule();

  @Test
  public void showsTheDigitalAndThePhysicalCardOfTheUser() {
    SignIn.demoUser(rule);
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SettingsActivity.class)
        .putExtra("GO_TO_MY_PREMIA_CARDS", true);
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    StubServerRule.settle();

    List<String> shown = new ArrayList<>();
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof PremiaCardsFragment && f.getView() != null) shown.addAll(Views.texts(f.getView()));
    }
    // The catalogue's demo user holds a digital card ending in 1234 and a physical one ending in 5678.
    assertTrue(shown.toString(), shown.contains("* ****** **1234") && shown.contains("* ****** **5678"));
  }
}
