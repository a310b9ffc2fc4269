/*
 * Replays each touch on two other views. The x position is scaled by each view's width relative to
 * the touched view and offset by that view's x, and y is copied unchanged. For example, x 50 on a
 * 100-wide view, sent to a 200-wide view at x 10, becomes 110.
 */
package com.lannenia.mioxxo.utils

import android.view.MotionEvent
import android.view.View

class SyncScrollOnTouchListener(
    private val syncedView1: View,
    private val syncedView2: View
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val eventToSynchronize1 = MotionEvent.obtain(event)
        val eventToSynchronize2 = MotionEvent.obtain(event)
        val parentWidth = v!!.width
        val synced1Width = syncedView1.width
        val synced2Width = syncedView2.width
        eventToSynchronize1.setLocation(
            syncedView1.x + event!!.x * synced1Width / parentWidth,
            event.y
        )
        eventToSynchronize2.setLocation(
            syncedView2.x + event.x * synced2Width / parentWidth,
            event.y
        )
        syncedView1.onTouchEvent(eventToSynchronize1)
        syncedView2.onTouchEvent(eventToSynchronize2)
        // The copies are recycled only after both views have handled them.
        eventToSynchronize1.recycle()
        eventToSynchronize2.recycle()
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false
    }
}
