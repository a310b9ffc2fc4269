/*
 * Runs the order cancellation screen for one order. It reads the order from its arguments, asks
 * CancelOrderViewModel to cancel it once the view exists, shows the returned cancellation motives
 * for the user to pick, and sends the chosen motive through CancellationMotivesViewModel. Results
 * arrive as UiModel values observed on the view lifecycle, and each success or error event is
 * consumed once so a redelivered value does not repeat its effect. Analytics are sent on every
 * resume and on every send click. viewModelFactory must be injected before the lazy view models
 * are first read in onViewCreated.
 */
package app.delivery.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.OrderEvents
import app.resources.ViewIds
import app.session.AppPreferences
import app.survey3.SurveyOptionsAdapter
import app.delivery.viewmodel.CancelOrderViewModel
import app.delivery.viewmodel.CancellationMotivesViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.delivery.orders.model.CancellationMotivesResponse
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailData
import com.eldevex.oxxo_core.delivery.orders.model.SaveCancellationMotiveResponse
import com.eldevex.oxxo_core.delivery.orders.model.SaveCancellationMotivesRequestBody
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import javax.inject.Inject
import errors.ApiError
import tracking.ScreenTrackable

class OrderCancelFragment : Fragment(), ScreenTrackable {

    companion object {
        fun newInstance(order: OrderDetailData): OrderCancelFragment {
            val fragment = OrderCancelFragment()
            val args = Bundle()
            // onCreate reads the order back under the same ORDER_DETAIL_DATA key, so the two
            // strings must stay identical.
            args.putSerializable("ORDER_DETAIL_DATA", order)
            fragment.arguments = args

            return fragment
        }
    }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var dependencies: AppPreferences
    @Inject lateinit var tracker: EventTracker

