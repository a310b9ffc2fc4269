package invoice

import app.analytics3.EventNames
import app.analytics3.EventTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lannenia.mioxxo.R
import javax.inject.Inject
import app.session.AppPreferences
import tracking.ScreenTrackable

/**
 * Silences the deprecation warning for onActivityCreated.
 */
@Suppress("DEPRECATION")
class TransactionInvoiceFragment : Fragment(), ScreenTrackable {

    companion object {
        fun newInstance(orderId: String): TransactionInvoiceFragment {
            return TransactionInvoiceFragment().apply {
                // Stores the order id under the same "ORDER_ID" key the resend sheet reads.
                arguments = Bundle().apply {
                    putString("ORDER_ID", orderId)
                }
            }
        }
    }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var appSettings: AppPreferences

    @Inject lateinit var oxxolytics: EventTracker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_transaction_get_invoice, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sends the screen event on every resume, so coming back from another screen or from the
     * background counts again.
     */
    override fun onResume() {
        super.onResume()
        // Only the second and third flags are set; the others keep their defaults.
        oxxolytics.setEvent(EventNames.transactionInvoiceScreen())
                .sendToProviders(toAnalytics = true, toMarketing = true)
    }
}
