/*
 * Assigns dependencies into fields of a CheckoutFlowActivity: two Dagger dispatching injectors,
 * one for any object and one for fragments, plus a CheckoutNavigator. Each static method is a
 * single unchecked field write, so a repeated call overwrites the earlier value.
 */
package app.checkout.navigation;

import androidx.fragment.app.Fragment;

import com.lannenia.mioxxo.ui.delivery.checkout.CheckoutFlowActivity;

import dagger.android.DispatchingAndroidInjector;

public final class CheckoutFlowInjector {
  public static void injectObjectDispatcher(CheckoutFlowActivity checkoutflowactivity,
      DispatchingAndroidInjector<Object> dispatchingandroidinjector) {
    checkoutflowactivity.androidInjector = dispatchingandroidinjector;
  }

  public static void injectFragmentDispatcher(CheckoutFlowActivity checkoutflowactivity,
      DispatchingAndroidInjector<Fragment> dispatchingandroidinjector) {
    checkoutflowactivity.fragmentInjector = dispatchingandroidinjector;
  }

  /**
   * Stores the CheckoutNavigator in the activity's navigator field.
   */
  public static void injectViewModelFactory(CheckoutFlowActivity instance,
      CheckoutNavigator checkoutNavigator) {
    instance.navigator = checkoutNavigator;
  }
}
