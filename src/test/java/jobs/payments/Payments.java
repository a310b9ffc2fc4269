package jobs.payments;

import stubserver.Store;
import testsupport.StubServerRule;

/** The demo user's phone and the requests the server received (testsupport.SignIn signs the user in). */
final class Payments {
  static final String USER = "5512345678";

  private Payments() {}

  static Store.Recorded last(StubServerRule rule, String method, String path) {
    Store.Recorded found = null;
    for (Store.Recorded r : rule.server().store().requests()) {
      if (r.method.equals(method) && r.path.equals(path)) found = r;
    }
    return found;
  }
}
