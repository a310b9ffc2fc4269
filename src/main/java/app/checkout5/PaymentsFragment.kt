/*
 * Shows a payments screen with two horizontal carousels, one for top-ups and one for services,
 * plus an optional promotional banner. When the activity is created, the fragment sets up the
 * toolbar, labels and banner and builds one carousel adapter per list. It then hands each list's
 * container, adapter and LiveData to setupPaymentList, which observes state for the view's
 * lifetime and switches that container between loading, content and error. The item totals that
 * success states store in topUpsCount and servicesCount are what the see-all actions later pass to
 * the navigator.
 */
package app.checkout5

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.EventTracker
import app.analytics3.ServicesEvents
import app.carrier.PaymentsViewModel
import app.home.nav.HomeNavigator
import app.navigation.FlowType
import app.payment.amount.PaymentsCarouselAdapter
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.HorizontalListDecoration
import com.lannenia.mioxxo.utils.getStringVariable
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import com.lannenia.mioxxo.utils.visible
import javax.inject.Inject
import kotlin.math.roundToInt
import com.bumptech.glide.Glide

class PaymentsFragment : Fragment(), ScreenTrackable {

    /**
     * These injected members are lateinit, so they must be assigned before onActivityCreated reads
     * them; reading one earlier makes Kotlin throw on first access.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var homeNavigator: HomeNavigator

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Total number of service items from the latest consumed success state. It stays 0 until one
     * arrives, so a see-all tap before loading passes 0.
     */
    private var servicesCount: Int = 0

    /**
     * Same as servicesCount, but for the top-up list.
     */
    private var topUpsCount: Int = 0

    companion object {

        /**
         * The flag is kept in the arguments bundle under EXTRA_IS_ROOT_FRAGMENT, so it is still
         * there when the fragment is recreated from its arguments.
         */
        fun newInstance(isRoot: Boolean): PaymentsFragment {
            val paymentsFragment = PaymentsFragment()
            val args = Bundle()
            args.putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRoot)
            paymentsFragment.arguments = args
            return paymentsFragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be an AppCompatActivity; with another host type, or with no host at all,
        // this cast throws.
        val homeActivity = activity as AppCompatActivity

        val fragmentView = requireView()
        val paymentsToolbar = fragmentView.findViewById<Toolbar>(ViewIds.paymentsToolbar)
        val paymentsTopUpView = fragmentView.findViewById<View>(ViewIds.paymentsTopUpView)
        val paymentsServicesView = fragmentView.findViewById<View>(ViewIds.paymentsServicesView)
        val bannerSpinApp = fragmentView.findViewById<ImageView>(ViewIds.bannerSpinApp)

        paymentsToolbar.setNavigationIcon(
            ContextCompat.getDrawable(
                homeActivity,
                R.drawable.icon_back_arrow
            )
        )
        paymentsToolbar.setNavigationOnClickListener {
            // The back arrow does the same as the system back action of the host activity.
            homeActivity.onBackPressed()
        }

        //Setup titles.
        paymentsTopUpView.findViewById<TextView>(ViewIds.paymentsTitleText).text =
            getString(R.string.payments_carriers_label)
        paymentsServicesView.findViewById<TextView>(ViewIds.paymentsTitleText).text =
            getString(R.string.payments_services_label)

        //Setup error labels
        paymentsTopUpView.findViewById<View>(ViewIds.paymentsErrorView)
            .findViewById<TextView>(ViewIds.errorMessageText).text =
            getString(R.string.payments_carriers_errorMessage)
        paymentsServicesView.findViewById<View>(ViewIds.paymentsErrorView)
            .findViewById<TextView>(ViewIds.errorMessageText).text =
            getString(R.string.payments_services_errorMessage)

        // The view model comes from the injected factory and is scoped to this fragment, so both
        // lists read from the same instance.
        val paymentViewModel: PaymentsViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(PaymentsViewModel::class.java)

        val spinAppUrl = context?.getStringVariable("ServicesContent.landingBanner")
        // The banner is made visible only when the banner image value is non-empty; otherwise it
        // keeps the visibility set by the layout and gets no click listener.
        if (!spinAppUrl.isNullOrEmpty()) {

            val spinAppActionUrl =
                context?.getStringVariable("ServicesContent.landingBannerURL")

            bannerSpinApp.visible()

            // The image is loaded by reading the banner key again, which is the same value checked
            // in spinAppUrl.
            Glide.with(this)
                .load(context?.getStringVariable("ServicesContent.landingBanner"))
                .into(bannerSpinApp)

            // A click listener is added only when a target URL is also present, so a banner with
            // an image but no URL is shown without one.
            if (!spinAppActionUrl.isNullOrEmpty()) {
                bannerSpinApp.setOnClickListener {
                    // The analytics event is sent before the intent is built, so the tap is
                    // recorded even if opening the URL then fails.
                    oxxolytics.setEvent(ServicesEvents.clicksPromoBanner)
                        .sendToProviders(
                            notifyBranch = true,
                            notifyAndroid = true
                        )

                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(spinAppActionUrl))
                    requireActivity().openAnyUrlControlledException(browserIntent)
                }
            }
        }
        //Setup adapter and list.
        val itemWidth = computeItemWidth(2.2)

