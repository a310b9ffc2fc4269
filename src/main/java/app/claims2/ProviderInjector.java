/*
 * Assigns the given MoreAboutNavigator to a DeleteAccountFragment's navigator field.
 */
package app.claims2;

import app.moreabout.MoreAboutNavigator;

public final class ProviderInjector {
    public static void setSessionBroker(DeleteAccountFragment instance, MoreAboutNavigator infrastructureProvider) {
        instance.navigator = infrastructureProvider;
    }
}
