/*
 * Static setters that place a post-checkout navigator, an event tracker and a view model factory
 * into the matching fields of an EcommerceOrderDetailFragment. Each method assigns one field
 * without validation, so call order does not matter and a null argument is stored as is.
 */
package app.di.injection;

import androidx.lifecycle.ViewModelProvider;

import app.analytics3.EventTracker;
import app.delivery.navigation2.PostCheckoutNavigator;

public final class ViewModelInjector {
  public static void setNavigator(EcommerceOrderDetailFragment ecommerceOrderDetailFragment,
      PostCheckoutNavigator navigator) {
    ecommerceOrderDetailFragment.navigator = navigator;
  }

  public static void setEventTracker(EcommerceOrderDetailFragment ecommerceOrderDetailFragment, EventTracker eventTracker) {
    ecommerceOrderDetailFragment.oxxolytics = eventTracker;
  }

  public static void setViewModelFactory(
      EcommerceOrderDetailFragment ecommerceOrderDetailFragment, ViewModelProvider.Factory viewModelFactory) {
    ecommerceOrderDetailFragment.viewModelFactory = viewModelFactory;
  }
}
