/*
 * Shows a numbered list of instruction strings, one row per entry, with step numbers counting from
 * 1 and the text made tappable through clickableLink. Rows come from the layout
 * access_instruction_item.
 */
package com.lannenia.mioxxo.ui.events

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.clickableLink

class AccessInstructionAdapter(
    context: Context
) : GenericRecyclerViewAdapter<String>(context, null) {
    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.access_instruction_item, viewGroup, false)
    }

    override fun bindView(item: String?, position: Int, viewHolder: ViewHolder) {
        // Reads the entry from list by position rather than using the item argument.
        val instruction = list[position]
        val instructionView = viewHolder.getView<TextView>(R.id.txtInstructionAccess)
        val stepView = viewHolder.getView<TextView>(R.id.stepAccess)
        instructionView.text = clickableLink(instruction, context)
        // LinkMovementMethod lets clickable spans in the text react to taps; without it any links
        // would show but not respond.
        instructionView.movementMethod = LinkMovementMethod.getInstance()
        // Steps are numbered starting at 1
        stepView.text = (position + 1).toString()
    }
}
