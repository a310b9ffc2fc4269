/*
 * Forwards every app bar offset change to HomeFragment.handleOffsetChanged together with the
 * values captured at construction, so the handler can compare each new offset with the state kept
 * from earlier calls.
 */
package app.dashboard3

import com.google.android.material.appbar.AppBarLayout
import kotlin.jvm.internal.Ref

class AppBarOffsetListener(
    val previousOffset: Ref.FloatRef,
    val lastState: Ref.IntRef,
    val owner: HomeFragment,
    val collapseThreshold: Int,
    val expandThreshold: Int,
    val toolbarHeight: Int,
    val scrollState: Ref.IntRef
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(
        appBarLayout: AppBarLayout,
        verticalOffset: Int
    ) {
        // The Ref holders are shared objects, so any value the handler writes into them is still
        // there on the next callback.
        HomeFragment.handleOffsetChanged(
            previousOffset,
            lastState,
            owner,
            collapseThreshold,
            expandThreshold,
            toolbarHeight,
            scrollState,
            appBarLayout,
            verticalOffset
        )
    }
}
