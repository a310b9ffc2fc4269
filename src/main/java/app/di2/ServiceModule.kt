/*
 * Dagger module that supplies analytics, feature-flag, remote-config, encryption and location
 * clients to the app graph. Most providers are singletons, but the location client is built anew
 * for each injection. EventTracker bundles the Firebase, Amplitude, Facebook and AppsFlyer
 * clients, and its provider gets them by calling this module's own provider methods directly.
 * Methods marked @Synchronized lock on the module instance, so concurrent calls to them run one at
 * a time.
 */
package app.di2

import android.app.Application
import app.analytics3.EventTracker
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.appsflyer.AppsFlyerLib
import com.configcat.ConfigCatClient
import com.configcat.LogLevel
import com.configcat.PollingModes
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ConfigCatManager
import com.lannenia.mioxxo.utils.Encryptor
import com.lannenia.mioxxo.utils.ExcludeGenerated
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import app.social.FacebookLogger

@Module
@ExcludeGenerated
class ServiceModule {

    /**
     * Hands the interval to PollingModes.autoPoll and turns off the SDK's own logging.
     */
    fun ConfigCatClient.Options.configureConfigCat(interval: Int) {
        pollingMode(PollingModes.autoPoll(interval))

        logLevel(LogLevel.NO_LOG)
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideSdkClient(application: Application): Amplitude = Amplitude(
            Configuration("YOUR_SDK_API_KEY")
    )

    @Provides
    @Singleton
    @Synchronized
    fun provideAppsFlyer(application: Application): AppsFlyerLib = AppsFlyerLib.getInstance()

    @Provides
    @Singleton
    @ExcludeGenerated
    fun provideConfigCatClient(): ConfigCatClient = ConfigCatClient.get(
            "YOUR_CONFIGCAT_SDK_KEY"
    ) {
        // Polls the config every 3600 seconds, which is one hour, with SDK logging off.
        it.configureConfigCat(3600)
    }

    /**
     * Gets its client by calling provideConfigCatClient directly, so it uses the same key and
     * polling setup.
     */
    @Provides
    @Singleton
    fun provideConfigCatManager(): ConfigCatManager =
            ConfigCatManager(
                    configCatClient = provideConfigCatClient()
            )

    @Provides
    @Singleton
    fun provideEncryptor(): Encryptor = Encryptor()

    /**
     * Builds a FacebookLogger from the application via newLogger.
     */
    @Provides
    @Singleton
    @Synchronized
    fun provideSettingsStore(application: Application): FacebookLogger =
            FacebookLogger.newLogger(
                    application
            )

    @Provides
    @Singleton
    fun provideRemoteConfig(): FirebaseRemoteConfig = Firebase.remoteConfig.apply {
        // Defaults load from the XML resource asynchronously, so the returned instance may be
        // handed out before they are set.
        setDefaultsAsync(R.xml.remote_config_defaults)
    }

    @Provides
    @Singleton
    @Synchronized
    fun provideFirebaseAnalytics(): FirebaseAnalytics = Firebase.analytics

    @Provides
    @Singleton
    @Synchronized
    fun provideGoogleTracker(application: Application): Tracker =
            GoogleAnalytics.getInstance(application).newTracker(R.xml.global_tracker)

    @Provides
    @Singleton
    @Synchronized
    fun provideAnalyticsManager(application: Application): EventTracker = EventTracker(
            firebaseAnalytics = provideFirebaseAnalytics(),
            amplitudeAnalytics = provideSdkClient(application),
            facebookAnalytics = provideSettingsStore(application),
            appsFlyerLib = provideAppsFlyer(application)
    ).apply { setContext(application) } // AppsFlyer's logEvent needs a context; screens may set their own

    /**
     * This provider is not scoped, so each injection gets a fresh client from LocationServices.
     */
    @Provides
    fun provideFusedLocationClient(application: Application): FusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(application)
}
