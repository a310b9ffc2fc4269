/*
 * Static setters that assign a DeleteAccountDialog's database, analytics Tracker, EventTracker,
 * AppPreferences and view model factory fields. Each one overwrites the field with the given value
 * and performs no null check.
 */
package app.claims2;

import app.session.AppPreferences;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.analytics.Tracker;
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase;

import app.analytics3.EventTracker;

public final class DatabaseInjector {
    public static void setDatabase(DeleteAccountDialog instance, MiOxxoDatabase deliveryDb) {
        instance.deliveryDb = deliveryDb;
    }

    public static void setTracker(DeleteAccountDialog instance, Tracker tracker) {
        instance.mTracker = tracker;
    }

    /**
     * Stores the EventTracker in the dialog's oxxolytics field.
     */
    public static void setRepository(DeleteAccountDialog instance, EventTracker getSocialContent) {
        instance.oxxolytics = getSocialContent;
    }

    /**
     * Stores the AppPreferences in the dialog's session field.
     */
    public static void setSessionBroker(DeleteAccountDialog instance, AppPreferences session) {
        instance.session = session;
    }

    public static void setViewModelFactory(DeleteAccountDialog instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
