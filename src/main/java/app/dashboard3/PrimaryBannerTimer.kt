/*
 * Auto-advances the primary delivery banner list: ticks are ignored, and each five-second
 * countdown ends by scrolling one banner ahead, wrapping to the first after the last, then
 * restarting.
 */
package app.dashboard3

import android.os.CountDownTimer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds.rvDeliveryBanners

class PrimaryBannerTimer(private val fragment: DeliveryHomeFragment2) : CountDownTimer(5000, 1000) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        val layoutManager: LinearLayoutManager = fragment.requireView().findViewById<RecyclerView>(rvDeliveryBanners).layoutManager as LinearLayoutManager
        // Example: with 4 banners, position 3 wraps to 0 and position 1 goes to 2.
        val finalPosition: Int = if (layoutManager.findFirstCompletelyVisibleItemPosition() == fragment.bannersAdapter.itemCount - 1) 0 else layoutManager.findFirstCompletelyVisibleItemPosition() + 1
        fragment.requireView().findViewById<RecyclerView>(rvDeliveryBanners).smoothScrollToPosition(finalPosition)
        start()
    }
}
