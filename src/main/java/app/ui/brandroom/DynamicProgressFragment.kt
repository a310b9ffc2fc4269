/*
 * Shows an event's ranking table under a collapsing header image and handles the nickname and
 * access dialogs that the ranking request can trigger. onViewCreated builds the table and the
 * collapse animation, then attaches observers. onResume asks the view model for the ranking, and
 * the ranking and alias streams are rendered by renderRankingState and renderCreateAliasState. The
 * tab passed to setProgressTab must be set before the view is created, because the labels, the
 * deep value used for every request and the resume reload all read it.
 */
package app.ui.brandroom

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.bumptech.glide.Glide
import com.eldevex.oxxo_core.events.model.AccountRankingPlace
import com.eldevex.oxxo_core.events.model.AliasRequestData
import com.eldevex.oxxo_core.events.model.CreateEventAliasResponse
import com.eldevex.oxxo_core.events.model.EventRankingResponse
import com.eldevex.oxxo_core.events.model.OthersRankingPlace
import com.eldevex.oxxo_core.events.model.Tab
import com.eldevex.oxxo_core.events.model.TitleRankingPlace
import com.lannenia.mioxxo.R
import errors.ApiError
import com.lannenia.mioxxo.ui.events.SpecialBrandroomActivity
import com.lannenia.mioxxo.utils.CustomDialogFragment
import tracking.ScreenTrackable
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.convertDpToPx
import app.adapters.RankingAdapter
import app.analytics3.AnalyticsEvents
import app.analytics3.EventTracker
import app.contest.ShowRoomViewModel
import app.resources.ViewIds
import javax.inject.Inject

/**
 * Besides its own screen, it acts as the listener for both dialog types it opens, and most dialog
 * outcomes switch the hosting activity to its first tab.
 */
