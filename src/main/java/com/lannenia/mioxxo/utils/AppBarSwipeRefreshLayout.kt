/*
 * A swipe-to-refresh layout that, once registered as an app bar's offset listener, allows
 * pull-to-refresh only while the app bar is fully expanded and the caller permits refreshing. Both
 * onOffsetChanged and setCanRefresh recompute isEnabled from the two flags, so whichever changes
 * last decides the result.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout

class AppBarSwipeRefreshLayout(context: Context, attrs: AttributeSet): SwipeRefreshLayout(context, attrs), AppBarLayout.OnOffsetChangedListener {

    /**
     * Caller's permission, changed only through setCanRefresh.
     */
    private var mCanRefresh = true
    /**
     * Starts true, so refresh works before the first offset callback arrives.
     */
    private var mAppbarExtended = true

        /**
         * Passes the scroll deltas on to the nested-scrolling parent, with a null offset window,
         * so an enclosing scroll container still receives them.
         */
        override fun onNestedScroll(
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int
        ) {

            if (isEnabled)
                dispatchNestedScroll(
                    dxConsumed,
                    dyConsumed,
                    dxUnconsumed,
                    dyUnconsumed,
                    null
                )
            else
                dispatchNestedScroll(
                    dxConsumed,
                    dyConsumed,
                    dxUnconsumed,
                    dyUnconsumed,
                    null
                )

        }
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Only an offset of exactly 0 counts as expanded; any partial collapse, such as -40,
        // disables refreshing even if mCanRefresh is true.
        mAppbarExtended = verticalOffset == 0
        isEnabled = mAppbarExtended && mCanRefresh
    }

    fun setCanRefresh(enabled: Boolean) {
        mCanRefresh = enabled
        // Passing true re-enables refresh only if the app bar is currently expanded.
        isEnabled = mAppbarExtended && mCanRefresh
    }

}