    /**
     * Stays null when the fragment has no arguments. Later code then falls back to an empty id,
     * and the short id is read as null.
     */
    private var orderDetail: OrderDetailData? = null
    /**
     * Created on first access with the injected factory and scoped to this fragment.
     */
    private val cancelViewModel: CancelOrderViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CancelOrderViewModel::class.java]
    }
    private val motivesViewModel: CancellationMotivesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CancellationMotivesViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null cast throws if the arguments lack the key or hold another type.
        arguments?.let { args ->
            orderDetail = args.getSerializable("ORDER_DETAIL_DATA") as OrderDetailData
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_delivery_order_cancelation, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val eventParams = Bundle()
        eventParams.putString(FirebaseAnalytics.Param.SCREEN_NAME, "orderCancel")
        eventParams.putString(
            FirebaseAnalytics.Param.SCREEN_CLASS,
            OrderCancelFragment::class.java.name
        )
        tracker.setEventDetails(FirebaseAnalytics.Event.SCREEN_VIEW, eventParams).sendFirebaseUserId()

        val screenAnalyticsBraze = Bundle()
        screenAnalyticsBraze.putString(AnalyticsKeys.specialKeys.getShortIdKey(), orderDetail?.short_id)
        // Loyalty keys are added only when the order has loyalty data. Otherwise the bundle holds
        // just the short id.
        if (orderDetail?.attributes?.loyalty != null) {
            val pointsRedeemed = orderDetail?.attributes?.loyalty?.redeemed_points ?: 0
            // The redeemed amount is the points divided by 10, so 250 points gives 25.0.
            val pesosRedeemed = pointsRedeemed.toDouble() / 10
            screenAnalyticsBraze.putInt(
                AnalyticsKeys.specialKeys.getRedeemedPointsKey(),
                pointsRedeemed
            )
            screenAnalyticsBraze.putDouble(
                AnalyticsKeys.specialKeys.getRedeemedAmountKey(),
                pesosRedeemed
            )
        }
        tracker.setContext(requireContext())

        tracker.setEventDetails(
            OrderEvents.orderCancel,
            screenAnalyticsBraze, eventLabelBraze = "delivery - order cancel af"
        )
            .sendToProviders(appFlyer = true, firebase = true, braze = true)

        // Builds screen key, pipe, short-id key, colon, short id. A null short_id is concatenated
        // as the text null.
        val orderCancelScreen = "${AnalyticsScreens.screenNames.orderCancelScreenKey}|" +
                AnalyticsKeys.specialKeys.getShortIdKey() + ":" + orderDetail?.short_id

        tracker.setEvent(orderCancelScreen).trackAppEvent(
            requireActivity(),
            AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModels()
        // A missing order sends an empty id to cancelOrder.
        val id = orderDetail?.id ?: ""
        // Runs on every view creation, so a view recreated from the back stack repeats the cancel
        // request.
        cancelViewModel.cancelOrder(id)
    }

    private fun observeViewModels() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // the handlers' requireView calls have a view.
        cancelViewModel.getCancelOrderLiveData().observe(viewLifecycleOwner, FunctionObserver(::handleMotives))
        motivesViewModel.getSaveMotivesState().observe(viewLifecycleOwner, FunctionObserver(::handleSave))
    }

    /**
     * Built when the fragment is constructed. The boolean it reports directly enables or disables
     * the send button, so it must only fire while the view exists.
     */
    private val motivesAdapter = SurveyOptionsAdapter { isEnable ->
        requireView().findViewById<AppCompatButton>(ViewIds.btnSendCancellationMotives).isEnabled = isEnable
    }

    private fun handleMotives(model: UiModel<ApiError, CancellationMotivesResponse>) {
        // Only an unconsumed success reveals the title, list and bottom area. If cancel_motives is
        // null, these sections still appear but the adapter is left unchanged.
        model.showSuccess?.takeIf { !it.consumed }?.consume()?.let { response ->
            requireView().findViewById<TextView>(ViewIds.txtCancellationMotivesTitle).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(ViewIds.rvCancellationMotives).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(ViewIds.flBottomContent).visibility = View.VISIBLE
            response.cancellationMotivesData.cancel_motives?.let { motivesList ->
                motivesAdapter.setAnswers(motivesList)
            }
        }
    }

    private fun handleSave(model: UiModel<ApiError, SaveCancellationMotiveResponse>) {
        // While saving, the button is disabled and its label cleared so the progress bar shows in
        // its place.
        if (model.showProgress) {
            val button = requireView().findViewById<AppCompatButton>(ViewIds.btnSendCancellationMotives)
            button.isEnabled = false
            button.text = ""
            requireView().findViewById<ProgressBar>(ViewIds.progressBarBtnCancellationMotives).visibility = View.VISIBLE
        }
        // A successful save closes the screen by going back.
        model.showSuccess?.takeIf { !it.consumed }?.consume()?.let {
            activity?.onBackPressed()
        }

        // A client error restores the button and its label, hides the progress bar and shows a
        // connection error snackbar, so the user can retry.
        model.showClientError?.takeIf { !it.consumed }?.consume()?.let {
            val button = requireView().findViewById<AppCompatButton>(ViewIds.btnSendCancellationMotives)
            button.isEnabled = true
            button.text = getText(R.string.order_cancelledscreen_button)
            requireView().findViewById<ProgressBar>(ViewIds.progressBarBtnCancellationMotives).visibility = View.GONE
            Snackbar.make(
                    button,
                    getString(R.string.internetconection_error_toast), Snackbar.LENGTH_LONG
            ).show()
        }

        // A server error closes the screen the same way a success does.
        model.showServerError?.takeIf { !it.consumed }?.consume()?.let {
            activity?.onBackPressed()
        }
    }

    private fun setupViews() {
        orderDetail?.let { currentOrder ->
            val cancelMessageText =
                if (currentOrder.attributes.payment_method == "cash") getString(R.string.order_cancelledscreen_cashtext)
                else getString(R.string.order_cancelledscreen_card)

            requireView().findViewById<TextView>(ViewIds.txtCancelMessage).text = cancelMessageText
        }

        requireView().findViewById<TextView>(ViewIds.tvActionBarTitle).text = getString(R.string.order_cancelledscreen_header)

        requireView().findViewById<Toolbar>(ViewIds.cancel_toolbar).let { toolbar ->

            toolbar.navigationIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_close_icon)

            // The close icon behaves like the system back action.
            toolbar.setNavigationOnClickListener { onBackClick(it) }
        }
        requireView().findViewById<AppCompatButton>(ViewIds.btnSendCancellationMotives).setOnClickListener { onSendClick(it) }

        requireView().findViewById<RecyclerView>(ViewIds.rvCancellationMotives).let { rv ->
            rv.adapter = motivesAdapter
            rv.layoutManager = LinearLayoutManager(requireContext())
        }

    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onSendClick(view: View) {
        val active = motivesAdapter.getSelectedOption()
        val cancelMotive = SaveCancellationMotivesRequestBody(active.name, active.id, orderDetail?.id ?: "")
        val analyticsScreenData = Bundle()
        // Motives of type input are reported as OTRO, and every other motive is reported by its
        // name.
        analyticsScreenData.putString(
            AnalyticsKeys.specialKeys.getStatusKey(),
            if (active.type == "input") "OTRO"
            else active.name
        )
        analyticsScreenData.putString(
            AnalyticsKeys.specialKeys.getShortIdKey(),
            orderDetail?.short_id
        )
        if (orderDetail?.attributes?.loyalty != null) {
            val pointsRedeemed = orderDetail?.attributes?.loyalty?.redeemed_points ?: 0
            val pesosRedeemed = pointsRedeemed.toDouble() / 10
            analyticsScreenData.putInt(
                AnalyticsKeys.specialKeys.getRedeemedPointsKey(),
                pointsRedeemed
            )
            analyticsScreenData.putDouble(
                AnalyticsKeys.specialKeys.getRedeemedAmountKey(),
                pesosRedeemed
            )
        }

        // This event is sent with the appFlyer and firebase flags, unlike onResume, which also
        // sets braze.
        tracker.setEventDetails(
            OrderEvents.sendCancelFeedback,
            analyticsScreenData
        )
            .sendToProviders(appFlyer = true, firebase = true)

        // For example, the result has the form
        // sendCancelScreenKey|shortIdKey:short_id|statusKey:OTRO when the user picked the input
        // motive.
        val sendCancelScreen =
            "${AnalyticsScreens.screenNames.sendCancelScreenKey}|" +
                    AnalyticsKeys.specialKeys.getShortIdKey() + ":" + orderDetail?.short_id + "|" +
                    AnalyticsKeys.specialKeys.getStatusKey() + ":" + (if (active.type == "input") "OTRO"
            else active.name)

        tracker.setEvent(sendCancelScreen).trackAppEvent(
            requireActivity(),
            AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
        )

        // The save is requested after the analytics are sent, and its progress and result arrive
        // in handleSave.
        motivesViewModel.saveCancellationMotives(cancelMotive)
    }
}
