/*
 * Places the gifting screens into the activity's giftFragmentContainer through the activity's
 * support fragment manager, which is read once at construction. The reward detail is added on top
 * of the current content and pushed on the back stack under its class name, so Back returns to
 * what lay beneath. Gift selection and code redemption replace the container's content without a
 * back-stack entry. The two points screens go through navigateToSingleFragment with a fixed tag,
 * and the transaction it returns is committed allowing state loss.
 */
package app.gifting.navigation

import androidx.fragment.app.FragmentManager
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.gifting.GiftingActivity
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import gifting2.CreateGiftFragment
import gifting2.CreateGiftPointsFragment
import gifting2.GiftsViewPagerFragment
import gifting2.RedeemGiftFragment
import gifting2.SendCreatedGiftFragment
import javax.inject.Inject

class GiftingNavigator @Inject constructor(giftingActivity: GiftingActivity) {

    private val fragmentManager: FragmentManager = giftingActivity.supportFragmentManager

    /**
     * comeFromRewardDetail is passed unchanged to the fragment factory, and callers that omit it
     * get false.
     */
    fun showRewardDetail(reward: Reward, comeFromRewardDetail: Boolean = false) {
        val f = CreateGiftFragment.newInstance(reward, comeFromRewardDetail)
        fragmentManager.beginTransaction()
                .add(R.id.giftFragmentContainer, f)
                .addToBackStack(CreateGiftFragment::class.java.simpleName)
                .commit()
    }

    fun showCreateGiftPoints() {
        val f = CreateGiftPointsFragment()
        fragmentManager.navigateToSingleFragment(f, "CreateGiftPointsFragment", false, R.id.giftFragmentContainer).commitAllowingStateLoss()
    }

    fun showGiftSelection() {
        val w = GiftsViewPagerFragment()
        fragmentManager.beginTransaction()
                .replace(R.id.giftFragmentContainer, w)
                .commit()
    }

    fun showRedeemCode(codeToRedeem: String) {
        val d = RedeemGiftFragment.newInstance(codeToRedeem)
        fragmentManager.beginTransaction()
                .replace(R.id.giftFragmentContainer, d)
                .commit()
    }

    fun showSendGiftPoints(redeemCode: String, giftedPoints: String) {
        val d = SendCreatedGiftFragment.newInstance(redeemCode, giftedPoints)
        fragmentManager.navigateToSingleFragment(d, "SendCreatedGiftPointsFragment", false, R.id.giftFragmentContainer).commitAllowingStateLoss()
    }

}
