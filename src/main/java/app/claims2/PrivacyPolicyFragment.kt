/*
 * Shows the privacy policy as HTML text loaded through PrivacyPolicyViewModel, with
 * pull-to-refresh, an error view with retry, a back-arrow toolbar and a screen-view analytics
 * event. onActivityCreated wires the toolbar, starts observing the screen state, requests the
 * first load and hooks up the refresh listener. Every later load comes from a swipe or the retry
 * button calling refreshPrivacyPolicy again. handlePolicyState maps each state onto the views: the
 * progress flag drives the refresh spinner, success shows the text and hides the error view, and a
 * server or client error replaces the text with the error view and a matching message.
 */
package app.claims2

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.claims.viewmodel.PrivacyPolicyViewModel
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import kotlinx.android.synthetic.main.fragment_privacy_policy.view.*
import javax.inject.Inject

class PrivacyPolicyFragment : Fragment(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Scoped to this fragment, so its state lives as long as the fragment and is not shared with
     * the activity. It is created on first use, which needs the factory to be injected first.
     */
    val viewModel: PrivacyPolicyViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PrivacyPolicyViewModel::class.java]
    }

    fun onRefresh() {

        viewModel.refreshPrivacyPolicy()
    }

    fun onRetryClick(view: View) {
        viewModel.refreshPrivacyPolicy()
    }

    fun onNavigateBack(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Hides the policy text and shows the error view. The retry listener is set again on each
     * call, replacing the previous one.
     */
    fun showError(errorMessage: String) {
        requireView().tvPrivacyPolicy.visibility = View.GONE
        requireView().privacyPolicyErrorView.visibility = View.VISIBLE
        requireView().privacyPolicyErrorView.apply {
            findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
            findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener { onRetryClick(it) }
        }
    }

    fun handlePolicyState(state: PrivacyPolicyViewModel.PrivacyPolicyScreenUiModel?) {
        state ?: return

        // The spinner follows the progress flag first; a success below then forces it off
        // regardless of that flag.
        requireView().privacyPolicySwipeRefresh.isRefreshing = state.showProgress

        // The inner state shadows the parameter and holds the success payload. Its content string
        // is parsed as HTML in legacy mode, which separates block elements with blank lines.
        state.showSuccess?.takeIf { !it.consumed }?.consume()?.let { state ->
            requireView().tvPrivacyPolicy.apply {
                visibility = View.VISIBLE
                text = HtmlCompat.fromHtml(state.privacyPolicy.data.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

            requireView().privacyPolicySwipeRefresh.isRefreshing = false
            requireView().privacyPolicyErrorView.visibility = View.GONE
        }

        // Each error is consumed before it is shown, so a re-delivered state does not show it
        // again. If both errors are set, the client message is handled last and is the one left
        // visible.
        state.showServerError.takeIf { it != null && !it.consumed }?.let {
            it.consume()
            getString(R.string.serverError_general_default).also { error -> showError(error) }
        }

        state.showClientError.takeIf { it != null && !it.consumed }?.let {
            it.consume()
            getString(R.string.serverError_general_noConnection).also { error -> showError(error) }
        }
    }


    fun observeViewModel() {
        // The view lifecycle owner is used, so the observer is removed when the view is destroyed.
        viewModel.getScreenState().observe(viewLifecycleOwner, Observer {
            handlePolicyState(it)
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().privacyPolicyToolbar.apply {
            navigationIcon = ContextCompat.getDrawable(context!!, R.drawable.icon_back_arrow)
            title = getString(R.string.privacyPolicy_header)

            setNavigationOnClickListener { onNavigateBack(it) }
        }

        observeViewModel()

        // Requests the initial load after observing is set up; any later load comes from refresh
        // or retry.
        viewModel.refreshPrivacyPolicy()

        requireView().privacyPolicySwipeRefresh.setOnRefreshListener { onRefresh() }
        // Lets the text view scroll its own long content.
        requireView().tvPrivacyPolicy.movementMethod = ScrollingMovementMethod()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Logged on every resume, including a return from another screen, so a single visit can record
     * several screen views.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "settingsPrivacyPolicy")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, this@PrivacyPolicyFragment::class.java.name)
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    companion object {
        fun newInstance(): PrivacyPolicyFragment = PrivacyPolicyFragment()
    }
}