        // Both adapters use the width computed for 2.2 visible items. The callback dispatches on
        // the tapped view's id: the item card opens the top-up for the tapped payment, which must
        // be non-null on that path, and the see-all card opens the full list with the current
        // top-up total.
        val topUpsAdapter = PaymentsCarouselAdapter(itemWidth) { payment, view ->
            when (view.id) {
                R.id.paymentsItemCardView -> {
                    // If the fragment has no context when tapped, the navigation is skipped.
                    context?.let { context ->
                        homeNavigator.openTopUp(
                            context,
                            payment!!,
                            session.hasBearerToken()
                        )
                    }
                }
                R.id.paymentsSeeAllCardView -> {
                    homeNavigator.showHomeByType(FlowType.TOPUPS, topUpsCount)
                }
            }
        }

        // Mirrors the top-up adapter, but routes item taps to openServiceProvider and see-all taps
        // to the services total.
        val servicesAdapter = PaymentsCarouselAdapter(itemWidth) { payment, view ->
            when (view.id) {
                R.id.paymentsItemCardView -> {
                    context?.let { context ->
                        homeNavigator.openServiceProvider(
                            context,
                            payment!!,
                            session.hasBearerToken()
                        )
                    }
                }
                R.id.paymentsSeeAllCardView -> {
                    homeNavigator.showHomeByType(FlowType.SERVICES, servicesCount)
                }
            }
        }

        //Setup top up list.
        setupPaymentList(paymentsTopUpView, topUpsAdapter, paymentViewModel.getTopUpsLiveData(), FlowType.TOPUPS)

        //Setup services list.
        setupPaymentList(paymentsServicesView, servicesAdapter, paymentViewModel.getPaymentsLiveData(), FlowType.SERVICES)

        // Both loads are requested only after the observers in setupPaymentList are attached, so
        // each list's states reach an observer that is already in place.
        paymentViewModel.requestTopUps()
        paymentViewModel.requestPayments()

        // Tapping a list's error view repeats only that list's request.
        paymentsTopUpView.findViewById<View>(ViewIds.paymentsErrorView).setOnClickListener {
            paymentViewModel.requestTopUps()
        }
        paymentsServicesView.findViewById<View>(ViewIds.paymentsErrorView).setOnClickListener {
            paymentViewModel.requestPayments()
        }

