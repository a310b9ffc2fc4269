/*
 * Forwards a click to onSafeCLick only when at least defaultInterval milliseconds of
 * elapsedRealtime have passed since the last forwarded click. Faster clicks are dropped.
 */
package com.lannenia.mioxxo.utils

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
