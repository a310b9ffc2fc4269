package app.handlers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.catalog.ActionEvent;
import app.catalog.CategoryEvent;
import app.catalog.ConnectionEvent;
import app.catalog.SearchTerm;

/**
 * Callbacks for in-app message events. Parameters marked Nullable may arrive as null, so
 * implementations must check them before use.
 */
public interface InAppMessageCallbacks {

  /**
   * Callback for when a message has been shown in the client application.
   *
   * @param message Message that has been shown.
   */
  void onMessageShown(@NonNull InAppMessageData message);

  /**
   * Callback for when an action has been taken in the client application.
   *
   * @param action Action that has been taken.
   */
  void onMessageAction(@NonNull ActionEvent action);

  /**
   * Callback for an error that has happened.
   *
   * @param message      Message that failed to be displayed.
   * @param errorMessage Error message describing the error.
   */
  void onMessageError(@Nullable CategoryEvent message, @Nullable String errorMessage);

  /**
   * Callback for when a message has been dismissed by the user.
   *
   * @param message Dismissed message.
   */
  void onMessageDismissed(@NonNull InAppMessageData message);

  /**
   * Callback for when a message has been clicked by the user.
   *
   * @param message Clicked message.
   */
  void onMessageClicked(@NonNull InAppMessageData message);

  void onEventStart(@NonNull ConnectionEvent view);

  void onEventEnd(@NonNull ConnectionEvent view);

  /**
   * The action is never null, but the listener may be, so check it before passing a message to it.
   */
  void onCustomAction(@Nullable MessageListener messageListener, @NonNull String action);

  void onStateChanged(@Nullable ConnectionEvent view, @Nullable String url);

  void onError(@Nullable SearchTerm view, @Nullable String url);

  void onTrack(@NonNull String ignoredNavigationLink);

}
