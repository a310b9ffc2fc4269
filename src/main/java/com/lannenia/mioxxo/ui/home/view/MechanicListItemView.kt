/*
 * Wraps the mechanic_list_item layout in a FrameLayout and exposes its title and description text
 * as properties. The constructor inflates and attaches the layout first, so the setters can write
 * straight into the TextViews. The divider and the read-more button are hidden at creation.
 */
package com.lannenia.mioxxo.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lannenia.mioxxo.R

class MechanicListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mechanicTitle: TextView
    private lateinit var mechanicDesc: TextView
    private lateinit var divider: View
    private lateinit var button: TextView

    var title: String? = null
        set(value) {
            mechanicTitle.text = value
            field = value
        }

    var description: String? = null
        set(value) {
            mechanicDesc.text = value
            field = value
        }

    init {
        initViews(context, attrs)
    }

    fun initViews(context: Context, attrs: AttributeSet?) {
        val view = View.inflate(context, R.layout.mechanic_list_item, null)
        mechanicTitle = view.findViewById(R.id.earnMechanicTitle)
        mechanicDesc = view.findViewById(R.id.earnMechanicDesc)
        divider = view.findViewById(R.id.divider)
        button = view.findViewById(R.id.readMoreMechanicButton)
        // Here this is the inflated View, which has no addView, so the call goes to this
        // FrameLayout and attaches the inflated tree as its child.
        with(view) {
            addView(this)
        }

        divider.visibility = View.GONE
        button.visibility = View.GONE
    }
}
