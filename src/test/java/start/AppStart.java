package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * The start command (build/start.sh; not part of the test run): starts the stand-in server on
 * the port of the app's settings (res/values/config.xml), then runs the app in Robolectric as
 * Android would: the Application of the manifest, the launcher activity, then each screen that
 * the app itself starts. For each screen it prints the class and the visible texts and writes a
 * PNG to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  private static final int MAX_SCREENS = 12;

  @Test
  public void start() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    String url = app.getString(com.lannenia.mioxxo.R.string.api_url);
    // The user of this device has already allowed what the app asks for in its manifest.
    String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
    if (asked != null) {
      shadowOf(app).grantPermissions(asked);
    }
    // A device has an Android id (Robolectric's settings start without one).
    android.provider.Settings.Secure.putString(app.getContentResolver(),
        android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
    StubServer server = new StubServer();
    server.start(java.net.URI.create(url).getPort());
    try {
      Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
          .setPackage(app.getPackageName());
      ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
      Intent next = launcher.setClassName(app, info.activityInfo.name);
      File dir = new File("target/screens");
      dir.mkdirs();
      for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
            (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + n + ": " + type.getName());
        for (String text : texts) {
          System.out.println("  " + text);
        }
        File png = new File(dir, n + "-" + type.getSimpleName() + ".png");
        writePng(root, png);
        System.out.println("  (" + png.getPath() + ")");
        next = shadowOf(app).getNextStartedActivity();
      }
    } finally {
      server.stop();
    }
  }

  /** Lets the main looper run what the app posts, while its network calls come back. */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void collectTexts(View view, List<String> texts) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.toString().trim().length() > 0) {
        texts.add(text.toString().trim());
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTexts(group.getChildAt(i), texts);
      }
    }
  }

  private static void writePng(View root, File file) throws Exception {
    int width = Math.max(root.getWidth(), 1);
    int height = Math.max(root.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
