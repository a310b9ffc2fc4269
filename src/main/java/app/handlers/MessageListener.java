package app.handlers;

import androidx.annotation.NonNull;

/**
 * Listener for messages.
 */
public interface MessageListener {

  /**
   * Called with a message.
   *
   * @param messageData The message data.
   */
  void onMessage(@NonNull InAppMessageData messageData);
}
