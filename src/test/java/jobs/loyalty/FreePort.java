package jobs.loyalty;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import org.junit.rules.ExternalResource;

/**
 * Waits (up to two minutes) until the app's server port is free before StubServerRule binds it:
 * other test runs on this machine use the same port of config.xml.
 */
final class FreePort extends ExternalResource {
  @Override
  protected void before() throws InterruptedException {
    Application app = ApplicationProvider.getApplicationContext();
    int port = URI.create(app.getString(com.lannenia.mioxxo.R.string.api_url)).getPort();
    long until = System.currentTimeMillis() + 120_000;
    while (System.currentTimeMillis() < until) {
      try (ServerSocket probe = new ServerSocket(port, 0, InetAddress.getLoopbackAddress())) {
        return;
      } catch (IOException busy) {
        Thread.sleep(200);
      }
    }
  }
}
