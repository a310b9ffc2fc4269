package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import java.net.BindException;
import java.net.URI;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import org.junit.rules.ExternalResource;
import stubserver.StubServer;

/**
 * Starts the stand-in backend (stubs/server) for one test on the port of the app's settings
 * (res/values/config.xml), with a fresh store, and stops it afterwards. Other test runs on this
 * machine use the same port: the start waits (up to two minutes) until it is free.
 */
public final class StubServerRule extends ExternalResource {
  private StubServer server;

  @Override
  protected void before() throws Throwable {
    Application app = ApplicationProvider.getApplicationContext();
    int port = URI.create(app.getString(com.lannenia.mioxxo.R.string.api_url)).getPort();
    server = new StubServer();
    // The delivery hours depend on the server's clock: noon on a Monday, unless a test sets another.
    server.store().data.put("clock", Clock.fixed(ZonedDateTime.of(2026, 12, 14, 12, 0, 0, 0,
        ZoneId.of("America/Mexico_City")).toInstant(), ZoneId.of("America/Mexico_City")));
    long until = System.currentTimeMillis() + 120_000;
    while (true) {
      try {
        server.start(port);
        return;
      } catch (BindException busy) {
        if (System.currentTimeMillis() > until) throw busy;
        Thread.sleep(200);
      }
    }
  }

  @Override
  protected void after() {
    server.stop();
  }

  public StubServer server() {
    return server;
  }

  /** Runs what the app posts to the main looper while its network calls come back. */
  public static void settle() {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }
}
