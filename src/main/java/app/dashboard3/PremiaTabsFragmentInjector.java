/*
 * Stores a PremiaTabsNavigator in the navigator field of a PremiaTabsFragment, its only dependency
 * here.
 */
package app.dashboard3;

import app.home.nav.PremiaTabsNavigator;

public final class PremiaTabsFragmentInjector {
  public static void setHelperDependency(PremiaTabsFragment instance,
      PremiaTabsNavigator premiaTabsNavigatorImpl) {
    instance.navigator = premiaTabsNavigatorImpl;
  }
}
