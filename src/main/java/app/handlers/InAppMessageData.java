package app.handlers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

/**
 * Interface representing data for an in app message.
 */
public interface InAppMessageData {

  /**
   * The id of this message.
   *
   * @return The message id.
   */
  @NonNull String getMessageId();

  /**
   * The title of this message.
   *
   * @return The message title.
   */
  @NonNull String getTitle();

  /**
   * The body of this message.
   *
   * @return The message body.
   */
  @NonNull String getBody();

  /**
   * The actions of this message.
   *
   * @return An array of actions, or null.
   */
  @Nullable JSONArray getPromotedItemKeys();

  /**
   * The name of the campaign.
   *
   * @return The name of the campaign.
   */
  @NonNull String getCampaignName();

  /**
   * If the user is allowed to dismiss this message.
   *
   * @return If the message is allowed to dismiss.
   */
  boolean isDismissible();
}
