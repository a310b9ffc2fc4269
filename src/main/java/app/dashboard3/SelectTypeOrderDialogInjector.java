/*
 * Gives a SelectTypeOrderDialog its AddressDao and view model factory by assigning each to its
 * field; the two static methods are independent and check nothing.
 */
package app.dashboard3;

import androidx.lifecycle.ViewModelProvider;

import app.dao.AddressDao;

public final class SelectTypeOrderDialogInjector {
  public static void setLocalDependency(SelectTypeOrderDialog instance, AddressDao addressDao) {
    instance.addressDao = addressDao;
  }

  public static void setViewModelFactory(SelectTypeOrderDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
