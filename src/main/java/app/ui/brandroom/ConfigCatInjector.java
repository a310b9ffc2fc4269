/*
 * Stores a ConfigCatManager in a DynamicContentFragment's configCatManager field by a single
 * assignment.
 */
package app.ui.brandroom;

import com.lannenia.mioxxo.utils.ConfigCatManager;

public final class ConfigCatInjector {
  public static void injectConfigCatManager(DynamicContentFragment instance,
      ConfigCatManager configCatManager) {
    instance.configCatManager = configCatManager;
  }
}
