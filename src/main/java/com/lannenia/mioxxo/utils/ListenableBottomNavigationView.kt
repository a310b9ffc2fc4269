/*
 * Bottom navigation view that notifies many selection listeners instead of one. It registers
 * itself as the sole underlying listener and fans each selection out to its list. Setting a
 * listener appends to that list rather than replacing it.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView

class ListenableBottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BottomNavigationView(context, attrs, defStyleAttr),
    BottomNavigationView.OnNavigationItemSelectedListener {

    private val onNavigationItemSelectedListeners = mutableListOf<BottomNavigationView.OnNavigationItemSelectedListener>()

    init {
        // Calls super, because the own override would append this to the list and each selection
        // would then recurse endlessly.
        super.setOnNavigationItemSelectedListener(this)
    }

    fun addOnNavigationItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener) {
        onNavigationItemSelectedListeners.add(listener)
    }

    // Every listener is notified; the item counts as handled if any of them handled it
    override fun onNavigationItemSelected(item: MenuItem): Boolean =
        onNavigationItemSelectedListeners.map { it.onNavigationItemSelected(item) }.any { it }

    override fun setOnNavigationItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener?) {
        // Null is ignored, so listeners cannot be cleared this way.
        listener?.let(::addOnNavigationItemSelectedListener)
    }

    fun addOnNavigationItemSelectedListener(listener: (Int) -> Unit) {
        addOnNavigationItemSelectedListener(BottomNavigationView.OnNavigationItemSelectedListener { item ->
            (0 until menu.size())
                .filter { menu.getItem(it) == item }
                .forEach { listener(it) }
            // Returning false leaves the handled decision to the other listeners.
            false
        })
    }
}
