/*
 * Stores a ViewModelProvider.Factory in a CodePickerDialog's viewModelFactory field, unchecked.
 */
package app.onboarding;

import androidx.lifecycle.ViewModelProvider;

public final class LoginInjector {
  public static void setFactory(CodePickerDialog instance, ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
