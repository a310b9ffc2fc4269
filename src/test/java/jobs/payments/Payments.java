package jobs.payments;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import stubserver.Store;
import testsupport.StubServerRule;

/** The demo user's session, as the log-in leaves it in the app's preferences. */
final class Payments {
  static final String USER = "5512345678";

  private Payments() {}

  static Store.User logIn(StubServerRule rule) {
    Store store = rule.server().store();
    Store.User user = store.userByUsername(USER);
    Store.Session session = store.openSession(user);
    Application app = ApplicationProvider.getApplicationContext();
    AppPreferences prefs = new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app));
    prefs.setBearerToken(session.idToken);
    prefs.setFullName(String.valueOf(user.field("name")));
    prefs.setEmail(String.valueOf(user.field("email")));
    prefs.setPhoneNumber(user.username);
    return user;
  }

  static Store.Recorded last(StubServerRule rule, String method, String path) {
    Store.Recorded found = null;
    for (Store.Recorded r : rule.server().store().requests()) {
      if (r.method.equals(method) && r.path.equals(path)) found = r;
    }
    return found;
  }
}