        // The see-all label does the same thing as the adapter's see-all card.
        paymentsTopUpView.findViewById<TextView>(ViewIds.paymentsSeeAllText).setOnClickListener {
            homeNavigator.showHomeByType(FlowType.TOPUPS, topUpsCount)
        }
        paymentsServicesView.findViewById<TextView>(ViewIds.paymentsSeeAllText).setOnClickListener {
            homeNavigator.showHomeByType(FlowType.SERVICES, servicesCount)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false; the container only supplies layout parameters, and the fragment
        // framework adds the view itself.
        return inflater.inflate(R.layout.payments_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * servicesType decides which count field and which label a success updates; any other FlowType
     * only refreshes the list contents.
     */
    fun setupPaymentList(
        paymentView: View,
        paymentsAdapter: PaymentsCarouselAdapter,
        uiState: LiveData<PaymentsViewModel.PaymentsScreenUiModel>,
        servicesType: FlowType
    ) {
        val linearManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        paymentView.findViewById<RecyclerView>(ViewIds.paymentsList).layoutManager = linearManager
        paymentView.findViewById<RecyclerView>(ViewIds.paymentsList).addItemDecoration(
            HorizontalListDecoration(16)
        )
        paymentView.findViewById<RecyclerView>(ViewIds.paymentsList).adapter = paymentsAdapter

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Each
        // model is applied in a fixed order: loading, success, server error, client error. When
        // one model carries several of these, the last one wins; for example, progress plus a
        // server error ends on the error view.
        uiState.observe(viewLifecycleOwner) { uiModel ->
            uiModel ?: return@observe

            //Show loading.
            if (uiModel.showProgress) {
                showPaymentLoading(paymentView)
            }

            //Show success and sync adapter.
            val onSuccess = uiModel.showSuccess
            // Each event is acted on only while its consumed flag is false. This keeps a model
            // that LiveData delivers again, as it does to a newly attached observer, from being
            // reapplied once consume() has marked it.
            if (onSuccess != null && !onSuccess.consumed) {
                // The list and label change only when consume() returns a value; a null result
                // leaves the view as it was.
                onSuccess.consume()?.let { paymentSuccess ->
                    showPaymentContent(paymentView)
                    paymentsAdapter.setPayments(paymentSuccess.payments)

                    when (servicesType) {
                        FlowType.TOPUPS -> {
                            // For example, totalItems of 37 sets the label with "37", and later
                            // see-all taps pass 37 to the navigator.
                            topUpsCount = paymentSuccess.totalItems
                            paymentView.findViewById<TextView>(ViewIds.paymentsSeeAllText).text =
                                getString(R.string.payments_seeAll_label, topUpsCount.toString())
                        }
                        FlowType.SERVICES -> {
                            servicesCount = paymentSuccess.totalItems
                            paymentView.findViewById<TextView>(ViewIds.paymentsSeeAllText).text =
                                getString(R.string.payments_seeAll_label, servicesCount.toString())
                        }
                        else -> {}
                    }
                }
            }

            //Show server error.
            val onServerError = uiModel.showServerError
            // Server and client errors lead to the same error view, whose tap handler retries the
            // request.
            if (onServerError != null && !onServerError.consumed) {
                onServerError.consume()
                showPaymentError(paymentView)
            }

            //Show client error.
            val onClientError = uiModel.showClientError
            if (onClientError != null && !onClientError.consumed) {
                onClientError.consume()
                showPaymentError(paymentView)
            }
        }
    }

    fun showPaymentError(paymentView: View) {
        // The error state hides the progress bar and the list together, so only the retry view
        // remains.
        paymentView.findViewById<ProgressBar>(ViewIds.paymentsProgressBar).visibility = View.GONE
        paymentView.findViewById<RecyclerView>(ViewIds.paymentsList).visibility = View.GONE
        // INVISIBLE rather than GONE keeps the see-all label's space in the layout, so the header
        // keeps its size across states.
        paymentView.findViewById<TextView>(ViewIds.paymentsSeeAllText).visibility = View.INVISIBLE
        paymentView.findViewById<View>(ViewIds.paymentsErrorView).visibility = View.VISIBLE
    }

    fun showPaymentContent(paymentView: View) {
        // The content state is the only one in which the list and the see-all label are both
        // visible.
        paymentView.findViewById<ProgressBar>(ViewIds.paymentsProgressBar).visibility = View.GONE
        paymentView.findViewById<View>(ViewIds.paymentsErrorView).visibility = View.GONE
        paymentView.findViewById<TextView>(ViewIds.paymentsSeeAllText).visibility = View.VISIBLE
        paymentView.findViewById<RecyclerView>(ViewIds.paymentsList).visibility = View.VISIBLE
    }

    fun showPaymentLoading(paymentView: View) {
        // The loading state hides the error view too, so a retry tap shows the spinner in place of
        // the error.
        paymentView.findViewById<ProgressBar>(ViewIds.paymentsProgressBar).visibility = View.VISIBLE
        paymentView.findViewById<View>(ViewIds.paymentsErrorView).visibility = View.GONE
        paymentView.findViewById<TextView>(ViewIds.paymentsSeeAllText).visibility = View.INVISIBLE
        paymentView.findViewById<RecyclerView>(ViewIds.paymentsList).visibility = View.GONE
    }

    // Width of one carousel item so that numberItemsVisible items fit the screen, minus 16dp spacing.
    fun computeItemWidth(numberItemsVisible: Double): Int {
        // If there is no activity, size stays at 0 and the result is just the negative spacing.
        val display = activity?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        // The spacing is rounded to whole pixels before it is subtracted. Example on a 1080 px
        // wide display at density 3: 1080 / 2.2 = 490.9, 16dp rounds to 48 px, and 490.9 - 48 =
        // 442.9, which is returned as 443.
        return (size.x / numberItemsVisible -
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                resources.displayMetrics
            ).roundToInt()).roundToInt()
    }
}
