/*
 * A ViewPager that can be frozen and that sizes its height to its content. While setLocked(true)
 * is in effect, both touch handlers return false without consulting ViewPager, so swipes never
 * change the page, and unlocking restores normal paging. onMeasure measures every child before
 * delegating, so the pager's height follows its tallest page.
 */
package com.lannenia.mioxxo.ui.in_store.promotions.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class BetterViewPager(context: Context, attributeSet: AttributeSet) : ViewPager(context, attributeSet) {

    /**
     * Starts false, so a new pager swipes normally until setLocked is called.
     */
    private var locked: Boolean = false

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            return if (locked) {
                false;
            } else {
                return super.onInterceptTouchEvent(event)
            }

        } catch (ignored : IllegalArgumentException) {
            // Swallowed; the event is then not intercepted.
        }

        return false
    }


    // Sizes the pager to the height of its tallest child.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // UNSPECIFIED lets each child report its natural height. With no children, maxHeight
            // stays 0 and the pager is measured exactly 0 tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val measuredHeight = child.measuredHeight
            if (measuredHeight > maxHeight)
                maxHeight = measuredHeight
        }

        val height = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)

        super.onMeasure(widthMeasureSpec, height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (locked) {
            return false
        } else {
            return super.onTouchEvent(event)
        }
    }
}
