/*
 * Shows a bottom-anchored confirmation dialog for deleting the account and reacts to the outcome
 * of the delete request. Confirm asks the activity-scoped DeleteAccountViewModel to delete. Its
 * result LiveData, observed from onViewCreated, feeds handleUiModel, which locks the dialog while
 * progress shows and unlocks it with a snackbar on a client or server error. On success it clears
 * the local database off the main thread, sends the logout analytics, wipes the session, marks the
 * dashboard view model as logged out and starts HomeActivity. Each success or error event is
 * consumed once, so a re-delivered result does not repeat its effect.
 */
package app.claims2

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreenNames
import app.analytics3.EventTracker
import app.analytics3.PropertyKeys
import app.claims.viewmodel.DeleteAccountViewModel
import app.session.AppPreferences
import tracking.ScreenTrackable
import app.viewmodel.DashboardViewModel
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.core.database.MiOxxoDatabase
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import errors.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import kotlinx.android.synthetic.main.dialog_confirm_delete_account_fragment.view.*
import javax.inject.Inject

class DeleteAccountDialog : DialogFragment(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var session: AppPreferences
    @Inject lateinit var oxxolytics: EventTracker
    @Inject lateinit var deliveryDb: MiOxxoDatabase
    @Inject lateinit var mTracker: Tracker


    /**
     * Scoped to the hosting activity rather than the dialog, so the same instance outlives
     * dismissing the dialog. It is created on first access, which needs viewModelFactory to be
     * injected by then.
     */
    val deleteAccountViewModel: DeleteAccountViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)[DeleteAccountViewModel::class.java]
    }

    /**
     * Also activity-scoped; here it is used only to report the logged-out state after a successful
     * deletion.
     */
    val settingsViewModel: DashboardViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)[DashboardViewModel::class.java]
    }

    fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Only starts the request. The outcome arrives later through the observed result and
     * handleUiModel.
     */
    fun onConfirmClick(view: View) {
        deleteAccountViewModel.deleteAccount()
    }

    /**
     * A null model is ignored. Progress, success and each error are checked independently, so a
     * single model could trigger more than one branch.
     */
    fun handleUiModel(model: UiModel<ApiError, ResponseBody>?) {
        model ?: return

        if(model.showProgress) {
            // While the request runs, back press and outside taps cannot dismiss the dialog and
            // the cancel button stops responding. The confirm label is hidden with a transparent
            // text colour while the progress bar is shown.
            isCancelable = false
            requireView().btnCancelDeleteAccountDialog.isClickable = false

            requireView().btnConfirmDeleteAccountDialog.setTextColor(
                resources.getColor(
                    R.color.transparent
                )
            )

            requireView().pbConfirmDeleteAccount.visible()

        }

        // takeIf skips an event that was already handled, and consume marks it so the same model
        // re-delivered by LiveData, for example after the view is recreated, does not log out
        // twice.
        model.showSuccess?.takeIf { !it.consumed }?.consume()?.let {
            it.string()

            // Clears the local database tables inside a coroutine on the dispatcher below
            GlobalScope.launch {
                // The launch returns immediately, so the analytics, session wipe and navigation
                // below go ahead without waiting for the tables to be cleared.
                withContext(Dispatchers.IO) { deliveryDb.clearAllTables() }
            }


            // Records the deletion under the same category and action as a logout.
            mTracker.send(HitBuilders.EventBuilder().setCategory("settings").setAction("logOut").build())



            // Reads the session before clearAllData wipes it below. The city and state are joined
            // as "city, state", so city X and state Y give "X, Y".
            val params = Bundle().apply {
                putString(
                    AnalyticsKeys.KeyNames.CITY_STATE_NAME,
                    "${session.cityName}, ${session.stateName}"
                )
                putString(PropertyKeys.marketingId, session.marketingId)
            }

            // Must come before session.clearAllData, because its arguments are read from the
            // session.
            oxxolytics.setAddress(session.stateName, session.cityName, session.marketingId)

            oxxolytics.buildEvent(
                AnalyticsEvents.EventNames.LOGOUT_EVENT,
                params
            ).sendToProviders(trackEvent = true, logEvent = true)

            oxxolytics.setEvent(AnalyticsScreenNames.MAIN_SCREEN).trackAppEvent(
                requireActivity(),
                AnalyticsScreenNames.AnalyticsScreenName.TRACKSCREENNAME
            )

            // Clears the session preferences only after every analytics call above has read from
            // them.
            session.clearAllData()
            settingsViewModel.onLoginStateChanged(false)


            // Null if the dialog is no longer attached to a context. CLEAR_TOP together with
            // NEW_TASK brings HomeActivity forward and finishes the activities above it in its
            // task.
            val intent = context?.let {
                intents.IntentFactory.createIntent(it, HomeActivity::class.java, arrayOf<Pair<String, Any?>>())?.apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            startActivity(intent)
        }

        // Undoes the progress lock: the confirm label gets its white colour back, the progress bar
        // goes away and cancelling works again. A short snackbar anchored on the confirm button
        // then explains the failure.
        model.showClientError.takeIf { it != null && !it.consumed }?.consume()?.let { error ->
            requireView().btnConfirmDeleteAccountDialog.setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
            requireView().pbConfirmDeleteAccount.gone()
            requireView().btnCancelDeleteAccountDialog.isClickable = true
            isCancelable = true

            getString(R.string.internetconection_error_toast).also {
                Snackbar.make(requireView().btnConfirmDeleteAccountDialog, it, Snackbar.LENGTH_SHORT).show()
            }
        }

        // Uses the same restore steps as the client error; only the message string differs.
        model.showServerError.takeIf { it != null && !it.consumed }?.consume()?.let { error ->
            requireView().btnConfirmDeleteAccountDialog.setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
            requireView().pbConfirmDeleteAccount.gone()
            requireView().btnCancelDeleteAccountDialog.isClickable = true
            isCancelable = true

            getString(R.string.location_searchaddress_error_text).also {
                Snackbar.make(requireView().btnConfirmDeleteAccountDialog, it, Snackbar.LENGTH_SHORT).show()
            }
        }

    }

    fun observeUiModel() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the requireView calls in handleUiModel only run while a view exists.
        deleteAccountViewModel.result.observe(viewLifecycleOwner, Observer {
            handleUiModel(it)
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.dialog_confirm_delete_account_fragment,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sizes the window before super.onResume to the full display width, wrap-content height,
     * anchored to the bottom, over a transparent background. getSize fills point in pixels; if the
     * window or display is null, point stays at 0,0 and the width becomes 0.
     */
    override fun onResume() {
        val dialog = dialog
        dialog?.apply {
            val window = getWindow()
            val point = Point()
            window?.windowManager?.defaultDisplay?.getSize(point)
            val width = point.x

            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.BOTTOM)
        }

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts here rather than earlier because it needs viewLifecycleOwner, which
        // exists only once the view is created.
        observeUiModel()
        view.btnCancelDeleteAccountDialog.setOnClickListener { onCancelClick(it) }

        view.btnConfirmDeleteAccountDialog.setOnClickListener { onConfirmClick(it) }
    }
}
