/*
 * Shows one reward's details, either from a Reward and Gifting passed in the arguments or by
 * loading the reward by id through RewardsViewModel while a shimmer skeleton covers the content.
 * Loaded results arrive on rewardLiveData as consumable events: a success hides the skeleton and
 * renders the reward, and a server or client error shows an error panel whose retry button reloads
 * the same id. showReward fills the views and logs a detail-view event. It also asks
 * RewardViewModel whether progress is full, which decides if the gift button can open
 * GiftingActivity.
 */
package app.dashboard3

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.PremiaEvents
import app.session.AppPreferences
import app.viewmodel.RewardViewModel
import app.viewmodel.RewardsViewModel
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.stamps.model.Gifting
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.gifting.GiftingActivity
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import com.bumptech.glide.request.RequestOptions
import javax.inject.Inject
import kotlinx.android.synthetic.main.reward_details_item.*
import kotlinx.android.synthetic.main.reward_details_item.view.*
import com.bumptech.glide.Glide
import skeleton.Skeleton
import skeleton.SkeletonScreen
import tracking.ScreenTrackable
import intents.IntentFactory

class RewardDetailFragment : Fragment(), ScreenTrackable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var rewardDetailViewModel: RewardViewModel
    /**
     * Built lazily, so the injected viewModelFactory is first read when loadReward or the observer
     * touches this property, after injection has happened.
     */
    private val viewModel: RewardsViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(RewardsViewModel::class.java) }

    lateinit var sessionManager: AppPreferences
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics
    @Inject
    lateinit var eventTracker: EventTracker

    /**
     * gifting and reward are assigned only on the argument path; reading them after the id path
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var gifting: Gifting
    private lateinit var reward: Reward
    /**
     * Assigned on both paths, so the retry listener always has an id to reload.
     */
    private lateinit var rewardId: String

    /**
     * Built only on the id path; only the observer registered on that same path calls hide on it.
     */
    private lateinit var skeleton: SkeletonScreen

    companion object {
        /**
         * Both parcelables are required: onActivityCreated reads them back with !! when
         * "reward_id" is absent.
         */
        fun newInstanceWithGifting(
            reward: Reward,
            gifting: Gifting
        ): RewardDetailFragment {
            val instance = RewardDetailFragment()
            val args = Bundle()
            args.putParcelable("REWARD_DETAILS", reward)
            args.putParcelable("GIFTING_DETAILS", gifting)
            instance.arguments = args
            return instance
        }

        fun newInstanceWithRewardId(
            rewardId: String
        ): RewardDetailFragment {
            val instance = RewardDetailFragment()
            val args = Bundle()
            args.putString("reward_id", rewardId)
            instance.arguments = args
            return instance
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only the presence of "reward_id" picks the path; null arguments make the !! throw a
        // NullPointerException.
        if (arguments?.containsKey("reward_id")!!) {

            rewardId = requireArguments().getString("reward_id")!!
            // The skeleton must exist before observeUiModel runs, because every result branch
            // calls skeleton.hide().
            skeleton = Skeleton.bind(svRewardDetailsContent)
                .load(R.layout.layout_reward_detail_skeleton)
                .shimmer(true)
                .build()
                .show()

            observeUiModel()
            viewModel.loadReward(rewardId)

        } else {
            reward = requireArguments().getParcelable<Reward>("REWARD_DETAILS")!!
            gifting = requireArguments().getParcelable<Gifting>("GIFTING_DETAILS")!!
            rewardId = reward.id
            // The content is available at once here, so any postponed enter transition can start
            // right away.
            startPostponedEnterTransition()
            showReward(reward)
        }

        error_generic_reward_detail.errorRetryButton.setOnClickListener {
            viewModel.loadReward(rewardId)
        }
    }

    private fun observeUiModel() {

        // Each branch runs only for an unconsumed event and consumes it, so a state delivered
        // again, for example to a recreated view, is not rendered twice. Branches are checked in
        // order: success, server error, then client error.
        viewModel.rewardLiveData.observe(viewLifecycleOwner, { uiModel ->

            uiModel.showSuccess?.let { result ->
                if (!result.consumed) {
                    // consume() returns the payload; if it is null, the skeleton stays visible and
                    // nothing is shown.
                    val reward = result.consume()

                    reward?.let {
                        skeleton.hide()
                        showReward(reward)
                        showContent()
                    }
                }
            }

            uiModel.showServerError?.let { event ->
                if (!event.consumed) {
                    event.consume()

                    skeleton.hide()
                    val title = getString(R.string.location_searchaddress_error_title)
                    val message = getString(R.string.location_searchaddress_error_text)
                    val image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)

                    // Server errors use the generic error texts and icon; client errors below use
                    // the connection texts and image.
                    showError(title, message, image)
                }
            }

            uiModel.showClientError?.let { event ->
                if (!event.consumed) {
                    event.consume()

                    skeleton.hide()
                    val title = getString(R.string.location_searchaddress_errorconection_title)
                    val message = getString(R.string.location_searchaddress_errorconection_text)
                    val image = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)

                    showError(title, message, image)
                }
            }
        })
    }

    /**
     * Swaps the content for the error panel; showContent does the reverse after a successful load.
     */
    private fun showError(title: String?, message: String?, image: Drawable?) {

        error_generic_reward_detail.errorTitle.text = title
        error_generic_reward_detail.errorMessage.text = message
        error_generic_reward_detail.errorImage.setImageDrawable(image)

        svRewardDetailsContent.gone()
        error_generic_reward_detail.visible()
    }

    private fun showContent() {

        (svRewardDetailsContent).visible()
        (error_generic_reward_detail).gone()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The views of this layout are reached through the synthetic properties imported above.
        return inflater.inflate(R.layout.reward_details_item, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Logs a Firebase screen_view on every resume, not only on the first display.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "giftingRewardsDetailPage")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    private fun showReward(reward: Reward) {
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        val appCompatActivity: AppCompatActivity = activity as AppCompatActivity
        detailsRewardsToolbar.navigationIcon = ContextCompat.getDrawable(appCompatActivity, R.drawable.ic_close_icon)

        detailsRewardsToolbar.setNavigationOnClickListener {
            (activity as AppCompatActivity).onBackPressed()
        }

        txtRewardDetailTitle.text = reward.title
        // Only the first redeem option is used; an empty redeemOptions list throws
        // IndexOutOfBoundsException.
        val redeemOption = reward.redeemOptions[0]

        val trackPoints = Bundle()
        trackPoints.putString(AnalyticsKeys.rewardTitle, reward.title)
        // The event carries the reward title and is sent to the Facebook and AppsFlyer loggers as
        // well.
        eventTracker.trackEvent(eventName = PremiaEvents.viewRewardDetail, params = trackPoints).send(logFacebook = true, logAppsFlyer = true)

        rewarDetailsDescription.text = reward.description
        val price = redeemOption.pointsCost
        // The singular string is used only when the cost is exactly 1; a cost of 0 or 5 uses the
        // plural form.
        priceView.text = if (price == 1) getString(R.string.homeScreen_rewardItem_pointsTextSingular, price.toString()) else getString(R.string.homeScreen_rewardItem_pointsText, price.toString())
        circleProgress.setProgressPercentage(redeemOption.progress.toFloat())
        // Shows the placeholder drawable until the image at reward.imageUrl loads.
        Glide.with(this@RewardDetailFragment).load(reward.imageUrl).apply(RequestOptions().placeholder(ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_place_holder_punchcard))).into(rewardImage)

        // calculateReward is called before the UI state is observed; the state then enables the
        // gift button only when progress is full.
        rewardDetailViewModel = ViewModelProviders.of(this, viewModelFactory).get(RewardViewModel::class.java)
        rewardDetailViewModel.calculateReward(reward)
        rewardDetailViewModel.getRewardUiState().observe(viewLifecycleOwner, {
            // A null state is ignored and leaves the button as it is.
            it ?: return@observe
            createGiftDetailsButton.isEnabled = it.isProgressFull()
            // The disabled-shape overlay is visible exactly when the button is disabled.
            flButtonShapeDisabled.visibility = if (it.isProgressFull()) View.GONE else View.VISIBLE
        })

        createGiftDetailsButton.setOnClickListener {
            // The extras tell GiftingActivity to open gift creation for this reward and mark the
            // request as coming from the reward detail screen.
            val pairs = arrayOf<Pair<String, Any>>(
                Pair("GO_TO_CREATE_GIFT", true),
                Pair("REWARD_MODEL", reward),
                Pair("COME_FROM_REWARD_DETAIL", true))
            IntentFactory.startActivity(requireActivity(), GiftingActivity::class.java, pairs)
        }
    }
}
