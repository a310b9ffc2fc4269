package app.handlers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evergage.android.internal.Singletons;

/**
 * Interface for interacting with in-app messages. This provides the functionality to send tracking
 * events, change the screen name, retrieve the {@link ActivityHandle} for an activity, and check
 * if an intent includes an in-app message.
 */
public abstract class InAppMessageManager {
  public static final String TAG = "e";

  /**
   * Must run on the main thread. All setup is handed to Singletons, which receives the Application
   * rather than an Activity.
   */
  @MainThread
  public static void initialize2(@NonNull Application application) {
    Singletons.initialize(application);
  }

  /**
   * Returns whatever instance Singletons holds. Callers reach the abstract methods below through
   * this object.
   */
  @NonNull
  public static InAppMessageManager getInstance() {
    return Singletons.getInstance();
  }

  /**
   * Set the id of the current user.
   *
   * @param userId Id of the user.
   */
  public abstract void setUserId(String userId);

  /**
   * Get the id of the current in-app message.
   *
   * @return The id of the in-app message, or null if there is none.
   */
  @Nullable
  public abstract String getCurrentMessageId();

  /**
   * Get the {@link ActivityHandle} associated with an activity. This method should be called from
   * the UI thread.
   *
   * @param activity Current activity.
   * @return The handle associated with the activity, or null if none exists.
   */
  @MainThread
  @Nullable
  public abstract ActivityHandle getMessageForActivity(@NonNull Activity activity);

  /**
   * Handle an intent that may come from the click of an in-app message.
   *
   * @param intent Intent to check for messages.
   * @return True if this intent is included with an in-app message click, false otherwise.
   */
  public abstract boolean handleIntent(@NonNull Intent intent);

  /**
   * Update the screen name. The screen name should be updated as the user navigates around the
   * application.
   *
   * @param name Screen name.
   */
  public abstract void setScreen(@Nullable String name);

  /**
   * Send a tracking event.
   *
   * @param eventType Event type.
   * @param action    Event action.
   */
  public abstract void trackEvent(@NonNull String eventType, @Nullable String action);

  /**
   * Manually show a message in the application.
   *
   * @param message Message to display.
   */
  public abstract void showMessage(@NonNull Message message);
}
