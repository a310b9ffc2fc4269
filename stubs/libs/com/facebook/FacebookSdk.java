// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.android:facebook-core, an ads and
// analytics attribution service that is not rebuilt here): takes the flag the app sets and hands
// out the application's context; no app id is configured, so it never counts as initialized.
package com.facebook;

import android.app.Application;
import android.content.Context;

public final class FacebookSdk {
  private FacebookSdk() {}

  /** Nothing collects advertiser ids here, so the flag has nothing to switch. */
  public static void setAdvertiserIDCollectionEnabled(boolean enabled) {}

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