class DynamicProgressFragment : Fragment(),
    ScreenTrackable,
    AddNicknameDialog.NicknameListener,
    CustomDialogFragment.CustomDialogListener,
    CustomDialogFragment.OnDialogDismissListener {

    /**
     * Must be injected before viewModel is first read, since the lazy delegate below uses it on
     * first access.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var oxxolytics: EventTracker

    private val viewModel: ShowRoomViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(ShowRoomViewModel::class.java)
    }

    private var nicknameDialog: AddNicknameDialog? = null
    /**
     * Holds the last nickname submitted, so the retry actions in renderCreateAliasState can resend
     * the same request.
     */
    var aliasRequestData : AliasRequestData? = null

    private lateinit var progressTab: Tab

    /**
     * Created in setupRankingTable, which runs before the observers are attached, so
     * renderRankingState can always reach it.
     */
    internal lateinit var promoRankingTableAdapter: RankingAdapter

    /**
     * Each UiModel field is checked on its own, so one emission can both show progress and deliver
     * a result or error. Checking consumed first means that an event handled once is not rendered
     * again when LiveData redelivers the latest value to a new observer.
     */
    private fun renderRankingState(data: UiModel<ApiError, EventRankingResponse>?) {
        data?.showProgress?.let {
            if (it) {
                // Showing progress also restores the app bar and scroll content and hides the
                // error frame, which is how a retry from the error view returns to the normal
                // layout.
                requireView().findViewById<AppBarLayout>(ViewIds.dynamicProgressAppBar).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(ViewIds.dynamicContentErrors).visibility = View.GONE
                requireView().findViewById<ProgressBar>(ViewIds.dynamicProgressProgressBar).visibility = View.VISIBLE
                requireView().findViewById<NestedScrollView>(ViewIds.dynamicProgressNestedScrollView).visibility = View.VISIBLE
            }
        }

        data?.showSuccess?.let { event ->
            if (!event.consumed) {
                val response: EventRankingResponse? = event.consume()
                requireView().findViewById<ProgressBar>(ViewIds.dynamicProgressProgressBar).visibility = View.GONE
                response?.let {
                    Glide.with(requireContext())
                        .load(response.data.details.image)
                        .into(requireView().findViewById<ImageView>(ViewIds.dynamicProgressHeaderImage))

                    val rvRankingTableContent: View = requireView().findViewById(ViewIds.rankingTableContent)
                    // The counter and the total sit in two views, so day 3 of 10 reads as "3 / "
                    // followed by "10".
                    rvRankingTableContent.findViewById<TextView>(ViewIds.txtRankingCounter).text = "${response.data.details.current_day} / "
                    rvRankingTableContent.findViewById<TextView>(ViewIds.txtRankingTotal).text = response.data.details.total_days.toString()


                    //txtTotalOfPilots
                    var differenceOfPilots = response.data.details.total_participants - response.data.positions.size
                    // This counts the participants not listed in the table. For example, 50
                    // participants with 10 listed positions gives "40" with the plural label,
                    // exactly one gives the singular label, and zero or fewer leaves the text
                    // empty.
                    requireView().findViewById<View>(ViewIds.rankingTableContent).findViewById<TextView>(ViewIds.txtTotalOfPilots).text = when {
                        differenceOfPilots.compareTo(1) > 0 -> "${differenceOfPilots} ${progressTab.promo_more_drivers_plural}"
                        differenceOfPilots.compareTo(1) == 0 -> "${differenceOfPilots} ${progressTab.promo_more_drivers_singular}"
                        else -> ""
                    }

                    //fill table
                    val rankingPlaces = ArrayList<Any>()
                    rankingPlaces.add(TitleRankingPlace())
                    for (rankingPosition in response.data.positions) {
                        // The row whose position equals user_position is built as the account's
                        // own row and receives alias and team as they are. Every other row falls
                        // back to an empty alias and a white team colour.
                        if (rankingPosition.position == response.data.details.user_position) {
                            rankingPlaces.add(AccountRankingPlace(rankingPosition.alias,
                                rankingPosition.team,
                                rankingPosition.position,
                                rankingPosition.points,
                                rankingPosition.ranking_movement))

                        } else {
                            rankingPlaces.add(OthersRankingPlace((rankingPosition.alias?: ""),
                                (rankingPosition.team?: "#FFFFFF"),
                                rankingPosition.position,
                                rankingPosition.points,
                                rankingPosition.ranking_movement))
                        }
                    }
                    // The whole list is replaced and the full table is redrawn on each successful
                    // response.
                    promoRankingTableAdapter.clear()
                    promoRankingTableAdapter.addAll(rankingPlaces)
                    promoRankingTableAdapter.notifyDataSetChanged()
                }
            }
        }
        data?.showServerError?.let { event ->
            if (!event.consumed) {
                val error = event.consume()
                if (error != null) {
                    requireView().findViewById<ProgressBar>(ViewIds.dynamicProgressProgressBar).visibility = View.GONE

                    // The error code chooses the reaction. One code opens an informational dialog,
                    // another asks for a nickname, and any other code replaces the screen with the
                    // generic error view.
                    when (error.errorCode()) {
                        "deny_show_ranking" -> {
                            val title = getString(R.string.redBull_promo_modalStart_title)
                            val message = getString(R.string.redBull_promo_modalStart_description)
                            val buttonText = getString(R.string.redBull_promo_modalStart_button)
                            val dialog = CustomDialogFragment.newInstance(title, message, buttonText, "")
                            dialog.setCustomDialogListener(this)
                            dialog.onDialogDismissListener = this
                            // Unlike the nickname branch, this uses requireActivity, so it throws
                            // if the fragment is detached. commitAllowingStateLoss lets the dialog
                            // be added even after the activity state is saved.
                            requireActivity().supportFragmentManager.beginTransaction()
                                .apply {
                                    add(dialog, "CUSTOM_DIALOG")
                                }
                                .commitAllowingStateLoss()
                        }

                        "ranking_alias_not_configured" -> {
                            // The dialog is kept in nicknameDialog so that later alias results can
                            // show snackbars on it and dismiss it.
                            val dialogNickname = AddNicknameDialog.create()
                            nicknameDialog = dialogNickname
                            nicknameDialog?.setListener(this)

                            // Safe calls make this a no-op when the fragment is not attached to an
                            // activity.
                            activity?.supportFragmentManager?.beginTransaction()
                                ?.apply {
                                    add(dialogNickname, "NICKNAME_DIALOG")
                                }
                                ?.commitAllowingStateLoss()
                        }
                        else -> {
                            val title = getString(R.string.location_searchaddress_error_title)
                            val message = getString(R.string.location_searchaddress_error_text)
                            val redLightError = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)

                            showErrorView(message, title, redLightError)
                        }
                    }


                }
            }
        }
        // Client errors always lead to the connection error view, whatever the error carries.
        data?.showClientError?.let { event ->
            if (!event.consumed) {
                val error: ApiError? = event.consume()
                if (error != null) {
                    requireView().findViewById<ProgressBar>(ViewIds.dynamicProgressProgressBar).visibility = View.GONE
                    val message = getString(R.string.location_searchaddress_errorconection_title)
                    val text = getString(R.string.location_searchaddress_errorconection_text)
                    val connectionError = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)

                    showErrorView(text, message, connectionError)
                }
            }
        }

    }

    /**
     * Renders the result of the nickname request sent from onNicknameSaved or from the retry
     * actions below.
     */
    private fun renderCreateAliasState(data: UiModel<ApiError, CreateEventAliasResponse>?) {
        data?.showSuccess?.let { event ->
            if (!event.consumed) {
                val response: CreateEventAliasResponse? = event.consume()
                // Flags the dismissal as explicit before dismissing. onDismissed only switches
                // tabs when the flag it receives is false.
                nicknameDialog?.setOnDismissInvokedExplicit(true)
                nicknameDialog?.dismiss()

                // After the alias is created, the ranking is reloaded so the table shows it. The
                // reload is posted. The still-active alias request does not block it; the view
                // model drops it only while an earlier ranking request is still active.
                requireView().post { viewModel.loadRanking(progressTab.action.deep) }
            }
        }
        // Server errors are shown as snackbars on the nickname dialog's own view, so nothing
        // appears if that dialog has no view.
        data?.showServerError?.let { event ->
            if (!event.consumed) {
                val error = event.consume()
                if (error != null) {
                    // A non-empty error message is shown as it is, with no retry. Otherwise a
                    // default message offers a retry that resends the stored alias request.
                    if (error.localizedMessage.toString().isNotEmpty()) {
                        nicknameDialog?.view?.let {
                            Snackbar.make(
                                it,
                                error.localizedMessage.toString(),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        nicknameDialog?.view?.let {
                            Snackbar.make(
                                it,
                                getString(R.string.serverError_general_default),
                                Snackbar.LENGTH_SHORT
                            )
                                .setAction(getString(R.string.errorView_retryButton)) {
                                    viewModel.loadAlias(aliasRequestData!!, progressTab.action.deep)
                                }
                                .show()
                        }
                    }
                }
            }
        }
        // A connection failure always offers the same retry and stays on screen longer than the
        // server-error snackbar.
        data?.showClientError?.let { event ->
            if (!event.consumed) {
                val error: ApiError? = event.consume()
                if (error != null) {
                    nicknameDialog?.view?.let {
                        Snackbar.make(
                            it,
                            getString(R.string.serverError_general_noConnection),
                            Snackbar.LENGTH_LONG
                        )
                            .setAction(getString(R.string.errorView_retryButton)) {
                                viewModel.loadAlias(aliasRequestData!!, progressTab.action.deep)
                            }
                            .show()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dynamic_progress, container, false)
    }

    /**
     * The clicked view is not used. A retry simply requests the ranking again with the current
     * tab's deep value.
     */
    private fun onRetryClick(view: View) {
        viewModel.loadRanking(progressTab.action.deep)
    }

    /**
     * Must be called before the fragment's view is created and before onResume, because
     * progressTab is lateinit and read in both.
     */
    fun setProgressTab(promoTab: Tab) {
        progressTab = promoTab
    }

    /**
     * Wires the adapter and layout manager, the collapse animation and the tab labels. It must run
     * after the view exists, since it reads views through requireView.
     */
    private fun setupRankingTable() {
        val titleRankingColumns = RankingAdapter.RankingTitleData(
            progressTab.promo_title_driver,
            progressTab.promo_title_points
        )

        promoRankingTableAdapter = RankingAdapter(requireContext(), titleRankingColumns)

        val rvRankingTable: View = requireView().findViewById(ViewIds.rankingTableContent)

        rvRankingTable.findViewById<RecyclerView>(ViewIds.rvRankingTable).apply {
            layoutManager = LinearLayoutManager(requireContext(),
                RecyclerView.VERTICAL,
                false)
            adapter = promoRankingTableAdapter
        }

        // These are captured by the listener and recomputed on every offset change, so no value
        // carries over between callbacks.
        var scaleFactor = 1f
        var fab_margin = 0

        // shrink and fade the header image as the app bar collapses
        requireView().findViewById<AppBarLayout>(ViewIds.dynamicProgressAppBar).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val range = -appBarLayout.totalScrollRange.toFloat()
                // The offset runs from 0 down to minus the scroll range, and the first 20 pixels
                // are ignored. With a range of 400 and an offset of -100, the scale is 1 - (-100 /
                // -400) = 0.75, and full collapse gives 0.
                scaleFactor = if (verticalOffset < -20) {
                    1f - verticalOffset / range
                } else {
                    1f
                }
                // The table's top margin follows the scale from 160dp but is held at 65dp or more.
                // A scale of 0.75 gives 120dp, while 0.3 would give 48dp and is raised to 65dp.
                val fabMarginMax = convertDpToPx(requireContext(), 160f) * scaleFactor
                val fabMarginMin = convertDpToPx(requireContext(), 65f)

                fab_margin =
                    if (fabMarginMax.toInt() < convertDpToPx(requireContext(), 65f).toInt()) {
                        //min 65
                        fabMarginMin.toInt()
                    } else {
                        // max 160
                        fabMarginMax.toInt()
                    }

                val rankingTableDetailsParams = requireView().findViewById<View>(ViewIds.rankingTableContent).layoutParams as ViewGroup.MarginLayoutParams

                rankingTableDetailsParams.topMargin = fab_margin

                requireView().findViewById<View>(ViewIds.rankingTableContent).layoutParams = rankingTableDetailsParams


                // The header image height shrinks from 250dp in proportion to the scale, and its
                // alpha fades with the same value.
                val fabHeaderImageParams = requireView().findViewById<ImageView>(ViewIds.dynamicProgressHeaderImage).layoutParams
                fabHeaderImageParams.height = convertDpToPx(requireContext(), 250f * scaleFactor).toInt()
                requireView().findViewById<ImageView>(ViewIds.dynamicProgressHeaderImage).layoutParams = fabHeaderImageParams

                requireView().findViewById<ImageView>(ViewIds.dynamicProgressHeaderImage).alpha = scaleFactor

            })

        requireView().findViewById<TextView>(ViewIds.dynamicProgressHeader).text = progressTab.title
        rvRankingTable.findViewById<TextView>(ViewIds.txtProgressTableTitleLaps).text = progressTab.promo_lap
    }

    /**
     * Observing with viewLifecycleOwner removes these observers when the view is destroyed, so the
     * render methods only run while requireView can succeed.
     */
    private fun observeViewModel() {
        viewModel.getRanking().observe(viewLifecycleOwner) { data: UiModel<ApiError, EventRankingResponse>? ->
            renderRankingState(data)
        }
        viewModel.getAlias().observe(viewLifecycleOwner){ data: UiModel<ApiError, CreateEventAliasResponse>? ->
            renderCreateAliasState(data)
        }
    }

    /**
     * Swaps the content for the error frame and points the retry button at onRetryClick. The
     * content is shown again when the retry's progress state arrives.
     */
    private fun showErrorView(errorMessage: String, errorTitle: String, errorImage: Drawable?) {
        requireView().findViewById<FrameLayout>(ViewIds.dynamicContentErrors).visibility = View.VISIBLE
        requireView().findViewById<AppBarLayout>(ViewIds.dynamicProgressAppBar).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(ViewIds.dynamicProgressNestedScrollView).visibility = View.GONE
        val genericErrorView =
            requireView().findViewById<View>(ViewIds.error_generic_dynamic_progress_view)

        genericErrorView.findViewById<TextView>(ViewIds.errorRetryButton).visibility = View.VISIBLE
        genericErrorView.findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
        genericErrorView.findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
        val errorImageView: ImageView = genericErrorView.findViewById(ViewIds.errorImage)
        errorImageView.setImageDrawable(errorImage)

        genericErrorView.findViewById<TextView>(ViewIds.errorRetryButton)
            .setOnClickListener { view -> onRetryClick(view) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The ranking is requested again on every resume, not only the first time, so returning to the
     * screen refreshes the table.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadRanking(progressTab.action.deep)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sends the screen view event once per view creation, before the table is set up.
        oxxolytics.setEvent(AnalyticsEvents.EventNames.dynamicProgressScreen()).sendToProviders(true,true,true)

        // The table must be set up before the observers, since a delivered ranking writes straight
        // into the adapter.
        setupRankingTable()
        observeViewModel()
    }

    /**
     * Stores the submitted data for later retries, then sends the alias request, whose result goes
     * to renderCreateAliasState.
     */
    override fun onNicknameSaved(aliasRequestData: AliasRequestData) {
        this.aliasRequestData = aliasRequestData
        viewModel.loadAlias(aliasRequestData, progressTab.action.deep)
    }

    /**
     * A dismissal not flagged as explicit, such as backing out of the nickname dialog, sends the
     * user to the activity's first tab.
     */
    override fun onDismissed(dismissInvokedExplicit: Boolean) {
        if (!dismissInvokedExplicit) {
            (activity as SpecialBrandroomActivity).selectFirstTab()
        }
    }

    override fun negativeButtonClickListener() {
        TODO("Not yet implemented")
    }

    /**
     * Only runs when attached, and then casts the host to SpecialBrandroomActivity to select its
     * first tab.
     */
    override fun positiveButtonClickListener() {
        activity?.run {
            (activity as SpecialBrandroomActivity).selectFirstTab()
        }
    }

    /**
     * Unlike onDismissed, this switches to the first tab whether or not the dismissal was
     * explicit.
     */
    override fun onCustomDialogDismiss(dismissInvokedExplicit: Boolean) {
        (activity as SpecialBrandroomActivity).selectFirstTab()
    }
}
