/*
 * Shows a contest's awards screen: it reads a contest id from the launching intent, asks the view
 * model to load the awards, and renders each state it gets back. States arrive from the view
 * model's LiveData in handleUiModel, which switches between progress, content and error views and
 * consumes one-shot success and error events. A success stores the response data.
 * bindContestAwards then fills texts, an image and an instruction list from it, and the share
 * button later reads its deeplink. Both retry buttons reload with the stored contestId, and
 * observation is registered before the first load.
 */
package com.lannenia.mioxxo.ui.events

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import errors.ApiError
import app.analytics3.AnalyticsEvents
import app.analytics3.EventTracker
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.eldevex.oxxo_core.events.model.ContestAwardsResponse
import com.eldevex.oxxo_core.events.model.ContestAwardsResponseData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.clickableLink
import javax.inject.Inject
import kotlinx.android.synthetic.main.winners_contest_awards_activity.*
import helpers.ShareUtils.shareLink
import tracking.ScreenTrackable
import app.contest.ContestAwardsViewModel

class ContestAwardsActivity : AppCompatActivity(), ScreenTrackable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * The lookup is deferred until first access, in observeViewModel during onCreate, so
     * viewModelFactory must be injected by then or lateinit access throws.
     */
    private val viewModel: ContestAwardsViewModel by lazy {
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(ContestAwardsViewModel::class.java)
    }

    /**
     * Set only when a success event is consumed; until then sharing does nothing.
     */
    private var contestAwardsData: ContestAwardsResponseData? = null
    /**
     * Stays null when the intent lacks the extra, in which case reloads pass an empty string.
     */
    private var contestId: String? = null

    private fun handleUiModel(uiModel: UiModel<ApiError, ContestAwardsResponse>?) {
        uiModel ?: return
        // Progress hides both content and error. Otherwise content is made visible, and an error
        // handled later in this same call hides it again through showErrorView.
        if (uiModel.showProgress) {
            pbLoadingWinnersAwards.visibility = View.VISIBLE
            svWinnersAwardsContent.visibility = View.GONE
            winnersAwardsErrorView.visibility = View.GONE
        } else {
            pbLoadingWinnersAwards.visibility = View.GONE
            svWinnersAwardsContent.visibility = View.VISIBLE
        }

        uiModel.showSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()?.let { response: ContestAwardsResponse ->
                    contestAwardsData = response.responseData
                    svWinnersAwardsContent.visibility = View.VISIBLE
                    bindContestAwards()
                }
            }
        }

        // Client errors get the connection message and image, and retry through
        // retryConnectionLoad.
        uiModel.showClientError?.let { event ->
            if (!event.consumed) {
                pbLoadingWinnersAwards.visibility = View.GONE
                val apiError = event.consume()
                apiError?.let {
                    showErrorView(
                        getString(R.string.location_searchaddress_errorconection_text),
                        getString(R.string.location_searchaddress_errorconection_title),
                        R.drawable.pt_error_connection,
                        getString(R.string.errorView_retryButton),
                        View.OnClickListener { retryConnectionLoad() }
                    )
                }
            }
        }

        uiModel.showServerError?.let { event ->
            if (!event.consumed) {
                pbLoadingWinnersAwards.visibility = View.GONE
                val apiError = event.consume()
                apiError?.let {
                    // Only the "user_forbidden" code shows the error's own localizedMessage, or an
                    // empty string if it has none. Every other code shows the generic error text.
                    val errorSubtitle = if (apiError.errorCode == "user_forbidden") {
                        apiError.localizedMessage ?: ""
                    } else {
                        getString(R.string.location_searchaddress_error_text)
                    }
                    showErrorView(
                        errorSubtitle,
                        getString(R.string.location_searchaddress_error_title),
                        R.drawable.ic_error,
                        getString(R.string.errorView_retryButton),
                        View.OnClickListener { retryLoadContest() }
                    )
                }
            }
        }
    }

    private fun retryLoadContest() {
        // Identical to retryConnectionLoad. Both reload the same contest.
        viewModel.loadAwards(contestId ?: "")
    }

    private fun retryConnectionLoad() {
        viewModel.loadAwards(contestId ?: "")
    }

    private fun onShareClicked(){
        // Does nothing before a successful load, since the data is still null.
        contestAwardsData?.let {
            shareLink(this, it.deeplink)
        }
    }

    private fun onNavigationClicked() {
        onBackPressed()
    }

    private fun observeViewModel() {
        // The observer is tied to this activity's lifecycle, so states are delivered only while it
        // is active.
        viewModel.getAwards().observe(this, Observer {
            handleUiModel(it)
        })
    }

    /**
     * A new adapter is created on each bind, so a later success replaces the previous list rather
     * than appending to it.
     */
    private fun bindContestAwards() {
        contestAwardsData?.let { contestAwardsData ->
            txtWinnersAwardsTitle.text = contestAwardsData.title
            txtWinnersAwardsDescription.text = clickableLink(contestAwardsData.description ?: "",this)
            winnersAwardsRulesTitle.text = contestAwardsData.info
            txtRankingPlaceAwardLabel.text = contestAwardsData.place.toString()
            Glide.with(this)
                .load(contestAwardsData.image)
                .apply(
                    RequestOptions().placeholder(R.drawable.icono_placeholder_featured_products)
                )
                .into(imgWinnersAwardsDetail)

            // Setup of recycler and adapter
            rvWinnersAwardsInstruction.layoutManager = LinearLayoutManager(this)
            val adapter = AccessInstructionAdapter(this)
            rvWinnersAwardsInstruction.adapter = adapter

            // Null steps leave the list visible but empty. An empty list hides the recycler
            // instead.
            contestAwardsData.steps?.let { steps ->
                if (steps.isNotEmpty()) {
                    adapter.setNewContent(arrayListOf<String>().apply {
                        // map is used only for its side effect of adding each step's description
                        // in order. Its result list is discarded.
                        steps.map {
                            add(it.description)
                        }
                    })
                } else rvWinnersAwardsInstruction.visibility = View.GONE
            }
        }
        // Attached after the data is bound, so sharing uses whatever data the last success stored.
        fabShareContestAwards.setOnClickListener {
            onShareClicked()
        }
    }

    private fun setupToolbar() {
        WinnersAwardsToolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_close)
        WinnersAwardsToolbar.title = getString(R.string.redBull_promo_name)
        WinnersAwardsToolbar.setNavigationOnClickListener { onNavigationClicked() }
    }

    /**
     * Fills the shared error layout in place. Each call replaces the image, texts and retry
     * listener, so the most recent error decides what retry does.
     */
    private fun showErrorView(
        errorCause: String,
        errorTitle: String,
        imageResource: Int,
        buttonText: String,
        listener: View.OnClickListener
    ) {
        svWinnersAwardsContent.visibility = View.GONE
        val errorView = winnersAwardsErrorView
        errorView.findViewById<ImageView>(R.id.errorImage).setImageResource(imageResource)
        errorView.visibility = View.VISIBLE
        errorView.findViewById<TextView>(R.id.errorMessage).text = errorCause
        errorView.findViewById<TextView>(R.id.errorTitle).text = errorTitle
        errorView.findViewById<TextView>(R.id.errorRetryButton).text = buttonText
        errorView.findViewById<TextView>(R.id.errorRetryButton).setOnClickListener(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before observeViewModel and setupToolbar, which touch views from this layout.
        setContentView(R.layout.winners_contest_awards_activity)
        observeViewModel()
        setupToolbar()

        // Load the awards content
        if (intent.hasExtra("ACCESS_CONTEST_ID")) {
            this.contestId = intent.getStringExtra("ACCESS_CONTEST_ID")
            viewModel.loadAwards(contestId ?: "")
        }
        // Send platform event
        oxxolytics.setEvent(
            AnalyticsEvents.EventNames.contestAwardsEvent()
        ).sendToProviders(
            shallTrackXtm = true,
            shallTrackBI = true
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item other than share closes the screen. The share item is reported as handled
        // without further action here.
        if(item.itemId != R.id.icon_share) {
            onBackPressed()
        }
        return true
    }
}
