package premianavigation

import androidx.fragment.app.Fragment
import app.dashboard3.RewardDetailFragment
import app.punchcard.detail.RewardsCatalogFragment
import com.eldevex.oxxo_core.stamps.model.Gifting
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.premia.RewardsActivity
import com.lannenia.mioxxo.utils.OxxoFilterListenerInterface
import evvarix.ui.EvvaRixSheet
import javax.inject.Inject

/**
 * RewardsActivity's navigator: puts the rewards catalogue, a category of it or a reward's detail in
 * the activity's container, and opens the catalogue's filter sheet.
 */
class ActivityInjectorHelper @Inject constructor(rewardsActivity: RewardsActivity) {

    private val fragmentManager = rewardsActivity.supportFragmentManager

    fun showRewardsCategory(category: String) {
        show(RewardsCatalogFragment.forCategory(category), REWARDS_CATALOG)
    }

    fun showTotalRewards(totalRewards: Int) {
        show(RewardsCatalogFragment.forTotalRewards(totalRewards), REWARDS_CATALOG)
    }

    /**
     * The detail shows the reward's points progress in every case, so showRewardPoints changes
     * nothing in it. Opened over the catalogue, it goes on the back stack so that back returns to
     * the catalogue.
     */
    fun showRewardDetail(rewardId: String, showRewardPoints: Boolean = false) {
        show(RewardDetailFragment.newInstanceWithRewardId(rewardId), REWARD_DETAIL)
    }

    fun showRewardAndGifting(reward: Reward, gifting: Gifting) {
        show(RewardDetailFragment.newInstanceWithGifting(reward, gifting), REWARD_DETAIL)
    }

    /**
     * The points filter of the catalogue: order and the min–max range of points, up to
     * maxPointsAvailable. The listener gets the chosen values.
     */
    fun showFilter(
        orderType: String,
        currentMin: Int,
        currentMax: Int,
        maxPointsAvailable: Int,
        filterListener: OxxoFilterListenerInterface
    ) {
        val filterSheet = EvvaRixSheet.newInstance(orderType, currentMin, currentMax, maxPointsAvailable, false, "")
        fragmentManager.beginTransaction().add(filterSheet, FILTER_DIALOG).commitAllowingStateLoss()
        filterSheet.setFilterListener(filterListener)
    }

    private fun show(fragment: Fragment, tag: String) {
        val transaction = fragmentManager.beginTransaction()
            .replace(R.id.rewardsContainer, fragment, tag)
        if (fragmentManager.findFragmentById(R.id.rewardsContainer) != null) {
            transaction.addToBackStack(tag)
        }
        transaction.commitAllowingStateLoss()
    }

    companion object {
        const val REWARDS_CATALOG = "REWARDS_CATALOG"
        const val REWARD_DETAIL = "REWARD_DETAIL"
        const val FILTER_DIALOG = "REWARDS_FILTER_DIALOG"
    }
}
