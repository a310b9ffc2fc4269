/*
 * Supplies one GiftDetailFragment per reward, in list order, to a ViewPager. It creates each page
 * through newInstance.
 */
package gifting2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.eldevex.oxxo_core.stamps.model.Reward

class GiftPagerAdapter (fm:FragmentManager, internal var rewards: List<Reward>) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = rewards.size
    override fun getItem(position: Int): Fragment = GiftDetailFragment.newInstance(rewards[position])
}
