/*
 * Shows the detail screen for one punch card: its image, title, texts, progress towards the
 * reward, and either a validity date range or a live countdown. The card arrives in one of two
 * ways: as a serialized ZallaVex in the fragment arguments, bound as soon as the view exists, or
 * as an id handed to PunchCardViewModel, whose detailUiState is observed and bound once a success
 * event arrives. The same observer swaps between a loading spinner, the scrolling content and an
 * error view with a retry button. A CountDownTimer started during binding is cancelled when the
 * view or fragment is destroyed.
 */
package app.punchcard.detail

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.adapters3.PunchcardAdapter
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.PremiaEvents
import tracking.ScreenTrackable
import app.viewmodel.PunchCardViewModel
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVex
import com.lannenia.mioxxo.R
import com.bumptech.glide.request.RequestOptions
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import com.bumptech.glide.Glide

/**
 * Implements ScreenTrackable and reports a view event through the injected EventTracker each time
 * the product header is bound.
 */
class PunchCardDetailFragment: Fragment(), ScreenTrackable {

    /**
     * Must be injected before bindProductHeader runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Read only by the lazy viewModel initializer, so it must be set before viewModel is first
     * touched in onViewCreated.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * SimpleDateFormat patterns: apiDateFormat parses the card's start and end dates, and
     * dateDisplayFormat renders them with a short month name in the device locale.
     */
    private val dateDisplayFormat = "dd/MMM/yyyy"
    private val apiDateFormat = "yyyy-MM-dd"

    /**
     * Values of ZallaVex.trigger that pick between the count-based and the spend-based progress
     * layouts; any other value leaves the progress views as the layout defines them.
     */
    private val triggerQuantity = "PRODUCT_QUANTITY"
    private val triggerSpend = "PRODUCT_SPEND"

