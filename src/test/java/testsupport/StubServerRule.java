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
  private static volatile StubServer current;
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
        current = server;
        return;
      } catch (BindException busy) {
        if (System.currentTimeMillis() > until) throw busy;
        Thread.sleep(200);
      }
    }
  }

  @Override
  protected void after() {
    current = null;
    server.stop();
  }

  public StubServer server() {
    return server;
  }

  /** True while one of the app's worker threads (coroutines, OkHttp, Room, Rx, Glide) is at work. */
  private static boolean workerRunning() {
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      String name = t.getName();
      if (t.getState() == Thread.State.RUNNABLE && (name.startsWith("DefaultDispatcher-worker")
          || name.startsWith("OkHttp") || name.startsWith("arch_disk_io") || name.startsWith("Rx")
          || name.startsWith("glide"))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Runs what the app posts to the main looper while its network calls come back: for at least a
   * second, and until neither the looper, the stand-in nor the app's workers have had work for half
   * a second (at most twenty seconds, for an app that keeps asking).
   */
  public static void settle() {
    long start = System.currentTimeMillis();
    long quietSince = start;
    while (true) {
      boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
      shadowOf(Looper.getMainLooper()).idle();
      long now = System.currentTimeMillis();
      StubServer busy = current;
      if (ran || (busy != null && !busy.quietFor(500)) || workerRunning()) quietSince = now;
      if ((now - start >= 1000 && now - quietSince >= 500) || now - start >= 20_000) break;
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
