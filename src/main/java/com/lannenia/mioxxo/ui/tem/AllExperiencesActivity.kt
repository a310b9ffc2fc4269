/*
 * Shows the exclusive experiences for the city saved in the session and opens the one the user
 * taps. onCreate sets up the list, starts observing the view model's experiencesState and requests
 * the data, and renderState then fills in the results count and the adapter. A tap logs analytics
 * and, depending on openType, opens a browser, a web view, TemActivity or the e-commerce screen.
 * When TemActivity returns RESULT_OK the list is requested again, and because pendingPosition was
 * set at launch, only the tapped item is refreshed.
 */
package com.lannenia.mioxxo.ui.tem

import adapters.ExperiencesAdapter
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.experiencias.model.ExclusiveExperienceData
import com.eldevex.oxxo_core.experiencias.model.ResponseAllExclusiveExperiences
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.e_commerce.EcommerceActivity
import com.lannenia.mioxxo.ui.webview.WebViewActivity
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import app.coroutines2.CoroutineContextProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import experiencias.ExperiencesViewModel
import intents.IntentFactory
import javax.inject.Inject
import app.session.AppPreferences
import app.resources.ViewIds
import tracking.ScreenTrackable

class AllExperiencesActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigator: CoroutineContextProvider

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Lazy so the injected viewModelFactory is read only on first use; that first use is
     * observeViewModel in onCreate, so the factory must be injected by then.
     */
    private val viewModel: ExperiencesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(ExperiencesViewModel::class.java)
    }

    private var adapter: ExperiencesAdapter? = null

    // Position of the experience opened in TemActivity; only that item is replaced on reload
    private var pendingPosition: Int? = null
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_experiences)
        // Observation starts before requestExperiences below, so the state produced by that
        // request reaches renderState.
        observeViewModel()
        findViewById<ImageView>(ViewIds.backBtnAllExperiences).setOnClickListener { onBackPressed() }

        adapter = ExperiencesAdapter(this)
        findViewById<RecyclerView>(ViewIds.rvAllExperiences).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@AllExperiencesActivity)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // activity's field is reached through this@AllExperiencesActivity.
            adapter = this@AllExperiencesActivity.adapter
        }

        adapter?.setClickListener(object :
            GenericRecyclerViewAdapter.OnViewHolderClickListener<Any> {
            override fun onClick(view: View, position: Int, item: Any?) {
                // The cast expects every item in the adapter to be ExclusiveExperienceData; any
                // other type throws ClassCastException here.
                onExperienceItemClick(item as ExclusiveExperienceData, position)
            }
        })
        viewModel.requestExperiences(session.getCityId())
    }

    private fun onExperienceItemClick(experiences: ExclusiveExperienceData, position: Int) {
        openExperience(experiences,position)
    }

    /**
     * Both analytics calls run on every tap, even when nothing opens afterwards: items with stage
     * PROXIMO, an openType other than the four handled, or an invalid URL fall through without
     * navigation.
     */
    fun openExperience(experiences: ExclusiveExperienceData,position: Int) {
        val bundle = Bundle().apply {
            putString(
                AnalyticsKeys.experienceTitleKey(),
                experiences.title
            )
        }
        oxxolytics.logEvent(AnalyticsEvents.EventNames.experienceSelected(), bundle)
            .send(toAnalytics = true, toMarketing = true)
        val eventName =
            "${AnalyticsScreens.AnalyticsScreenNames.allExperiencesScreen()}|${AnalyticsKeys.experienceTitleKey()}:${experiences.title}"
        oxxolytics.setEvent(eventName).trackAppEvent(
            this,
            AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
        )
        if (experiences.stage != "PROXIMO") {
            when (experiences.openType) {
                "openURL" -> {
                    val destinationURL = experiences.destinationURL
                    // URLUtil.isValidUrl rejects null and malformed strings, so such items are
                    // dropped without notice; the view intent goes through
                    // openAnyUrlControlledException rather than startActivity.
                    if (URLUtil.isValidUrl(destinationURL)) {
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(destinationURL)
                        openAnyUrlControlledException(this, i)
                    }
                }
                "openWebView" -> {
                    val destinationURL = experiences.destinationURL
                    if (URLUtil.isValidUrl(destinationURL)) {
                        // WebViewActivity receives the URL, an auth flag set to true and the title
                        // as extras.
                        val i = IntentFactory.createIntent(
                            this,
                            WebViewActivity::class.java,
                            arrayOf<Pair<String, Any?>>(
                                "WEB_VIEW_URL" to destinationURL,
                                "WEB_VIEW_REQUIRED_AUTH" to true,
                                "WEB_VIEW_TITLE" to experiences.title
                            )
                        )
                        startActivity(i)
                    }
                }
                "openEE" -> {

                    // Launched for a result so the list can be refreshed when TemActivity reports
                    // RESULT_OK; it receives the experience id and the session's bearer token.
                    val tokenSuperApp = session.getBearerToken()
                    val i = Intent(this, TemActivity::class.java).apply {
                        putExtra(
                            "idExperiencia",
                            experiences.id
                        )
                        putExtra(
                            "idTokenSuperApp",
                            tokenSuperApp
                        )
                    }
                    activityResultLauncher.launch(i)
                    // Assigned right after launch; the result callback and the reload it triggers
                    // come later, so renderState sees this position and replaces just that item.
                    pendingPosition = position
                }
                "openScreen" -> {
                    // Only the homepage_ecommerce type opens a screen; other types do nothing.
                    when (experiences.type) {
                        "homepage_ecommerce" -> {
                            val i = IntentFactory.createIntent(
                                this,
                                EcommerceActivity::class.java,
                                arrayOf<Pair<String, Any?>>()
                            )
                            startActivity(i)
                        }
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.experiencesState.observe(
            this
        ) { state -> renderState(state) }
    }

    private fun renderState(state: UiModel<ApiError, ResponseAllExclusiveExperiences>?) {
        if (state == null) return
        // While showProgress is true the success branch is skipped, but the error checks below
        // still run.
        if (!state.showProgress) {
            val success = state.showSuccess
            // consume marks the success as handled, so a response is rendered once even if the
            // same state is delivered again, for example when observation restarts.
            if (success != null && !success.consumed) {
                val response = success.consume()
                if (response != null && response.status != null) {
                    val count = response.data.responseAllExperiencesList.size
                    // Counts above 1 use the plural string, while 0 and 1 both use the singular
                    // one; a count of 0, for instance, is formatted with amountResults_singular.
                    if (count > 1)
                        findViewById<TextView>(ViewIds.txtVwAllExperiencesResultsFound).text =
                            String.format(getString(R.string.amountResults_plural), count)
                    else
                        findViewById<TextView>(ViewIds.txtVwAllExperiencesResultsFound).text =
                            String.format(getString(R.string.amountResults_singular), count)
                    // With no pending position the whole list is replaced. Otherwise only the item
                    // at that index is taken from the fresh list, which assumes the same order and
                    // at least position + 1 items; an index past the end throws
                    // IndexOutOfBoundsException.
                    if (pendingPosition == null) {
                        adapter?.setNewContent(response.data.responseAllExperiencesList)
                    } else {
                        adapter?.replaceAt(
                            pendingPosition!!,
                            response.data.responseAllExperiencesList[pendingPosition!!]
                        )
                        // Cleared so the next load replaces the whole list again.
                        pendingPosition = null
                    }
                }
            }

        }
        // Errors are consumed without being shown
        val serverError = state.showServerError
        if (serverError != null && !serverError.consumed) {
            serverError.consume()
        }
        val clientError = state.showClientError
        if (clientError != null && !clientError.consumed) {
            clientError.consume()
        }

    }

    /**
     * Registered in a property initializer, during construction, because registerForActivityResult
     * must be called before the activity reaches STARTED; only RESULT_OK triggers a new request
     * for the same city.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.requestExperiences(session.getCityId())
            }
        }
}
