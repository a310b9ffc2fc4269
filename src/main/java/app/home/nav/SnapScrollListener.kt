/*
 * Scroll listener that, in NOTIFY_ON_SCROLL_STATE_IDLE mode, passes lastPosition to the optional
 * listener each time the RecyclerView comes to rest. lastPosition starts at -1.
 */
package app.home.nav

import androidx.recyclerview.widget.RecyclerView

class SnapScrollListener constructor(private var behavior: ScrollNotifyMode, private var onSnapPositionChangeListener: OnSnapPositionChangeListener?) : RecyclerView.OnScrollListener() {

    enum class ScrollNotifyMode {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    private var lastPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Enum constants are single instances, so an identity check works here, and a null
        // listener turns the call into a no-op.
        if (this.behavior === ScrollNotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE
                && newState == RecyclerView.SCROLL_STATE_IDLE
        )
            onSnapPositionChangeListener?.onPositionChanged(lastPosition)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }

}
