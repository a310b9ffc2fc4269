package jobs.account;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import testsupport.StubServerRule;

/**
 * Other test runs on this machine start their own stand-in server on the port of the app's
 * settings. This waits (up to two minutes) until the port is free before the server rule starts,
 * and starts again when another run took the port in between (the server's start is the only bind).
 */
final class PortFree implements TestRule {
  static RuleChain around(StubServerRule rule) {
    return RuleChain.outerRule(new PortFree()).around(rule);
  }

  @Override
  public Statement apply(Statement base, Description description) {
    return new Statement() {
      @Override
      public void evaluate() throws Throwable {
        for (int attempt = 1; ; attempt++) {
          waitForPort();
          try {
            base.evaluate();
            return;
          } catch (BindException taken) {
            if (attempt >= 5) throw taken;
          }
        }
      }
    };
  }

  private static void waitForPort() throws InterruptedException {
    Application app = ApplicationProvider.getApplicationContext();
    int port = URI.create(app.getString(com.lannenia.mioxxo.R.string.api_url)).getPort();
    long end = System.currentTimeMillis() + 120_000;
    while (System.currentTimeMillis() < end) {
      try (ServerSocket probe = new ServerSocket()) {
        probe.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        return;
      } catch (IOException busy) {
        Thread.sleep(200);
      }
    }
  }
}
