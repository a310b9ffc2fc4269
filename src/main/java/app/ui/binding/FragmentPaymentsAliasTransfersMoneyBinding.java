package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannenia.mioxxo.R;

/**
 * Holds the root of fragment_payments_alias_transfers_money. Its callers look up the views of the
 * layout by id themselves, so the binding keeps only the root.
 */
public final class FragmentPaymentsAliasTransfersMoneyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FragmentPaymentsAliasTransfersMoneyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsAliasTransfersMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payments_alias_transfers_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsAliasTransfersMoneyBinding bind(@NonNull View rootView) {
    return new FragmentPaymentsAliasTransfersMoneyBinding(rootView);
  }
}
