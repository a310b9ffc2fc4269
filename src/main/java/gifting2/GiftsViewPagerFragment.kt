/*
 * Shows a carousel of the rewards the user can gift, with a loading state and an empty state.
 * onActivityCreated gets MyStampsViewModel from the injected factory, starts loadMyStamps, sets up
 * the pager and observes the UI state. Each state can switch on the spinner and can carry one-shot
 * success, server-error and client-error payloads, each taken only while it is unconsumed. On
 * success, rewards are filtered by the gifting limit and placed in a GiftPagerAdapter; no
 * remaining rewards or any error leads to the empty state. onResume logs a Firebase screen view,
 * and the back arrow logs a tracker event before delegating to back handling.
 */
package gifting2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.safeIsNotEmpty

import javax.inject.Inject

import errors.ApiError
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable
import app.gifting.ui.MyStampsViewModel

class GiftsViewPagerFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var mTracker: Tracker
    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var viewModel: MyStampsViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var router: AppPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.create_gifts_viewpager_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives view
        // recreation. loadMyStamps is still called on every onActivityCreated.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[MyStampsViewModel::class.java]
        viewModel.loadMyStamps()
        // With clipToPadding false, pages can draw into the pager's padding, so neighbouring pages
        // show at the edges. pageMargin adds a 40-pixel gap between pages.
        requireView().findViewById<ViewPager>(ViewIds.giftViewPager).clipToPadding = false
        requireView().findViewById<ViewPager>(ViewIds.giftViewPager).pageMargin = 40
        requireView().findViewById<ImageView>(ViewIds.backPressImage).setOnClickListener { onCloseClick(it) }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // onStateChanged's requireView() calls only run while a view exists.
        viewModel.getUiState().observe(viewLifecycleOwner) { onStateChanged(it) }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every resume, so returning to this screen logs another screen_view.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "giftingCreateGift")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS,
            GiftsViewPagerFragment::class.java.getName())
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

    }

    private fun onCloseClick(view: View) {
        mTracker.send(HitBuilders.EventBuilder()
            .setCategory("gifting")
            .setAction("close")
            .build())
        // activity!! requires an attached activity; closing reuses the activity's normal back
        // behaviour.
        activity!!.onBackPressed()
    }

    private fun onStateChanged(state: MyStampsViewModel.HomeScreenUiModel?){
        // A null state is ignored entirely.
        state?:return
        // showProgress only turns loading on. It is turned off only when a success or error
        // payload is handled.
        if(state.showProgress){
            setLoading(true)
        }
        // The success payload is handled only while its consumed flag is false; consume() supplies
        // the GiftsScreenResultUiModel.
        if(state.showSuccess?.consumed == false){
            setLoading(false)
            val giftingStamps: MyStampsViewModel.GiftsScreenResultUiModel? = state.showSuccess?.consume()
            giftingStamps?.let {
             val giftingState: List<Reward>? = giftingStamps.rewards
             var selectableRewards:ArrayList<Reward>? =null
             val myStamps= giftingState
             // If the rewards list is null, selectableRewards stays null and the empty-state
             // branch below is taken.
             if(myStamps!=null){
                 selectableRewards = ArrayList<Reward>()
                 // Keep only the rewards whose cost fits within the gifting limit
                 for (aGiftingState in myStamps){
                     // Compares only the first redeem option against maxGiftable, and equal costs
                     // are kept. For example, with maxGiftable 300, a reward costing 250 or 300 is
                     // kept and one costing 400 is dropped.
                     if(giftingStamps.gifting?.maxGiftable!! >= aGiftingState.redeemOptions[0].pointsCost) {
                         selectableRewards.add(aGiftingState)
                     }
                 }
             }
            // When this check passes, the pager is shown with the selection title; otherwise
            // showEmptyState runs.
            if(selectableRewards.safeIsNotEmpty()){
                requireView().findViewById<TextView>(ViewIds.giftViewPagerText).text = getString(R.string.selectGiftScreen_title)
                requireView().findViewById<ViewPager>(ViewIds.giftViewPager).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.giftEmptyLayout).visibility = View.GONE
                 if (selectableRewards != null) {
                     // Pages are nested fragments, so the child fragment manager is used. Each
                     // handled success installs a new adapter that replaces the previous pages.
                     val adapter = GiftPagerAdapter(childFragmentManager, selectableRewards)
                     requireView().findViewById<ViewPager>(ViewIds.giftViewPager).adapter = adapter
                 }
            }else{
                showEmptyState()
            }
            }
        }
        // Server and client errors are handled the same way: loading ends and the empty state
        // appears. The consumed ApiError is not displayed.
        if (state.showServerError?.consumed == false) {
            val error: ApiError? = state.showServerError?.consume()
            setLoading(false)
            showEmptyState()

        }
        if (state.showClientError?.consumed == false) {
            val inputError: ApiError? = state.showClientError?.consume()
            setLoading(false)
            showEmptyState()

        }
    }

    /**
     * Sets the empty-state title and visibilities, the reverse of the success branch: the empty
     * layout is shown and the pager is hidden.
     */
    private fun showEmptyState(){
        requireView().findViewById<TextView>(ViewIds.giftViewPagerText).text = getString(R.string.selectGiftScreen_emptyState_title)
        requireView().findViewById<LinearLayout>(ViewIds.giftEmptyLayout).visibility = View.VISIBLE
        requireView().findViewById<ViewPager>(ViewIds.giftViewPager).visibility = View.GONE
    }

    /**
     * Switches the spinner and contentLayout in opposite directions, so exactly one of them is
     * visible.
     */
    private fun setLoading(isShowProgress:Boolean){
        if (isShowProgress) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.contentLayout).visibility = View.GONE
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.contentLayout).visibility = View.VISIBLE

        }
    }
}
