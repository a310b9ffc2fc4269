/*
 * Static setters each copy one dependency into a field of a ProductDetailActivity, covering
 * injection dispatch, feature configuration, navigation, analytics, stored products, preferences
 * and view-model creation. Calls are independent and unchecked. Because the activity lives in
 * another package, every field they write must be public.
 */
package app.di.members;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lannenia.mioxxo.ui.delivery.products.ProductDetailActivity;
import com.lannenia.mioxxo.utils.ConfigCatManager;
import favorites.ProductsViewModel;
import app.session.AppPreferences;
import app.analytics3.EventTracker;

public final class ProductDetailActivityMembersInjector {
    public static void injectAndroidInjector(ProductDetailActivity productDetailActivity, dagger.android.DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
        productDetailActivity.androidInjector = dispatchingAndroidInjector;
    }

    public static void injectConfigCatManager(ProductDetailActivity productDetailActivity, ConfigCatManager configCatManager) {
        productDetailActivity.configCatManager = configCatManager;
    }

    public static void injectSupportFragmentInjector(ProductDetailActivity productDetailActivity, dagger.android.DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        productDetailActivity.fragmentInjector = dispatchingAndroidInjector;
    }

    /**
     * Sets navigator. The AppPreferences reach the activity through injectFormatter instead.
     */
    public static void injectPreferences(ProductDetailActivity productDetailActivity, ProductDetailNavigator productDetailNavigator) {
        productDetailActivity.navigator = productDetailNavigator;
    }

    public static void injectAnalytics(ProductDetailActivity productDetailActivity, EventTracker tracker) {
        productDetailActivity.oxxolytics = tracker;
    }

    /**
     * The ProductsViewModel is handed in ready-made and stored in productsDbViewModel, apart from
     * the viewModelFactory set below.
     */
    public static void injectCartManager(ProductDetailActivity productDetailActivity, ProductsViewModel productsViewModel) {
        productDetailActivity.productsDbViewModel = productsViewModel;
    }

    /**
     * AppPreferences are stored under the name session, which is the field to follow when tracing
     * preference reads in the activity.
     */
    public static void injectFormatter(ProductDetailActivity productDetailActivity, AppPreferences appPreferences) {
        productDetailActivity.session = appPreferences;
    }

    public static void injectViewModelFactory(ProductDetailActivity productDetailActivity, ViewModelProvider.Factory factory) {
        productDetailActivity.viewModelFactory = factory;
    }
}
