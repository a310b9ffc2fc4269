/*
 * Exercises account deletion from the FAQ screen of MoreAboutActivity for the signed-in demo user.
 * openHelp passes that user's profile as PROFILE_DATA, and confirmDialog taps through to the
 * confirmation DialogFragment and returns its view. Each test then taps confirm. On success the
 * user is gone from the server's store, preferences report logged out and the next started
 * activity is HomeActivity. When the DELETE route answers 500, the user and the session remain,
 * cancel stays clickable and the progress bar is hidden.
 */
package jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import com.lannenia.mioxxo.ui.more_about.MoreAboutActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Reply;
import stubserver.Store;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** From the help hub, delete the account: the server deletes it, the app returns home logged out. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private View confirmDialog(MoreAboutActivity activity) {
    // Two taps are needed: the first opens the delete-account screen and the second raises the
    // dialog. A settle follows each tap before the next lookup.
    activity.findViewById(R.id.btnGoToDeleteAccount).performClick();
    StubServerRule.settle();
    activity.findViewById(R.id.deleteAccountButton).performClick();
    StubServerRule.settle();
    DialogFragment dialog = null;
    // The last DialogFragment in the manager's list wins; if there is none, the assertion below
    // fails the test with a named message.
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof DialogFragment) dialog = (DialogFragment) f;
    }
    assertNotNull("the confirmation dialog", dialog);
    return dialog.requireView();
  }

  private MoreAboutActivity openHelp(Store.User user) {
    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MoreAboutActivity.class)
        .putExtra(MoreAboutActivity.FRAGMENT_TO_SHOW, MoreAboutActivity.FAQ_FRAGMENT)
        .putExtra("PROFILE_DATA", Profiles.of(user));
    MoreAboutActivity activity = Robolectric.buildActivity(MoreAboutActivity.class, intent).setup().get();
    StubServerRule.settle();
    return activity;
  }

  @Test
  public void confirmedDeletionRemovesTheAccountAndGoesHomeLoggedOut() {
    SignIn.demoUser(rule);
    Store.User user = Login.demoUser(rule);
    MoreAboutActivity activity = openHelp(user);

    View dialog = confirmDialog(activity);
    dialog.findViewById(R.id.btnConfirmDeleteAccountDialog).performClick();
    StubServerRule.settle();

    // The username is the demo user's, the same one Login.demoUser reads, so null here means the
    // server removed that account.
    assertNull(rule.server().store().userByUsername("5512345678"));
    assertFalse(Login.prefs().isLoggedIn());
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void serverErrorKeepsTheSessionAndLetsTheUserCancel() {
    SignIn.demoUser(rule);
    Store.User user = Login.demoUser(rule);
    // The route is replaced before the activity opens, so the confirm tap's delete call gets 500
    // with the code server_error.
    rule.server().router().delete("/api/v2/user/account", req -> Reply.error(500, "server_error", "Falla"));
    MoreAboutActivity activity = openHelp(user);

    View dialog = confirmDialog(activity);
    dialog.findViewById(R.id.btnConfirmDeleteAccountDialog).performClick();
    StubServerRule.settle();

    assertNotNull(rule.server().store().userByUsername("5512345678"));
    assertTrue(Login.prefs().isLoggedIn());
    assertTrue(dialog.findViewById(R.id.btnCancelDeleteAccountDialog).isClickable());
    // A GONE progress bar after the failure shows that the loading state was undone and the dialog
    // is usable again.
    assertEquals(View.GONE, dialog.findViewById(R.id.pbConfirmDeleteAccount).getVisibility());
  }
}
