package jobs.account;

import com.eldevex.oxxo_core.profile.model.UserProfile;
import java.util.Collections;
import stubserver.Store;

/** The UserProfile the account tab sends as PROFILE_DATA, for a user of the stand-in server. */
final class Profiles {
  private Profiles() {
  }

  static UserProfile of(Store.User u) {
    return new UserProfile(u.id, u.username, u.field("birthday"), "true", u.field("email"), "Femenino",
        Collections.emptyList(), false, u.field("lastname"), u.field("name"), u.field("phone"),
        u.field("name") + " " + u.field("lastname"), u.field("occupation"), u.field("daily_activity"), null);
  }
}
