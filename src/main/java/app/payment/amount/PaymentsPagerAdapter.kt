/*
 * Supplies three fixed verification slides to a pager, creating a new fragment whenever the pager
 * asks for a page.
 */
package app.payment.amount

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.checkout5.VerificationSlideOneFragment
import app.checkout5.VerificationSlideThreeFragment
import app.checkout5.VerificationSlideTwoFragment

class PaymentsPagerAdapter(fragmentManager : FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val pageCount = 3

    override fun getCount(): Int {
        return pageCount
    }

    /**
     * Positions 0 and 1 map to slides one and two, and any other position, including 2, gives
     * slide three.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> VerificationSlideOneFragment()
            1 -> VerificationSlideTwoFragment()
            else -> VerificationSlideThreeFragment()
        }
    }
}
