/*
 * Drives HomeActivity under Robolectric against StubServerRule. Each test picks a city, optionally
 * signs in the demo user, selects the account item of the bottom navigation, and checks the
 * account fragment's views and the intents its buttons start. StubServerRule.settle follows every
 * step that can start requests or fragment transactions, so the views hold the stub server's
 * answers before they are read.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import com.lannenia.mioxxo.ui.invoices.MyInvoicesActivity;
import com.lannenia.mioxxo.ui.home.fragment.UnsuscribePremiaActivity;
import com.lannenia.mioxxo.ui.more_about.MoreAboutActivity;
import com.lannenia.mioxxo.ui.settings.SettingsActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The account tab of HomeActivity shows the profile and opens the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
  /**
   * The rule runs the stub server for each test, and SignIn.demoUser signs in against it.
   */
  @Rule public StubServerRule rule = new StubServerRule();

  private HomeActivity home;

  /** The account tab's own views (the hidden home tab holds views with the same ids). */
  private View tab() {
    // It reads the home field on every call, so after the activity is recreated it finds the
    // fragment of the new instance.
    return testsupport.Views.fragment(home, app.dashboard3.AccountFragment.class).requireView();
  }

  /** The home screen on its account tab, with the activities it started so far cleared. */
  public static HomeActivity openAccountTab() {
    // setup takes the activity through create, start and resume and makes it visible.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    StubServerRule.settle();
    BottomNavigationView nav = home.findViewById(R.id.bottomNavView);
    nav.setSelectedItemId(R.id.navigation_account);
    StubServerRule.settle();
    // Drops the activities started while opening, so the intents read later come from the test's
    // own clicks.
    shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).clearNextStartedActivities();
    return home;
  }

  /** The city comes first, as the launcher's location flow asks for it before any home opens. */
  @org.junit.Before
  public void chooseCity() {
    // Sets the chosen city to Monterrey before any activity opens.
    testsupport.LocationFlow.monterrey();
  }

  @Test
  public void loggedInUserSeesProfileAndOpensHelpAndInvoices() {
    SignIn.demoUser(rule);
    home = openAccountTab();

    TextView email = tab().findViewById(R.id.txtLoggedInEmailAccount);
    // The email shown is the demo user's profile email as served by the stub server.
    assertEquals("maria.lopez@example.com", email.getText().toString());
    assertEquals(View.VISIBLE, tab().findViewById(R.id.invoiceSection).getVisibility());

    tab().findViewById(R.id.accountFaqButton).performClick();
    Intent faq = shadowOf(home).getNextStartedActivity();
    assertEquals(MoreAboutActivity.class.getName(), faq.getComponent().getClassName());
    // The FAQ button opens MoreAboutActivity on its faq fragment and passes the profile along.
    assertEquals("faq", faq.getStringExtra("fragmentToShow"));
    assertNotNull(faq.getParcelableExtra("PROFILE_DATA"));

    tab().findViewById(R.id.myRFCsItemAccount).performClick();
    Intent rfcs = shadowOf(home).getNextStartedActivity();
    assertEquals(MyInvoicesActivity.class.getName(), rfcs.getComponent().getClassName());
    // The RFC item opens MyInvoicesActivity with the flag that goes straight to the user's RFCs.
    assertTrue(rfcs.getBooleanExtra("GO_TO_MY_RFC_S", false));

    tab().findViewById(R.id.viewLoggedInComponent).performClick();
    Intent profile = shadowOf(home).getNextStartedActivity();
    assertEquals(SettingsActivity.class.getName(), profile.getComponent().getClassName());
    assertNotNull(profile.getParcelableExtra("PROFILE_DATA"));

    tab().findViewById(R.id.unsuscribePremiaButton).performClick();
    assertEquals(UnsuscribePremiaActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void guestSeesTheAnonymousHeaderAndNoInvoices() {
    home = openAccountTab();
    // Without signing in, the anonymous header is shown, and both the logged-in header and the
    // invoice section are gone.
    assertEquals(View.VISIBLE, tab().findViewById(R.id.viewAnonymousComponent).getVisibility());
    assertEquals(View.GONE, tab().findViewById(R.id.invoiceSection).getVisibility());
    assertEquals(View.GONE, tab().findViewById(R.id.viewLoggedInComponent).getVisibility());
  }

  @Test
  public void rotatingKeepsTheAccountTabAndBackStillLeadsHome() {
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
    StubServerRule.settle();
    ((BottomNavigationView) controller.get().findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.navigation_account);
    StubServerRule.settle();
    // recreate rebuilds the activity as a rotation would. home is reassigned so that tab() reads
    // the new instance.
    home = controller.recreate().get();
    StubServerRule.settle();

    assertTrue(tab().isShown());
    long homes = home.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof app.dashboard3.HomeFragment).count();
    // A count of one means recreation did not add a second HomeFragment next to the restored one.
    assertEquals(1, homes);
    // Back from the account tab is expected to show the home tab again rather than close the
    // activity.
    home.onBackPressed();
    StubServerRule.settle();
    assertTrue(testsupport.Views.fragment(home, app.dashboard3.HomeFragment.class).isVisible());
    assertTrue(!tab().isShown());
  }
}
