/*
 * Shows the user's punch cards in a pull-to-refresh list and opens a card's detail screen when it
 * is tapped. setupViews wires the toolbar, the list and the refresh gesture, then asks
 * PunchCardViewModel to load page pageIndex. Results come back through cardsUiState to
 * handleUiState. That method toggles the refresh spinner and either fills the list on success or
 * replaces it with a retryable error panel on failure. Observation uses viewLifecycleOwner and the
 * handler touches layout views, so both must start only after the view exists.
 */
package app.punchcard.detail

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters3.ZallaVexAdapter
import intents.IntentFactory
import errors.ApiError
import tracking.ScreenTrackable
import app.viewmodel.PunchCardViewModel
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVex
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVexResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.premia.ZallaVexActivity
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.cardPercentage
import kotlinx.android.synthetic.main.fragment_total_zallavex.*
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/**
 * A simple [Fragment] subclass.
 */
class ZallaVexFragment : Fragment(), ScreenTrackable {
    /**
     * The view model is resolved on first use, so viewModelFactory must already be injected by
     * then. The first use comes from observeViewModel, which runs in onViewCreated.
     */
    private val viewModel: PunchCardViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PunchCardViewModel::class.java]
    }
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Holds the last non-empty list from a success. An empty or null list leaves both this field
     * and the displayed adapter unchanged.
     */
    private var zallaVex: ArrayList<ZallaVex>? = null
    /**
     * Passed unchanged to the first load, to refresh and to both retry actions.
     */
    private var pageIndex: Int = 0
    private val dateFormatPattern = "yyyy-MM-dd"

    private fun observeViewModel() {
        // Observation is bound to the view's lifecycle, so it stops when the view is destroyed. A
        // new observer is added each time the view is recreated.
        viewModel.cardsUiState.observe(viewLifecycleOwner, Observer { uiModel ->
            uiModel?.let {
                handleUiState(uiModel)
            }
        })
    }

    /**
     * handle ui state
     */
    private fun handleUiState(uiModel: UiModel<ApiError, ZallaVexResponse>) {
        // The spinner is switched on here and switched off by whichever success or error branch
        // handles the result.
        if (uiModel.showProgress) {
            prZallavex.isRefreshing = true
        }
        uiModel.showSuccess?.consume()?.let { data ->
            llRecyclerZallaVex.visibility = View.VISIBLE
            // The list container is shown and the spinner stopped even when the list is empty; in
            // that case the previous adapter stays.
            prZallavex.isRefreshing = false
            val zallaVexSuccessResponse = data.data.zallaVex
            zallaVexSuccessResponse?.let { zallaVexList ->
                if(zallaVexList.isNotEmpty()){
                    zallaVex = data.data.zallaVex
                    // Each sort is stable and the last one decides first. The result is therefore
                    // ordered mainly by availableToRedeem descending (null counts as 0), then by
                    // cardPercentage descending, then by earliest endDate. For example, cards
                    // redeemable 2 and 0 put the 2 first, whatever their dates or percentages.
                    val dateFormat = SimpleDateFormat( dateFormatPattern, Locale.getDefault() )
                    // by end date, then highest completion first, then most redeemable first
                    val zallaVexResponseItemDto = zallaVex!!
                        .sortedBy { dateFormat.parse(it.endDate) }
                        .sortedByDescending { punchCard ->
                            cardPercentage( punchCard.score, punchCard.requiredBalanceForReward )
                        }
                        .sortedByDescending { zallaVex -> zallaVex.availableToRedeem ?: 0 }
                    // A new adapter is built on each success. The second callback opens
                    // ZallaVexActivity with the tapped card and the detail flag as extras.
                    val adapter = ZallaVexAdapter( zallaVexResponseItemDto, false, false,
                        {},
                        { punchCard ->
                            IntentFactory.startActivity(requireActivity(), ZallaVexActivity::class.java,
                                "GO_TO_PUNCH_CARD_DETAIL" to true,
                                "PUNCH_CARD_PARAM" to punchCard
                            )
                        },
                        {},
                        true
                    )
                    // Setting a new adapter rebinds the whole list.
                    rvZallavexList.adapter = adapter
                }
            }
        }

        // Each error event is acted on only once: an already consumed event is skipped, and the
        // rest are consumed before the list is hidden.
        uiModel.showClientError?.takeIf { !it.consumed }?.let { it.consume() }?.let {
            llRecyclerZallaVex.visibility = View.GONE
            prZallavex.isRefreshing = false
            // Client errors show the no-connection message with the empty title hidden. Retry
            // hides the error panel and reloads the same page.
            showErrorView(
                visibility = View.VISIBLE,
                errorMessage = getString( R.string.serverError_general_noConnection ),
                errorTitle = "",
                errorImage = ContextCompat.getDrawable( context!!, R.drawable.pt_error_connection ),
                listener = {
                    error_punchCard_view.visibility = View.GONE
                    viewModel.loadZallaVex(pageIndex)
                },
                titleVisibility = View.GONE
            )
        }
        uiModel.showServerError?.takeIf { !it.consumed }?.let { it.consume() }?.let {
            llRecyclerZallaVex.visibility = View.GONE
            prZallavex.isRefreshing = false
            // Server errors show both a title and a body with a different image. Retry works the
            // same way as for client errors.
            showErrorView(
                visibility = View.VISIBLE,
                errorMessage = getString( R.string.punchCard_error_body ),
                errorTitle = getString( R.string.punchCard_error_title ),
                errorImage = ContextCompat.getDrawable( context!!, R.drawable.ic_punchcard_internal_problem ),
                listener = {
                    error_punchCard_view.visibility = View.GONE
                    viewModel.loadZallaVex(pageIndex)
                },
                titleVisibility = View.VISIBLE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_total_zallavex, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is attached before setupViews starts the first load.
        observeViewModel()
        setupViews()
    }

    private fun onNavigationClick(view: View) {
        // Back navigation is handed to the host activity; when the fragment is detached, nothing
        // happens.
        activity?.onBackPressed()
    }

    private fun onRefresh() {
        // Reloads the same page; handleUiState stops the spinner once a result arrives.
        viewModel.loadZallaVex(pageIndex)
    }


    /**
     * The clicked view is ignored and only the supplied action runs.
     */
    private fun runOnClick(listener: () -> Unit, v: View) {
        listener.invoke()
    }

    /**
     * setup views
     */
    private fun setupViews() {
        totalZallaVexToolbar.title = getString( R.string.punchCard_title_feature )
        totalZallaVexToolbar.navigationIcon = ContextCompat
            .getDrawable( activity!!, R.drawable.icon_back_arrow )
        totalZallaVexToolbar.setNavigationOnClickListener { onNavigationClick(it) }

        rvZallavexList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        prZallavex.setOnRefreshListener { onRefresh() }
        // Starts the first load, whose result arrives through cardsUiState.
        viewModel.loadZallaVex(pageIndex)
    }

    private fun showErrorView(
        visibility: Int,
        errorMessage: String,
        errorTitle: String,
        errorImage: Drawable?,
        listener: () -> Unit,
        titleVisibility: Int,
        buttonVisibility: Int = View.VISIBLE
    ) {
        // Only the error panel is shown here; the caller hides the list container.
        error_punchCard_view.visibility = visibility
        totalErrorMessage.text = errorMessage
        totalErrorTitle.text = errorTitle
        totalErrorImage.setImageDrawable(errorImage)
        totalErrorTitle.visibility = titleVisibility
        totalErrorRetryButton.setOnClickListener { runOnClick(listener, it) }
        totalErrorRetryButton.visibility = buttonVisibility
        totalErrorRetryButton.text = getString( R.string.punchCard_error_label )
        // maxHeight is in pixels. With adjustViewBounds it caps the image height while keeping its
        // aspect ratio.
        totalErrorImage.maxHeight = 260
        totalErrorImage.adjustViewBounds = true
    }

}