    /**
     * Filled from the arguments in onCreate or from a success event in observeViewModel; every
     * bind method does nothing while it is null.
     */
    private var punchCard: ZallaVex? = null
    /**
     * Created on first access and scoped to this fragment, so repeated reads return the same view
     * model.
     */
    private val viewModel: PunchCardViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PunchCardViewModel::class.java]
    }
    /**
     * Kept so the lifecycle callbacks can stop the ticking; onTick calls requireView(), which
     * throws once the view is gone.
     */
    private var countdownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A card is taken only when its key is present; newInstance leaves the key out when no
        // card is given, so punchCard stays null and onViewCreated falls back to loading by id.
        arguments?.let {
            punchCard = if (it.containsKey(PUNCHCARD_DATA_PARAM))
                it.getSerializable(PUNCHCARD_DATA_PARAM) as ZallaVex
            else
                null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_punch_card_detail, container, false)
    }

    /**
     * The timer is cancelled both here and in onDestroyView; cancelling one that is already
     * stopped is harmless.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownTimer?.cancel()
    }

    /**
     * Stops the ticks before the view is released, since the next onTick would call requireView()
     * without a view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countdownTimer?.cancel()
    }

    /**
     * The observer is registered on both paths, so retries started from the error view are still
     * shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (punchCard != null) {
            bindProductHeader()
            bindPunchCardDetails()
        } else {
            // A missing id becomes an empty string, which is still passed to the view model.
            viewModel.loadPunchCardDetail(arguments?.getString(PUNCH_CARD_ID_PARAM) ?: "")
        }
        setupToolbar()
        observeViewModel()
    }

    /**
     * Uses activity!!, so it must run while the fragment is attached; the close icon simply
     * triggers the activity's back handling.
     */
    private fun setupToolbar() {
        with(requireView().findViewById<Toolbar>(R.id.punchCardDetailToolbar)) {
            navigationIcon = ContextCompat.getDrawable(activity!!, (R.drawable.ic_close))
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Each call sends one analytics event carrying the card title, then loads the image with a
     * placeholder shown until it is ready.
     */
    private fun bindProductHeader() {
        punchCard?.let {
            val analyticsParams = Bundle()
            analyticsParams.putString(AnalyticsKeys.KeyNames.punchCardTitleKey(), it.title)
            // Sent to both the analytics and the marketing destinations.
            oxxolytics.event(PremiaEvents.viewPunchCardDetail, analyticsParams)
                    .send(toAnalytics = true, toMarketing = true)
            Glide
                    .with(this)
                    .load(it.imageUrl)
                    .apply(RequestOptions()
                            .placeholder(ContextCompat.getDrawable(context!!, R.drawable.ic_icon_place_holder_punchcard)))
                    .into(requireView().findViewById<ImageView>(R.id.imgProduct))
        }
    }

    /**
     * Fills the texts, picks a progress layout from the trigger, and then shows either the date
     * range or a countdown. The linear progress layout is made visible first and the circular one
     * hidden; only one branch below reverses that.
     */
    private fun bindPunchCardDetails() {
        punchCard?.let {
            requireView().findViewById<Toolbar>(R.id.punchCardDetailToolbar).apply {
                title = it.title
            }
            requireView().findViewById<TextView>(R.id.punchCardTitle).apply {
                text = it.title
            }
            requireView().findViewById<TextView>(R.id.punchCardSubtitle).apply {
                text = it.subtitle
            }
            requireView().findViewById<TextView>(R.id.txtBottomContentDescription).apply {
                text = it.description
            }

            requireView().findViewById<RelativeLayout>(R.id.rlPBPunchCard).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<RelativeLayout>(R.id.rlCircularPunchCard).apply {
                visibility = View.GONE
            }

            // Count trigger: progress is the raw score against requiredBalanceForReward, so a
            // score of 3 with a requirement of 8 draws three eighths of the bar.
            if (it.trigger.equals(triggerQuantity)){
                requireView().findViewById<ProgressBar>(R.id.pbPunchCard).apply {
                    progress = it.score
                    max = it.requiredBalanceForReward
                }
                // A redeem count of exactly 1 shows the plain completed label and fills the bar.
                if (it.availableToRedeem != null && it.availableToRedeem == 1){
                    requireView().findViewById<TextView>(R.id.tvSelloxxosAmount).apply {
                        text = getString(R.string.progressBar_label_completed)
                    }
                    requireView().findViewById<ProgressBar>(R.id.pbPunchCard).apply {
                        progress = it.requiredBalanceForReward
                    }
                } else {
                    // Any other non-null redeem count uses the smaller text and puts that count
                    // into the completedAll string, with the bar filled. A null count falls
                    // through to comparing score with the requirement.
                    if (it.availableToRedeem != null){
                        requireView().findViewById<TextView>(R.id.tvSelloxxosAmount).apply {
                            textSize = 12F
                            text = String.format(getString(R.string.progressBar_label_completedAll), it.availableToRedeem)
                        }
                        requireView().findViewById<ProgressBar>(R.id.pbPunchCard).apply {
                            progress = it.requiredBalanceForReward
                        }
                    } else if (it.score >= it.requiredBalanceForReward){
                        requireView().findViewById<TextView>(R.id.tvSelloxxosAmount).apply {
                            text= getString(R.string.progressBar_label_completed)
                        }
                    } else{
                        // Not reached yet: the linear bar is swapped for the circular layout.
                        requireView().findViewById<RelativeLayout>(R.id.rlPBPunchCard)
                                .apply {
                                    visibility = View.GONE
                                }
                        requireView().findViewById<RelativeLayout>(R.id.rlCircularPunchCard)
                                .apply {
                                    visibility = View.VISIBLE
                                }

                        // The adapter gets eight fixed positions along with the score and
                        // requirement.
                        requireView().findViewById<RecyclerView>(R.id.rvCircularPunchCard).apply {
                            adapter = PunchcardAdapter(mutableListOf(0,1,2,3,4,5,6,7), it.score,
                                    it.requiredBalanceForReward)
                        }
                    }
                }
                requireView().findViewById<ImageView>(R.id.ivTypeProduct).apply {
                    setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_punch_selloxxos))
                }
            } else if (it.trigger.equals(triggerSpend)){
                // Spend trigger: both values are divided by 100 with integer division, so a score
                // of 2550 with a requirement of 10000 gives progress 25 of 100. Any remainder is
                // dropped.
                requireView().findViewById<ProgressBar>(R.id.pbPunchCard).apply {
                    progress = it.score.div(100)
                    max = it.requiredBalanceForReward.div(100)
                }
                // Same redeem rules as the count branch, but with the scaled values.
                if (it.availableToRedeem != null && it.availableToRedeem == 1){
                    requireView().findViewById<TextView>(R.id.tvSelloxxosAmount).apply {
                        text = getString(R.string.progressBar_label_completed)
                    }
                    requireView().findViewById<ProgressBar>(R.id.pbPunchCard).apply {
                        progress = it.requiredBalanceForReward.div(100)
                    }
                } else {
                    if (it.availableToRedeem != null){
                        requireView().findViewById<TextView>(R.id.tvSelloxxosAmount).apply {
                            textSize = 12F
                            text = String.format(getString(R.string.progressBar_label_completedAll), it.availableToRedeem)
                        }
                        requireView().findViewById<ProgressBar>(R.id.pbPunchCard).apply {
                            progress = it.requiredBalanceForReward.div(100)
                        }
                    } else if (it.score.div(100) >= it.requiredBalanceForReward.div(100)){
                        requireView().findViewById<TextView>(R.id.tvSelloxxosAmount).apply {
                            text= getString(R.string.progressBar_label_completed)
                        }
                    } else{
                        // Not reached yet: the money label shows the scaled score and requirement,
                        // e.g. 25 and 100 for the numbers above.
                        requireView().findViewById<TextView>(R.id.tvSelloxxosAmount).apply {
                            text = String.format(getString(R.string.progressBar_label_money),
                                    it.score.div(100), it.requiredBalanceForReward.div(100))
                        }
                    }
                }
                requireView().findViewById<ImageView>(R.id.ivTypeProduct).apply {
                    setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_punch_iconcoin))
                }
            }

            // A countdown of "0" or null means there is no running timer, so the date range is
            // shown instead.
            if (it.countdown.equals("0") || it.countdown == null) {
                val dfApi = SimpleDateFormat(apiDateFormat, Locale.getDefault())
                val dfDisplay = SimpleDateFormat(dateDisplayFormat, Locale.getDefault())
                // Throws ParseException if either date does not match apiDateFormat.
                val startDate = dfApi.parse(it.startDate)
                val endDate = dfApi.parse(it.endDate)
                requireView().findViewById<TextView>(R.id.tvProductExpireDates).apply {
                    this.text = String.format(getString(R.string.punchCard_detail_effectiveDate),
                            dfDisplay.format(startDate), dfDisplay.format(endDate))
                }
                requireView().findViewById<LinearLayout>(R.id.llProductExpireDates).apply {
                    visibility = View.VISIBLE
                }

                requireView().findViewById<LinearLayout>(R.id.llProductExpireTimeout).apply {
                    visibility = View.GONE
                }
            } else {
                // Converts the countdown to milliseconds and uses it both as the timer length and
                // as the value drawn on each tick, stepped down by 1000 per tick.
                var timer = parseCountdownMillis(it.countdown)
                // Counts down once per second, showing the remaining time and storing it back on the card
                countdownTimer = object : CountDownTimer(timer, 1000) {
                    // Example: 5,405,000 ms gives 1 hour, (5,405,000 / 60,000) % 60 = 90 % 60 = 30
                    // minutes, and 5405 − 90·60 = 5 seconds, shown as "01 : 30 : 05". Hours are
                    // not wrapped at 24.
                    override fun onTick(millisUntilFinished: Long) {
                        val hms = "${String.format("%02d", TimeUnit.MILLISECONDS.toHours(timer))} : ${String.format("%02d", timer / (60 * 1000) % 60) } : ${String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(timer) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timer)))}"
                        requireView().findViewById<TextView>(R.id.tvProductExpireTime).apply {
                            this.text = hms
                        }
                        // Stored without spaces in the "HH:mm:ss" form that parseCountdownMillis
                        // reads, so binding the same card again resumes from this value.
                        it.countdown = "${String.format("%02d", TimeUnit.MILLISECONDS.toHours(timer))}:${String.format("%02d", timer / (60 * 1000) % 60) }:${String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(timer) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timer)))}"
                        timer -= 1000
                    }
                    override fun onFinish() {}
                }.start()
            }
        }
    }

    /**
     * Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
     * registered again with a new view.
     */
    private fun observeViewModel() {
        // Visibility follows showProgress on every emission. Each event is handled only while not
        // yet marked consumed, and consume() is called before it is used.
        viewModel.detailUiState.observe(viewLifecycleOwner) { uiModel ->
            if (uiModel == null) return@observe

            if (uiModel.showProgress) {
                requireView().findViewById<ProgressBar>(R.id.pbLoadingPunchCard).apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<ScrollView>(R.id.svPunchcardDetailContent).apply {
                    visibility = View.GONE
                }
            } else {
                requireView().findViewById<ProgressBar>(R.id.pbLoadingPunchCard).apply {
                    visibility = View.GONE
                }
                requireView().findViewById<ScrollView>(R.id.svPunchcardDetailContent).apply {
                    visibility = View.VISIBLE
                }
            }

            // A success replaces punchCard and binds it, which sends the analytics event again and
            // hides any error view shown earlier.
            if (uiModel.showSuccess != null && !uiModel.showSuccess.consumed) {
                val data = uiModel.showSuccess.consume()
                if (data != null) {
                    punchCard = data.data
                    bindPunchCardDetails()
                    bindProductHeader()
                    showContent()
                }
            }

            // Client errors always show the connection error view with a visible retry button that
            // reloads by id.
            if (uiModel.showClientError != null && !uiModel.showClientError.consumed) {
                val error = uiModel.showClientError.consume()

                if (error != null) {
                    val errText = (getString(R.string.location_searchaddress_errorconection_text))
                    val errTitle = getString(R.string.location_searchaddress_errorconection_title)
                    val btnText = getString(R.string.errorView_retryButton)
                    showErrorView(errText, errTitle, R.drawable.pt_error_connection,
                            btnText, true) {
                        viewModel.loadPunchCardDetail(arguments?.getString(PUNCH_CARD_ID_PARAM) ?: "")
                    }
                }
            }

            // A null server error code becomes an empty string and so takes the general branch of
            // showError.
            if (uiModel.showServerError != null && !uiModel.showServerError.consumed) {
                val data = uiModel.showServerError.consume()

                if (data != null) {
                    // The code string alone decides which message is shown.
                    showError(data.errorCode ?: "")
                }
            }
        }
    }

    // Converts an "HH:mm:ss" countdown into milliseconds
    private fun parseCountdownMillis(timeString: String?): Long {
        // Expects a non-null string with at least three colon-separated integers. A null throws a
        // NullPointerException, fewer parts throw an index error, and a non-number throws
        // NumberFormatException. Example: "01:30:05" gives 3600 + 1800 + 5 = 5405 seconds, which
        // is 5,405,000 ms.
        val times = timeString!!.split(":").toTypedArray()
        val hours = times[0].toInt()
        val minutes = times[1].toInt()
        val seconds = times[2].toInt()
        // Computed in Int before widening to Long.
        val totalSeconds = hours * 3600 + minutes * 60 + seconds

        return TimeUnit.MILLISECONDS.convert(
                totalSeconds.toLong(), TimeUnit.SECONDS)
    }

    /**
     * Only makes the content visible and hides the error view; the loading spinner is left to the
     * observer.
     */
    private fun showContent() {
        requireView().findViewById<ScrollView>(R.id.svPunchcardDetailContent).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<View>(R.id.punchCardDetailErrorView).apply {
            visibility = View.GONE
        }
    }

    /**
     * "not_found" shows the punch card specific message with the retry button hidden, though the
     * listener is still attached; every other code shows a general error with the button visible
     * by default.
     */
    private fun showError(errorCode: String) {
        when(errorCode) {
            "not_found" -> {
                val errTitle = getString(R.string.notificationPunchCard_error_title)
                val errCause = getString(R.string.notificationPunchCard_error_body)
                val buttonText = getString(R.string.errorView_retryButton)
                showErrorView(errCause, errTitle, R.drawable.ic_error, buttonText, false) {
                    viewModel.loadPunchCardDetail(arguments?.getString(PUNCH_CARD_ID_PARAM) ?: "")
                }
            }
            else -> {
                val errTitle = getString(R.string.serverError_general_noConnection_Title)
                val errCause = getString(R.string.location_searchaddress_error_title)
                val buttonText = getString(R.string.errorView_retryButton)
                showErrorView(errCause, errTitle, R.drawable.ic_error, buttonText) {
                    viewModel.loadPunchCardDetail(arguments?.getString(PUNCH_CARD_ID_PARAM) ?: "")
                }
            }
        }
    }

    /**
     * Takes the message before the title. Hides the content, then sets the image, visibility,
     * message, title and retry button inside the included error layout. isButtonVisible defaults
     * to true.
     */
    private fun showErrorView(errorCause: String, errorTitle: String, imageResource: Int,
                              buttonText: String, isButtonVisible: Boolean = true,
                              listener: View.OnClickListener) {
        requireView().findViewById<ScrollView>(R.id.svPunchcardDetailContent).apply {
            visibility = View.GONE
        }
        requireView().findViewById<View>(R.id.punchCardDetailErrorView).apply {
            findViewById<ImageView>(R.id.errorImage).setImageResource(imageResource)
        }
        requireView().findViewById<View>(R.id.punchCardDetailErrorView).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<View>(R.id.punchCardDetailErrorView).apply {
            findViewById<TextView>(R.id.errorMessage).text = errorCause
        }
        requireView().findViewById<View>(R.id.punchCardDetailErrorView).apply {
            findViewById<TextView>(R.id.errorTitle).text = errorTitle
        }
        // The retry button is looked up as a TextView, so the layout only needs that id on a
        // TextView or a subclass of it.
        requireView().findViewById<View>(R.id.punchCardDetailErrorView).findViewById<TextView>(R.id.errorRetryButton).apply {
            visibility = if (isButtonVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        requireView().findViewById<View>(R.id.punchCardDetailErrorView).findViewById<TextView>(R.id.errorRetryButton).apply {
            text = buttonText
        }
        requireView().findViewById<View>(R.id.punchCardDetailErrorView).findViewById<TextView>(R.id.errorRetryButton).apply {
            setOnClickListener(listener)
        }
    }

    /**
     * The argument keys are shared by newInstance, onCreate and every reload by id.
     */
    companion object {
        const val PUNCHCARD_DATA_PARAM: String = "PUNCHCARD_DATA_PARAM"
        const val PUNCH_CARD_ID_PARAM: String = "PUNCH_CARD_ID_PARAM"

        /**
         * The card is stored only when non-null, while the id is always stored, even when null, so
         * a reload by id can still find it.
         */
        fun newInstance(punchCard: ZallaVex?, punchCardId: String?) =
                PunchCardDetailFragment().apply {
                    arguments = Bundle().apply {
                        if (punchCard != null) {
                            putSerializable(PUNCHCARD_DATA_PARAM, punchCard)
                        }
                        putString(PUNCH_CARD_ID_PARAM, punchCardId)
                    }
                }
    }
}
