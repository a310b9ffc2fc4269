/*
 * Shows searched words as text rows in a GenericRecyclerViewAdapter: createView inflates a row and
 * bindView puts the item's text into it. Items are cast to String, and null items leave the row
 * unchanged.
 */
package app.promotions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter

class SearchedWordAdapter (context: Context) : GenericRecyclerViewAdapter<Any>(context, null){

    override fun bindView(item: Any?, position: Int, viewHolder: GenericRecyclerViewAdapter<Any>.ViewHolder) {
        if (item != null) {
            val searchedWord = item as String
            // The text view is looked up inside the row inflated by createView.
            val textField = viewHolder.getView<TextView>(R.id.popularSearchedWordPromo)
            textField.text = item
        }
    }

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        // Inflates with the parent's context, not the context argument, and does not attach the
        // row to the parent.
        return LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.popular_word_search_promo_view, viewGroup, false)
    }
}
