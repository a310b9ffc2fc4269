/*
 * Switches the tab fragments inside a PremiaTabsFragment's child fragment manager. The companion
 * constants both choose the fragment type and serve as fragment tags. showTab adds the fragment
 * for a tag to premiaTabsContainer the first time and only shows it afterwards, then calls
 * clearOtherTabs, which hides the other known tabs in a second transaction. Because fragments are
 * found again by tag, a tab keeps the flow, id and mechanicType it was created with, and later
 * calls with other values only show the existing one.
 */
package app.home.nav

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.dashboard3.GiftsFragment
import app.dashboard3.PremiaTabsFragment
import app.dashboard3.RewardsFragment
import app.di.analytics.EarnFragment
import app.punchcard.detail.RewardsCatalogFragment
import com.lannenia.mioxxo.R
import javax.inject.Inject

class PremiaTabsNavigator @Inject constructor(
        premiaTabsFragment: PremiaTabsFragment
) {
    /**
     * This is the child manager of the injected fragment, so the tab fragments belong to that
     * fragment rather than to the activity.
     */
    private val childFragmentManager: FragmentManager = premiaTabsFragment.childFragmentManager

    /**
     * The first tab is rewards, with an empty flow and id -1.
     */
    fun showFirstTab() = showRewardsTab()

    fun showRewardsTab(flow: String = "", id:Int = -1) {
        showTab(Companion.REWARDS_TAB, flow = flow, id = id)
    }

    fun showEarnTab(mechanicType: String, flow: String, id:Int) {
        showTab(Companion.EARN_TAB, mechanicType = mechanicType, flow = flow, id = id)
    }

    fun showTab(
            tabTag: String,
            mechanicType: String? ="", flow: String, id:Int=-1 ) {
        val fragmentTransaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // A fragment already under this tag is reused as is, and its arguments are not updated
        // with the new flow or id.
        val fragmentByTag = childFragmentManager.findFragmentByTag(tabTag)
        if (fragmentByTag == null) {
            val fragmentToPer: Fragment
            when(tabTag){
                REWARDS_TAB -> fragmentToPer = RewardsFragment.createInstance(flow, id)
                REWARDS_CATEGORY -> fragmentToPer = RewardsCatalogFragment.forCategory(flow)
                // mechanicType!! throws a NullPointerException if EARN_TAB is requested with a
                // null mechanicType. The default "" passes.
                EARN_TAB -> fragmentToPer = EarnFragment.newInstance(mechanicType!!, flow, id = id)
                // GIFT_TAB and any unknown tag both create a GiftsFragment, which is added under
                // the tag that was passed.
                GIFT_TAB -> fragmentToPer = GiftsFragment()
                else -> fragmentToPer = GiftsFragment()
            }

            fragmentTransaction.add(R.id.premiaTabsContainer, fragmentToPer, tabTag)
        } else {
            fragmentTransaction.show(fragmentByTag)
        }
        fragmentTransaction.setReorderingAllowed(true)
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        fragmentTransaction.commitAllowingStateLoss()
        // Queues a separate transaction after this commit. Transactions run in commit order, so
        // the chosen tab is shown before the others are hidden.
        clearOtherTabs(tabTag)
    }

    // Hides every tab fragment except the one tagged exceptTag.
    fun clearOtherTabs(exceptTag: String) {

        val fragmentManager = childFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val rewardsFragment = fragmentManager.findFragmentByTag(Companion.REWARDS_TAB)
        val earnFragment = fragmentManager.findFragmentByTag(Companion.EARN_TAB)
        val giftsFragment = fragmentManager.findFragmentByTag(Companion.GIFT_TAB)
        val categories = fragmentManager.findFragmentByTag(Companion.REWARDS_CATEGORY)
        // Each branch hides the three known fragments other than exceptTag's and skips any that
        // has not been created yet; for example, EARN_TAB hides categories, rewards and gifts. The
        // else branch covers GIFT_TAB and unknown tags and never hides the gifts fragment.
        when (exceptTag) {
            Companion.REWARDS_CATEGORY -> {
                if (earnFragment != null) {
                    fragmentTransaction.hide(earnFragment)
                }
                if (giftsFragment != null) {
                    fragmentTransaction.hide(giftsFragment)
                }
                if (rewardsFragment != null) {
                    fragmentTransaction.hide(rewardsFragment)
                }
                fragmentTransaction.commitAllowingStateLoss()
            }

            Companion.EARN_TAB -> {
                if (categories != null) {
                    fragmentTransaction.hide(categories)
                }
                if (rewardsFragment != null) {
                    fragmentTransaction.hide(rewardsFragment)
                }
                if (giftsFragment != null) {
                    fragmentTransaction.hide(giftsFragment)
                }
                fragmentTransaction.commitAllowingStateLoss()
            }

            Companion.REWARDS_TAB -> {
                if (categories != null) {
                    fragmentTransaction.hide(categories)
                }
                if (earnFragment != null) {
                    fragmentTransaction.hide(earnFragment)
                }
                if (giftsFragment != null) {
                    fragmentTransaction.hide(giftsFragment)
                }
                fragmentTransaction.commitAllowingStateLoss()
            }
            else -> {
                if (categories != null) {
                    fragmentTransaction.hide(categories)
                }
                if (rewardsFragment != null) {
                    fragmentTransaction.hide(rewardsFragment)
                }
                if (earnFragment != null) {
                    fragmentTransaction.hide(earnFragment)
                }
                fragmentTransaction.commitAllowingStateLoss()
            }
        }

    }

    /**
     * These strings are the fragment tags in the child manager, so both the lookup in showTab and
     * the hiding in clearOtherTabs depend on them.
     */
    companion object {
        const val REWARDS_TAB = "REWARDS_TAB"
        const val EARN_TAB = "EARN_TAB"
        const val GIFT_TAB = "GIFTS_TAB"
        const val REWARDS_CATEGORY = "REWARDS_CATEGORY"
    }
}
