package jobs.onboarding;

import java.net.BindException;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import stubserver.StubServer;
import testsupport.StubServerRule;

/**
 * testsupport.StubServerRule, waiting while the port of the app's settings is still held by a
 * server of another test run on this machine.
 */
final class ServerRule implements TestRule {
  private final StubServerRule inner = new StubServerRule();

  StubServer server() {
    return inner.server();
  }

  @Override
  public Statement apply(Statement base, Description description) {
    Statement started = inner.apply(base, description);
    return new Statement() {
      @Override
      public void evaluate() throws Throwable {
        for (int attempt = 1; ; attempt++) {
          try {
            started.evaluate();
            return;
          } catch (BindException busy) {
            if (attempt == 120) throw busy;
            Thread.sleep(1000);
          }
        }
      }
    };
  }
}
