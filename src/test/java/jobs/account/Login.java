package jobs.account;

import android.content.Context;
import app.preferences.PreferenceHelper;
import androidx.test.core.app.ApplicationProvider;
import app.session.AppPreferences;
import stubserver.Store;
import testsupport.StubServerRule;

/** Puts the demo user's session (opened on the stand-in server) into the app's preferences, as the log-in does. */
final class Login {
  private Login() {
  }

  static Store.User demoUser(StubServerRule rule) {
    return rule.server().store().userByUsername("5512345678");
  }

  static AppPreferences asDemoUser(StubServerRule rule) {
    Store.User user = demoUser(rule);
    Store.Session s = rule.server().store().openSession(user);
    AppPreferences prefs = prefs();
    prefs.setBearerToken(s.idToken);
    prefs.setRefreshToken(s.refreshToken);
    prefs.setPhoneNumber(user.username);
    prefs.setEmail(user.field("email"));
    return prefs;
  }

  static AppPreferences prefs() {
    Context app = ApplicationProvider.getApplicationContext();
    return new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app));
  }
}
