/*
 * Shows a list of strings in a RecyclerView: createView inflates a simple_text_row layout for each
 * row, and bindView writes that row's item into its simpleTextView.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter

class SimpleTextAdapter(val ctx : Context) : GenericRecyclerViewAdapter<String>(ctx, null) {

    override fun bindView(item: String?, position: Int, viewHolder: ViewHolder) {
        // A null item sets null text, which leaves the row blank.
        viewHolder.getView<TextView>(R.id.simpleTextView).text = item
    }

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(context).inflate(R.layout.simple_text_row, viewGroup, false)
    }

}
