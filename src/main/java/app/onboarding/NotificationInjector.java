/*
 * Hands a BarcodeScannerFragment its FirebaseAnalytics and Tracker by direct field writes. Each
 * setter stores its argument as given and does not depend on the other.
 */
package app.onboarding;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class NotificationInjector {
  public static void setAnalytics(BarcodeScannerFragment instance, FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }

  public static void setTracker(BarcodeScannerFragment instance, Tracker tracker) {
    instance.mTracker = tracker;
  }
}
