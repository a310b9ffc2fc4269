/*
 * Holds a title, body and nullable dismissible flag, normally set through the nested Builder.
 */
package app.handlers;

import androidx.annotation.NonNull;

public class Message {

  public Boolean dismissible;
  public String title;
  public String body;

  public Message() {
  }

  public Boolean getDismissible() {
    return dismissible;
  }

  public String getTitle() {
    return title;
  }

  public String getBody() {
    return body;
  }

  public static class  Builder{
    public Message message = new Message();

    public Builder withTitle(@NonNull String title) {
      message.title = title;
      return this;
    }

    public Builder withBody(@NonNull String body) {
      message.body = body;
      return this;
    }

    public Builder withDismissible(Boolean dismissible) {
      message.dismissible = dismissible;
      return this;
    }

    public Message build() {
      // Hands out the built object and starts a fresh one, so later builder calls cannot alter a
      // Message already returned and the next build begins empty.
      final Message buildedMessage = message;
      this.message = new Message();
      return buildedMessage;
    }
  }
}
