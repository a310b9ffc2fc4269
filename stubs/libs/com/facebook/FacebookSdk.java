// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core, an ads and
// analytics attribution service that is not rebuilt here): holds the flags the app sets and hands
// out the application's context; no app id is configured, so it never counts as initialized.
package com.facebook;

import android.app.Application;
import android.content.Context;

public final class FacebookSdk {
  private static volatile boolean advertiserIdCollectionEnabled;

  private FacebookSdk() {}

  public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    advertiserIdCollectionEnabled = enabled;
  }

  public static boolean isInitialized() {
    return false;
  }

  /** The process's Application, as the SDK hands out the context it was started with. */
  public static Context getApplicationContext() {
    try {
      return (Application) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("no application", e);
    }
  }
}
