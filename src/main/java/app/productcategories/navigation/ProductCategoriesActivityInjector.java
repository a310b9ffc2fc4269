/*
 * Static injectors that fill the fields of a ProductCategoriesActivity: two dispatching Android
 * injectors, plus an event tracker, a navigator, app preferences and a view model factory. Each
 * method writes one field and nothing else, without null checks.
 */
package app.productcategories.navigation;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.session.AppPreferences;

import com.lannenia.mioxxo.ui.delivery.categories.ProductCategoriesActivity;

import dagger.android.DispatchingAndroidInjector;

public final class ProductCategoriesActivityInjector {
  /**
   * The Object-typed dispatcher and the Fragment-typed dispatcher live in separate fields. Setting
   * one leaves the other untouched, so both setters must be called for the activity to hold both.
   */
  public static void injectAndroidInjector(ProductCategoriesActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectFragmentInjector(ProductCategoriesActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectEventTracker(ProductCategoriesActivity instance, EventTracker eventTracker) {
    instance.oxxolytics = eventTracker;
  }

  public static void injectProductCategoriesNavigator(ProductCategoriesActivity instance,
      ProductCategoriesNavigator productCategoriesNavigator) {
    instance.productCategoriesNavigator = productCategoriesNavigator;
  }

  public static void injectStampsSession(ProductCategoriesActivity instance, AppPreferences stampsSession) {
    instance.stampsSession = stampsSession;
  }

  public static void injectViewModelFactory(ProductCategoriesActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
