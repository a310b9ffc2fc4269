package app.product

import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.utils.CustomDialogFragment

class SearchProductsFragment {

    /**
     * Product selection is ignored.
     */
    private object ProductSelectionAction : (Product) -> Unit {
        override fun invoke(product: Product) {
        }
    }

    private object DoNothingAction : () -> Unit {
        override fun invoke() {
        }
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * Inner class, so the call reaches reloadResults on the enclosing fragment.
     */
    private inner class RefreshAction : () -> Unit {
        override fun invoke() {
            reloadResults()
        }
    }

    private inner  class ReloadAction : () -> Unit {
        override fun invoke() {
            reloadResults()
        }
    }

    /**
     * Only confirming applies the recent chips. Cancelling changes nothing.
     */
    private inner class ConfirmListener : CustomDialogFragment.CustomDialogListener {

        override fun positiveButtonClickListener() {
            getSearchProductsViewModel().applyRecentChips(getRecentChips())
        }

        override fun negativeButtonClickListener() = Unit
    }

    private class NotImplementedListener : CustomDialogFragment.CustomDialogListener {

        override fun positiveButtonClickListener() {
            TODO("Not yet implemented")
        }

        override fun negativeButtonClickListener() {
            TODO("Not yet implemented")
        }
    }

}
