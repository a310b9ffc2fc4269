package com.lannenia.mioxxo.utils

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Turns an AppBarLayout's scroll offsets into three states: EXPANDED (offset 0), COLLAPSED
 * (scrolled by its whole range) and IDLE (anywhere between). onStateChanged is called only when
 * the state changes, with the state that was left.
 */
abstract class AppBarStateChangedListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private var currentState: State = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val newState = when {
            verticalOffset == 0 -> State.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (newState != currentState) {
            val previousState = currentState
            currentState = newState
            onStateChanged(appBarLayout, newState, previousState)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State?, previousState: State?)
}
