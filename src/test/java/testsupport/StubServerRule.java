package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import java.net.URI;
import org.junit.rules.ExternalResource;
import stubserver.StubServer;

/**
 * Starts the stand-in backend (stubs/server) for one test on the port of the app's settings
 * (res/values/config.xml), with a fresh store, and stops it afterwards.
 */
public final class StubServerRule extends ExternalResource {
  private StubServer server;

  @Override
  protected void before() throws Throwable {
    Application app = ApplicationProvider.getApplicationContext();
    server = new StubServer();
    server.start(URI.create(app.getString(com.lannenia.mioxxo.R.string.api_url)).getPort());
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
