/*
 * Writes values through the AppPreferences setters over a private SharedPreferences file and reads
 * them back through the matching getters and property-style accessors. It ends with a raw read of
 * the refresh-token key.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The property forms and the added members read and write the same keys as the functions. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

  @Test
  public void propertiesFollowTheStoredValues() {
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);
    AppPreferences session = new AppPreferences(prefs);
    // A single write of the city id is expected to show through cityIdProperty, getUserToken and
    // prefsId alike.
    session.setCityId("42");
    assertEquals("42", session.cityIdProperty());
    assertEquals("42", session.getUserToken());
    assertEquals("42", session.prefsId());
    // isLoggedIn is expected to be false with no bearer token and to turn true once one is set.
    assertFalse(session.isLoggedIn());
    session.setBearerToken("token");
    assertTrue(session.isLoggedIn());
    session.emailProperty("a@b.mx");
    assertEquals("a@b.mx", session.getEmail());
    session.setLastDate("01.02.2024");
    assertEquals("01.02.2024", session.getLastDate());
    session.setPhysicalCard("123");
    assertEquals("123", session.premiaCardNumber());
    session.setRefreshTokenValue("r");
    assertEquals("r", session.getRefreshToken());
    assertEquals("r", prefs.getString("OXXO_REFRESH_TOKEN", null));
  }
}
