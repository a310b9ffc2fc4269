/*
 * Displays one carrier's options for a top-up payment and lets the user pick one.
 * onActivityCreated reads the payment from the arguments set by newInstance, gets
 * CarrierOptionsViewModel2 from the injected factory, binds a list adapter and observes uiState.
 * onCarrierStateChanged turns each model into either the filled list or, through showError, the
 * error view. Pull-to-refresh and the error view's retry button both call loadOptions again with
 * the same carrierId. Picking an option records its name and type and hands the payment to the
 * host's navigator.
 */
package app.checkout5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.carrier.CarrierOptionsViewModel2
import app.payment.amount.CarrierOptionsAdapter
import app.resources.ViewIds
import tracking.ScreenTrackable

import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.payments.TopUpFlowActivity
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment

import javax.inject.Inject

class CarrierOptionsFragment : Fragment(), ScreenTrackable {
    /**
     * Must be injected before onActivityCreated runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast throws ClassCastException if the host is not an AppCompatActivity. The
        // back-arrow drawable and the back press both use this activity.
        val appCompatActivity = activity as AppCompatActivity

        requireView().findViewById<Toolbar>(ViewIds.carrierOptionsToolbar).apply {
            navigationIcon = ContextCompat.getDrawable(appCompatActivity, R.drawable.icon_back_arrow)
            setNavigationOnClickListener { onNavigationClick(appCompatActivity, it) }
        }

        // The !! throws if the fragment was not built through newInstance. The payment@ label lets
        // the nested lambdas reach the payment while the view model is the inner receiver.
        with(arguments?.getParcelable<TopUpPayment>("TOP_UP_PAYMENT")!!) payment@{
            val hasPackages = this.hasPackages

            requireView().findViewById<Toolbar>(ViewIds.carrierOptionsToolbar).title = carrierName

            with(ViewModelProviders.of(this@CarrierOptionsFragment, viewModelFactory)[CarrierOptionsViewModel2::class.java]) viewModel@{
                // On a tap, the item's name and type are copied into sectionName and type before
                // this@payment goes to showCarrierPrices. The host must be a TopUpFlowActivity or
                // the cast throws.
                val adapter = CarrierOptionsAdapter {
                    sectionName = it.name
                    type = it.type
                    (activity as TopUpFlowActivity)
                            .topUpFlowNavigator
                            .showCarrierPrices(this@payment, true)
                }

                requireView().findViewById<RecyclerView>(ViewIds.carrierOptionsList).apply {
                    layoutManager = LinearLayoutManager(
                            this@CarrierOptionsFragment.context,
                            LinearLayoutManager.VERTICAL,
                            false
                    )
                    this.adapter = adapter
                }

                // Observed with the fragment's view as lifecycle owner, so updates stop once the
                // view is destroyed.
                uiState.observe(viewLifecycleOwner, Observer {
                    onCarrierStateChanged(adapter, it)
                })

                // Starts a load for the payment's carrierId each time onActivityCreated runs.
                loadOptions(carrierId)

                requireView().findViewById<SwipeRefreshLayout>(ViewIds.carrierOptionsSwipeRefresh)
                        .setOnRefreshListener {
                            onRefresh(this@viewModel, this@payment)
                        }

                requireView().findViewById<View>(ViewIds.carrierOptionsErrorView)
                        .findViewById<TextView>(ViewIds.errorRetryButton)
                        .setOnClickListener { onRetryClick(this@viewModel, this@payment, it) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.carrier_options_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onNavigationClick(activity: AppCompatActivity, @Suppress("UNUSED_PARAMETER") view: View) {
        activity.onBackPressed()
    }

    /**
     * A null model is ignored. Each of the three event fields acts only while its consumed flag is
     * false, and consume() is called before acting on it.
     */
    private fun onCarrierStateChanged(adapter: CarrierOptionsAdapter, uiModel2: CarrierOptionsViewModel2.CarrierOptionsScreenUiModel?) {
        uiModel2 ?: return

        with(uiModel2) {
            // Progress only switches the spinner on; the success branch and showError switch it
            // off.
            if (showProgress) {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.carrierOptionsSwipeRefresh).isRefreshing = true
            }

            showSuccess?.let {
                if (!it.consumed) {
                    // If consume() yields null, the list and the other views are left as they
                    // were.
                    it.consume()?.let {
                        adapter.setCarriers(it.sections)
                        requireView().findViewById<RecyclerView>(ViewIds.carrierOptionsList).visibility = View.VISIBLE
                        requireView().findViewById<SwipeRefreshLayout>(ViewIds.carrierOptionsSwipeRefresh).isRefreshing = false
                        requireView().findViewById<View>(ViewIds.carrierOptionsErrorView).visibility = View.GONE
                    }
                }
            }

            // Server and client errors both go through showError and differ only in the message:
            // the general server-error text versus the no-connection text.
            showServerError?.let {
                if (!it.consumed) {
                    it.consume()
                    showError(getString(R.string.serverError_general_default))
                }
            }

            showClientError?.let {
                if (!it.consumed) {
                    it.consume()
                    showError(getString(R.string.serverError_general_noConnection))
                }
            }
        }
    }

    private fun onRefresh(carrierOptionsViewModel2: CarrierOptionsViewModel2, topUpPayment: TopUpPayment) {
        with(topUpPayment) {
            carrierOptionsViewModel2.loadOptions(carrierId)
        }
    }

    private fun onRetryClick(carrierOptionsViewModel2: CarrierOptionsViewModel2, topUpPayment: TopUpPayment, @Suppress("UNUSED_PARAMETER") view: View) {
        with(topUpPayment) {
            carrierOptionsViewModel2.loadOptions(carrierId)
        }
    }

    /**
     * Replaces the list with the error view, stops the refresh spinner and writes the message into
     * the error view's text field.
     */
    private fun showError(errorMessage: String) {
        requireView().findViewById<View>(ViewIds.carrierOptionsErrorView).visibility = View.VISIBLE

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.carrierOptionsSwipeRefresh).isRefreshing = false

        requireView().findViewById<RecyclerView>(ViewIds.carrierOptionsList).visibility = View.GONE

        requireView().findViewById<View>(ViewIds.carrierOptionsErrorView)
                .findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
    }

    companion object {
        /**
         * The key must match the one read in onActivityCreated, which throws without it.
         */
        fun newInstance(topUpPayment: TopUpPayment) = CarrierOptionsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("TOP_UP_PAYMENT", topUpPayment)
            }
        }
    }
}
