/*
 * Shows the terms and conditions, loaded through a view model whose UI state LiveData drives the
 * screen. onViewCreated registers the observer and then starts the first load. Swipe-to-refresh
 * and the error view's retry button both trigger the same load again. renderState maps each state:
 * the progress flag drives the refresh spinner. One-shot success and error events are consumed so
 * each is handled only once, and they swap between the HTML text and an error view with a message.
 * Each onResume also logs a screen_view event to Firebase Analytics.
 */
package app.claims2

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.resources.ViewIds
import app.claims.viewmodel.TermsAndConditionsViewModel
import tracking.ScreenTrackable
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import javax.inject.Inject

class TermsAndConditionsFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * The view model is created on first access in onViewCreated, so viewModelFactory must be
     * injected by then; it is scoped to this fragment and outlives view recreation.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(TermsAndConditionsViewModel::class.java)
    }

    companion object {
        fun newInstance() = TermsAndConditionsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_terms_and_conditions, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // This logs on every resume, including returns from the background, not just the first
        // display.
        val bundle = Bundle().also {
            it.putString(FirebaseAnalytics.Param.SCREEN_NAME, "settingsTermsAndConditions")
            it.putString(FirebaseAnalytics.Param.SCREEN_CLASS, TermsAndConditionsFragment::class.java.name)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(ViewIds.termsAndConditionsToolbar).apply {
            // The !! throws if the fragment is detached, but onViewCreated runs while it is
            // attached.
            navigationIcon =
                ContextCompat.getDrawable(context!!, R.drawable.icon_back_arrow)
            title = getString(R.string.termsAndConditions_header)
            setNavigationOnClickListener(::goBack)
        }

        // Observing before load makes sure the first state the load emits reaches renderState.
        observeViewModel()
        viewModel.load()

        view.findViewById<SwipeRefreshLayout>(ViewIds.termsAndConditionsSwipeRefresh).setOnRefreshListener(
            ::reloadTerms
        )

        view.findViewById<TextView>(ViewIds.tvTermsAndConditions).apply {
            // Lets the TextView scroll its own long content.
            movementMethod = ScrollingMovementMethod()
        }
    }

    private fun reloadTerms() {
        viewModel.load()
    }

    /**
     * Bound to the error view's retry button in showError; the View parameter only fits the
     * click-listener signature.
     */
    private fun retry(
        view: View
    ) {
        viewModel.load()
    }

    private fun goBack(
        view: View
    ) {
        activity?.onBackPressed()
    }

    private fun observeViewModel() {
        // Binding to viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view doesn't add duplicates; the new observer gets the latest state again.
        viewModel.getUiState().observe(viewLifecycleOwner) { uiModel ->
            renderState(uiModel)
        }
    }

    private fun renderState(uiModel: TermsAndConditionsViewModel.TermsAndConditionsScreenUiModel?) {
        // A null state leaves the screen as it is.
        if (uiModel == null) return

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.termsAndConditionsSwipeRefresh).apply {
            isRefreshing = uiModel.showProgress
        }

        uiModel.showSuccess?.let {
            // Events are checked and consumed so a state delivered again, for example after view
            // recreation, doesn't re-render the text or re-show an error.
            if (!it.consumed) {
                it.consume()?.let { data ->
                    requireView().findViewById<TextView>(ViewIds.tvTermsAndConditions).apply {
                        visibility = View.VISIBLE
                        // The content is parsed as HTML in legacy mode, so markup tags become
                        // styled text.
                        text = HtmlCompat.fromHtml(data.termsAndConditions.data.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                    requireView().findViewById<SwipeRefreshLayout>(ViewIds.termsAndConditionsSwipeRefresh).apply {
                        // The spinner is stopped on success even if showProgress set it above.
                        isRefreshing = false
                    }
                    requireView().findViewById<View>(ViewIds.termsAndConditionsErrorView).also {
                        it.visibility = View.GONE
                    }
                }
            }
        }

        uiModel.showServerError?.let {
            if (!it.consumed) {
                // The consumed value is ignored; this only marks the event handled so the same
                // message isn't shown twice.
                it.consume()
                showError(getString(R.string.serverError_general_default))
            }
        }

        uiModel.showClientError?.let {
            if (!it.consumed) {
                it.consume()
                showError(getString(R.string.serverError_general_noConnection))
            }
        }
    }

    /**
     * This hides any previously shown terms text and replaces it with the error view. The retry
     * button re-runs load, and a later success hides the error view again.
     */
    private fun showError(errorMessage: String) {
        requireView().findViewById<TextView>(ViewIds.tvTermsAndConditions).run {
            visibility = View.GONE
        }
        requireView().findViewById<View>(ViewIds.termsAndConditionsErrorView).also {
            it.visibility = View.VISIBLE
            it.findViewById<TextView>(ViewIds.errorMessage).also {
                it.text = errorMessage
            }
            it.findViewById<TextView>(ViewIds.errorRetryButton).also {
                it.setOnClickListener(::retry)
            }
        }
    }
}
