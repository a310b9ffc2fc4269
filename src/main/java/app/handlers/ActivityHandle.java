package app.handlers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The in-app messaging handle of one activity, as {@link InAppMessageManager#getMessageForActivity}
 * returns it: the message callbacks plus the two calls the tracker makes under its own names.
 */
public interface ActivityHandle extends InAppMessageCallbacks {

  /**
   * Records that a message was shown; the same as {@link #onMessageShown}.
   *
   * @param message Message that has been shown.
   */
  default void markShown(@NonNull InAppMessageData message) {
    onMessageShown(message);
  }

  /**
   * Sets the listener that receives the messages for a target; the same as {@link #onCustomAction}.
   *
   * @param messageListener Listener for the target's messages, or null to remove it.
   * @param target          Name of the target.
   */
  default void addMessageListener(@Nullable MessageListener messageListener, @NonNull String target) {
    onCustomAction(messageListener, target);
  }
}
