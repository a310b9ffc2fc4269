/*
 * Shows a reward that can be gifted, with its title, points cost and image, and lets the user turn
 * it into a gift code through GiftViewModel. onActivityCreated reads the Reward argument, fills
 * the views, plays the entrance animation and subscribes to the create and redeem LiveData states.
 * The share button then asks the view model to create a gift for pointsCost. When the create state
 * carries an unconsumed code, the code is stored, a share text is built with buildShareUrl and
 * sent through ShareUtils, and the activity finishes with RESULT_OK. Error states show a snackbar
 * whose retry action repeats the failed request.
 */
package gifting2

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.AppEvents
import app.gifting.ui.GiftViewModel
import app.resources.ViewIds
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.R
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import tracking.ScreenTrackable
import ui.ClickListenerWrapper
import helpers.ShareUtils
import javax.inject.Inject

class CreateGiftFragment : Fragment(), ScreenTrackable {

    /**
     * Set once a code arrives. After that, onShareClicked shares textToShare again instead of
     * requesting a new gift, and onCancelClicked returns RESULT_OK.
     */
    private var giftCreated: Boolean = false
    private var redeemAttempted: Boolean = false
    /**
     * Assigned only in handleGiftState. Reading it earlier would throw, so onShareClicked reads it
     * only when giftCreated is true.
     */
    private lateinit var textToShare: String
    /**
     * Holds the created gift's code. The redeem retry action in handleRedeemState sends it back to
     * the view model.
     */
    private var redeemCode: String? = ""
    /**
     * String form of the first redeem option's cost (a cost of 50 becomes "50"). Every create
     * request and its retry send this value.
     */
    private var pointsCost: String = ""

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mTracker: Tracker

    @Inject
    lateinit var oxxolytics: EventTracker

    /**
     * Assigned in onActivityCreated, which must happen before observeGiftState or
     * observeRedeemState is called.
     */
    private lateinit var giftingViewModel: GiftViewModel

    companion object {

        /**
         * Puts the reward and the origin flag into arguments so they survive fragment recreation.
         * onActivityCreated reads the reward and onBackClicked reads the flag.
         */
        fun newInstance(
            reward: Reward,
            comeFromRewardDetial: Boolean
        ): CreateGiftFragment {
            return CreateGiftFragment().apply {
                val args = Bundle()
                args.putParcelable(REWARD_KEY, reward)
                args.putBoolean(COME_FROM_REWARD_KEY, comeFromRewardDetial)
                arguments = args
            }
        }

        private const val REWARD_KEY = "REWARD"
        private const val COME_FROM_REWARD_KEY = "COME_FROM_REWARD_DETAIL"
    }

    /**
     * Bound to viewLifecycleOwner, so updates stop arriving once the fragment's view is destroyed.
     */
    fun observeGiftState() {
        giftingViewModel.getCreateGiftState().observe(viewLifecycleOwner,
            { uiModel -> handleGiftState(uiModel) })
    }

    /**
     * Each branch is checked on its own, so a single model may show progress, share a code and
     * show an error in one pass. Consumed events are skipped, so a model that is delivered again
     * does not reshare a code or repeat a snackbar.
     */
    private fun handleGiftState(uiModel: GiftViewModel.CreateGiftUiModel?) {
        if (uiModel == null) return

        // This branch only turns loading on. The share and error branches below turn it off.
        if (uiModel.showProgress) {
            showLoading(uiModel.showProgress)
        }

        // Gift created: share its code and close the screen
        if (uiModel.showShareDialogWithCode != null && !uiModel.showShareDialogWithCode.consumed) {
            showLoading(false)

            mTracker.send(
                HitBuilders.EventBuilder()
                    .setCategory("gifting")
                    .setAction("createGiftToShare")
                    .build()
            )

            giftCreated = true
            // consume marks the event as handled. The !! expects a non-null response whenever the
            // event is present.
            val codeResponse = uiModel.showShareDialogWithCode.consume()
            redeemAttempted = true
            redeemCode = codeResponse!!.code

            val giftShareUrl = buildShareUrl(redeemCode.toString())
            // The format string takes the URL first and the raw code second.
            textToShare = getString(R.string.createGiftScreen_share_message, giftShareUrl, redeemCode.toString())
            ShareUtils.shareText(this, textToShare)

            mTracker.send(
                HitBuilders.EventBuilder()
                    .setCategory("gifting")
                    .setAction("createGiftSuccess")
                    .build()
            )

            // RESULT_OK tells the calling activity that a gift was created. Finishing happens
            // right after the share intent is launched.
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }

        if (uiModel.showError != null && !uiModel.showError.consumed) {
            showLoading(false)
            val rootView =
                requireView().findViewById<ConstraintLayout>(ViewIds.createGiftMainLayout)
            // Throws if the consumed error has no message.
            val errorMessage = uiModel.showError.consume()?.message!!
            val actionText = getString(R.string.errorView_retryButton)
            // Retry creating the gift with the same points cost
            val snackbar = Snackbar.make(rootView, errorMessage, Snackbar.LENGTH_SHORT)
                .setAction(actionText, ClickListenerWrapper {
                    giftingViewModel.requestCreateGift(pointsCost)
                })
            snackbar.show()
        }
    }

    fun observeRedeemState() {
        giftingViewModel.getRedeemGiftState().observe(viewLifecycleOwner,
            { uiModel -> handleRedeemState(uiModel) })
    }

