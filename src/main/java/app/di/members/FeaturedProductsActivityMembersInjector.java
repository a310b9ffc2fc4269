/*
 * Static setters fill the injection, navigation, analytics and view-model-factory fields of a
 * FeaturedProductsActivity, one field per call, with no checks and no required order. The activity
 * is imported from another package, so every field written here must be public for these
 * assignments to compile.
 */
package app.di.members;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lannenia.mioxxo.ui.delivery.products.FeaturedProductsActivity;
import app.analytics3.EventTracker;

public final class FeaturedProductsActivityMembersInjector {
    public static void injectAndroidInjector(FeaturedProductsActivity featuredProductsActivity, dagger.android.DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
        featuredProductsActivity.androidInjector = dispatchingAndroidInjector;
    }

    /**
     * The Fragment-typed dispatcher goes to fragmentInjector and the Object-typed one to
     * androidInjector. Because generic types are invariant, passing them the wrong way round fails
     * to compile.
     */
    public static void injectSupportFragmentInjector(FeaturedProductsActivity featuredProductsActivity, dagger.android.DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
        featuredProductsActivity.fragmentInjector = dispatchingAndroidInjector;
    }

    public static void injectPresenter(FeaturedProductsActivity featuredProductsActivity, FeaturedProductsNavigator featuredProductsNavigator) {
        featuredProductsActivity.navigator = featuredProductsNavigator;
    }

    public static void injectSessionManager(FeaturedProductsActivity featuredProductsActivity, EventTracker tracker) {
        featuredProductsActivity.oxxolytics = tracker;
    }

    public static void injectViewModelFactory(FeaturedProductsActivity featuredProductsActivity, ViewModelProvider.Factory factory) {
        featuredProductsActivity.viewModelFactory = factory;
    }
}
