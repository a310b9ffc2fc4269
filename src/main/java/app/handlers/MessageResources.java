package app.handlers;

/**
 * Resource ids used for in-app messages.
 */
public final class MessageResources {

  /**
   * A literal resource id, so it must stay equal to the generated resource value.
   */
  public static final int evergage_in_app_message = 2131362849;
}