    /**
     * Follows the same progress, success and error pattern as handleGiftState, applied to redeem
     * requests.
     */
    private fun handleRedeemState(uiModel: GiftViewModel.RedeemGiftUiModel?) {
        if (uiModel == null) return

        if (uiModel.showProgress) {
            showLoading(uiModel.showProgress)
        }

        // Success only closes the screen with RESULT_OK. The response content is not read.
        if (uiModel.showSuccess != null && !uiModel.showSuccess.consumed) {
            showLoading(false)
            val redeemResponse = uiModel.showSuccess.consume()
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }

        if (uiModel.showError != null && !uiModel.showError.consumed) {
            showLoading(false)
            redeemAttempted = true
            val rootView =
                requireView().findViewById<ConstraintLayout>(ViewIds.createGiftMainLayout)
            val errorMessage = uiModel.showError.consume()?.message!!
            val actionText = getString(R.string.errorView_retryButton)
            val snackbar = Snackbar.make(rootView, errorMessage, Snackbar.LENGTH_SHORT)
                .setAction(actionText, ClickListenerWrapper {
                    // The retry reuses the redeemCode stored by handleGiftState.
                    giftingViewModel.requestRedeemGift(redeemCode!!)
                })
            snackbar.show()
        }
    }

    /**
     * While loading, the share button's label is cleared so the progress bar shows in its place.
     * Passing false restores the label and hides the bar.
     */
    fun showLoading (show: Boolean){
        if (show){
            requireView().findViewById<ProgressBar>(ViewIds.createGiftProgressBar).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.shareButton).text = ""
        }else{
            requireView().findViewById<TextView>(ViewIds.shareButton).text = getString(R.string.createGiftScreen_primary_button)
            requireView().findViewById<ProgressBar>(ViewIds.createGiftProgressBar).visibility = View.GONE
        }
    }

    /**
     * The view model must exist before the observers register. showLoading(false) also sets the
     * share button's initial label.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        giftingViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(GiftViewModel::class.java)

        // Throws unless the fragment was built through newInstance with a reward.
        val reward = arguments?.getParcelable<Reward>(REWARD_KEY)!!
        requireView().findViewById<TextView>(ViewIds.shareRewardTitle).text = reward.title

        // Only the first redeem option is used, and an empty option list throws here.
        pointsCost = reward.redeemOptions[0].pointsCost.toString()
        requireView().findViewById<TextView>(ViewIds.amountPointsTextView).text = pointsCost

        val bundle = Bundle()
        bundle.putString(AnalyticsKeys.rewardTitle, reward.title)
        bundle.putString(AnalyticsKeys.pointsCost, pointsCost)
        // Logs the second gifting step with the reward title and cost, sent to the two providers
        // enabled by the flags.
        oxxolytics.setEventDetails(AppEvents.sendGiftStep2, bundle).sendToProviders(
            sendAppsFlyer = true,
            sendFacebook = true
        )

        Glide.with(this)
            .load(reward.imageUrl)
            .apply(
                RequestOptions()
                    .placeholder(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_place_holder_punchcard)
                    )
            )
            .into(requireView().findViewById<ImageView>(ViewIds.rewardShareImage))

        animateEntrance()
        observeGiftState()
        showLoading(false)
        requireView().findViewById<TextView>(ViewIds.shareButton).setOnClickListener { onShareClicked(it) }
        requireView().findViewById<TextView>(ViewIds.cancelButton).setOnClickListener { onCancelClicked(it) }
        requireView().findViewById<ImageView>(ViewIds.backPressImage).setOnClickListener { onBackClicked(it) }
        observeRedeemState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.create_gift_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.SCREEN_NAME,
            "giftingShareGift"
        )
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, CreateGiftFragment::class.java.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * Three views slide into place over 300 ms, speeding up as they go. The card and the confetti
     * start 500 px below their resting position and the title starts 500 px above it.
     */
    fun animateEntrance() {
        val animator = ObjectAnimator.ofFloat(
            requireView().findViewById<CardView>(ViewIds.giftCardView),
            "translationY",
            500.0f,
            0.0f
        )
        animator.duration = 300
        animator.interpolator = AccelerateInterpolator()
        animator.start()

        val titleAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById<TextView>(ViewIds.giftingTitle),
            "translationY",
            -500.0f,
            0.0f
        )
        titleAnimator.duration = 300
        titleAnimator.interpolator = AccelerateInterpolator()
        titleAnimator.start()

        val confettiAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById<ImageView>(ViewIds.confettiGifting),
            "translationY",
            500.0f,
            0.0f
        )
        confettiAnimator.duration = 300
        confettiAnimator.interpolator = AccelerateInterpolator()
        confettiAnimator.start()
    }

    /**
     * Appends the code unencoded as the gift_code query value, so code ABC ends with
     * gift_code=ABC.
     */
    fun buildShareUrl(redeemCode: String): String {
        return "https://gifts.example/?gift_code=$redeemCode"
    }

    /**
     * The first tap requests a gift. Later taps reshare the same text instead of creating another
     * gift.
     */
    private fun onShareClicked(view: View) {
        if (giftCreated) {
            ShareUtils.shareText(this, textToShare)
        } else {
            giftingViewModel.requestCreateGift(pointsCost)
        }
    }

    /**
     * Cancelling after a gift was created still reports RESULT_OK. Otherwise the activity finishes
     * without setting a result here.
     */
    private fun onCancelClicked(view: View) {
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("gifting")
                .setAction("cancelGift")
                .build()
        )

        if (giftCreated) {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * When opened from the reward detail screen, the whole activity closes. Otherwise the back
     * press returns to the previous step.
     */
    private fun onBackClicked(view: View) {
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("gifting")
                .setAction("close")
                .build()
        )

        val comeFromRewardDetail = arguments?.getBoolean(COME_FROM_REWARD_KEY, false)
        if (comeFromRewardDetail == true) {
            requireActivity().finish()
        } else {
            requireActivity().onBackPressed()
        }
    }
}
