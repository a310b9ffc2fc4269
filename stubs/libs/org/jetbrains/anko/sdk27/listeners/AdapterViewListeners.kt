// Stand-in for Anko's listener helpers (org.jetbrains.anko:anko-sdk27-listeners, not served by Maven Central): the AdapterView item-selected listener DSL.
package org.jetbrains.anko.sdk27.listeners

import android.view.View
import android.widget.Adapter
import android.widget.AdapterView

fun AdapterView<out Adapter>.onItemSelectedListener(init: __AdapterView_OnItemSelectedListener.() -> Unit) {
    val listener = __AdapterView_OnItemSelectedListener()
    listener.init()
    onItemSelectedListener = listener
}

@Suppress("ClassName")
class __AdapterView_OnItemSelectedListener : AdapterView.OnItemSelectedListener {
    private var selected: ((AdapterView<*>?, View?, Int, Long) -> Unit)? = null
    private var nothingSelected: ((AdapterView<*>?) -> Unit)? = null

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selected?.invoke(parent, view, position, id)
    }

    fun onItemSelected(listener: (AdapterView<*>?, View?, Int, Long) -> Unit) {
        selected = listener
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        nothingSelected?.invoke(parent)
    }

    fun onNothingSelected(listener: (AdapterView<*>?) -> Unit) {
        nothingSelected = listener
    }
}
