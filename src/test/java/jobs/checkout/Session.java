package jobs.checkout;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import stubserver.Store;
import testsupport.StubServerRule;

/** Puts the demo user's session (opened on the stand-in server) into the app's preferences, as the log-in does. */
final class Session {
  private Session() {
  }

  static Store.User demoUser(StubServerRule rule) {
    return rule.server().store().userByUsername("5512345678");
  }

  static Store.User logIn(StubServerRule rule) {
    Store.User user = demoUser(rule);
    Store.Session s = rule.server().store().openSession(user);
    Context app = ApplicationProvider.getApplicationContext();
    AppPreferences prefs = new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app));
    prefs.setBearerToken(s.idToken);
    prefs.setRefreshToken(s.refreshToken);
    prefs.setPhoneNumber(user.username);
    prefs.setEmail(user.field("email"));
    return user;
  }
}
