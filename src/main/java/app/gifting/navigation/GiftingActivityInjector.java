/*
 * Static setters that fill a GiftingActivity with an AddressDao, two DispatchingAndroidInjector
 * instances, a coroutine context provider, a GiftingNavigator and preferences. Method and
 * parameter names often differ from what they carry, so match each setter by its parameter type
 * and target field.
 */
package app.gifting.navigation;

import androidx.fragment.app.Fragment;

import app.coroutines2.CoroutineContextProvider;
import app.dao.AddressDao;
import app.session.AppPreferences;

import com.lannenia.mioxxo.ui.gifting.GiftingActivity;

import dagger.android.DispatchingAndroidInjector;

public final class GiftingActivityInjector {

    /**
     * Named for a session, but this stores the AddressDao in addressDao.
     */
    public static void injectSession(GiftingActivity instance, AddressDao session) {
        instance.addressDao = session;
    }

    public static void injectHandler(GiftingActivity instance, DispatchingAndroidInjector<Object> handler) {
        instance.androidInjector = handler;
    }

    /**
     * Takes a CoroutineContextProvider, not preferences, and writes it to coroutineContext.
     */
    public static void injectPreferences(GiftingActivity instance, CoroutineContextProvider prefs) {
        instance.coroutineContext = prefs;
    }

    public static void injectFragmentInjector(GiftingActivity instance, DispatchingAndroidInjector<Fragment> supportFragmentInjector){
        instance.supportFragmentInjector = supportFragmentInjector;
    }

    public static void injectNavigator(GiftingActivity instance, GiftingNavigator giftingNavigator) {
        instance.giftingNavigator = giftingNavigator;
    }

    public static void injectRouter(GiftingActivity instance, AppPreferences stampsSession) {
        instance.stampsSession = stampsSession;
    }

}
