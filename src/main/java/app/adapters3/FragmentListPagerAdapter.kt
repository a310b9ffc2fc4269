/*
 * Serves a fixed list of fragments to a pager in list order, with the page count equal to the list
 * size.
 */
package app.adapters3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentListPagerAdapter(fragmentManager: FragmentManager,
                               private val data:List<Fragment>) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Fragment {
        return data[position]
    }
}
