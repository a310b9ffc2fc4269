/*
 * Shows a single reward as one page of the gift carousel. newInstance stores the reward in the
 * arguments under "REWARD", and onActivityCreated reads it back. It then fills in the title, the
 * points cost and the image, which Glide loads over a placeholder. Both the share button and the
 * content card log a "gifting"/"selectGift" event through the injected Tracker and pass the same
 * reward to GiftingNavigator.showRewardDetail. The injected fields must be set before either click
 * arrives.
 */
package gifting2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.R

import javax.inject.Inject

import app.gifting.navigation.GiftingNavigator
import app.resources.ViewIds
import tracking.ScreenTrackable

class GiftDetailFragment :Fragment(), ScreenTrackable{

    companion object {
        /**
         * Creates the page for one reward. onActivityCreated depends on the "REWARD" argument set
         * here, so the fragment is meant to be created through this method rather than the bare
         * constructor.
         */
        fun newInstance(reward:Reward):GiftDetailFragment{
            val fragment = GiftDetailFragment()
            val arguments = Bundle().apply {
                putParcelable("REWARD", reward)
            }
            fragment.arguments = arguments
            return fragment
        }

    }
    /**
     * Both dependencies are lateinit. Reading either one before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var giftingNavigator : GiftingNavigator
    @Inject
    lateinit var mTracker: Tracker
    /**
     * Only inflates the layout. The views are looked up and bound later, in onActivityCreated,
     * once requireView() can return them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
        = inflater.inflate(R.layout.create_gifts_content_fragment, container, false)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Precondition: the "REWARD" argument must be present, or the non-null assertion throws
        // here.
        val reward: Reward = arguments?.getParcelable<Reward>("REWARD")!!
        requireView().findViewById<TextView>(ViewIds.rewardTitle).text = reward.title
        // Only the first redeem option's cost is shown. For example, a pointsCost of 150 displays
        // as "150".
        requireView().findViewById<TextView>(ViewIds.amountPointsTextView).text = reward.redeemOptions[0].pointsCost.toString()
        // context!! requires the fragment to be attached. The placeholder drawable stays visible
        // until the image at reward.imageUrl finishes loading.
        val requestOptions = RequestOptions().placeholder(ContextCompat.getDrawable(context!!, R.drawable.ic_icon_place_holder_punchcard))
        // Glide.with(this) ties the image request to this fragment's lifecycle.
        Glide.with(this).load(reward.imageUrl).apply(requestOptions).into(requireView().findViewById<ImageView>(ViewIds.rewardShareImage))
        requireView().findViewById<TextView>(ViewIds.shareGiftButton).setOnClickListener { onShareGiftClick(reward, it) }
        requireView().findViewById<CardView>(ViewIds.giftContentView).setOnClickListener { onGiftContentClick(reward, it) }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

   /**
    * Logs the event first, then navigates. onGiftContentClick does the same, so both tap targets
    * lead to the same detail screen.
    */
   private fun onShareGiftClick(reward: Reward, view:View){
       mTracker.send(HitBuilders.EventBuilder()
           .setCategory("gifting")
           .setAction("selectGift")
           .build())
       giftingNavigator.showRewardDetail(reward)
    }

    private fun onGiftContentClick(reward: Reward, view: View){
        mTracker.send(HitBuilders.EventBuilder()
            .setCategory("gifting")
            .setAction("selectGift")
            .build())
        giftingNavigator.showRewardDetail(reward)
    }
}
