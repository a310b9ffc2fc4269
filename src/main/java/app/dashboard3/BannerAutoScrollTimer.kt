/*
 * Advances the home banner carousel: each five-second countdown ends by scrolling one banner
 * forward and then restarting, so the cycle repeats. It needs the fragment's view and a non-null
 * experiencesAdapter whenever a countdown finishes.
 */
package app.dashboard3

import android.os.CountDownTimer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lannenia.mioxxo.R

class BannerAutoScrollTimer(val fragment: HomeFragment) : CountDownTimer(5000, 1000) {
    // Scrolls to the next banner, wrapping around to the first one, and restarts the timer.
    override fun onFinish() {
        val rvHomeBanners = fragment.requireView().findViewById<RecyclerView>(R.id.rvHomeBanners)
        // Example: with four banners and index 3 fully visible it wraps to 0, and at index 1 it
        // moves to 2. If nothing is fully visible, -1 + 1 gives 0.
        val scrollPosition =
                if ((rvHomeBanners.layoutManager as
                                LinearLayoutManager).findFirstCompletelyVisibleItemPosition() ==
                        fragment.experiencesAdapter!!.itemCount - 1) 0
                else (rvHomeBanners.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() + 1
        rvHomeBanners.smoothScrollToPosition(scrollPosition)

        // Restarting here is what makes the scrolling continuous, since a CountDownTimer runs only
        // once per start.
        start()
    }

    /**
     * Ticks are ignored; only the end of each countdown matters.
     */
    override fun onTick(millisUntilFinished: Long) {}
}
