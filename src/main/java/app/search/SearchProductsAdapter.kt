/*
 * Shows search product suggestions in a RecyclerView list, with matched letters of each name in
 * bold and a category label for some types. updateProducts replaces the list and term together and
 * redraws every row. onCreateViewHolder inflates the row layout, and onBindViewHolder hands the
 * product, the current term and the click callback to ProductViewHolder.bind. A tap on a row
 * passes the product, that row's image view and its adapter position to the callback given at
 * construction.
 */
package app.search

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dashboard3.MessageCenterFragment
import com.eldevex.oxxo_core.delivery.search_products.model.ProductsSuggestionList
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.push.CustomPushListener
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import kotlinx.android.synthetic.main.search_product_list_item.view.*

class SearchProductsAdapter(val onItemClickListener: (ProductsSuggestionList, View, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var products: List<ProductsSuggestionList> = listOf()
    // Kept next to the list so every bind, including rebinds after scrolling, bolds against the
    // term that produced these products.
    private var searchTerm: String = ""

    // Both fields are replaced before notifying, so no row is drawn with the new products and the
    // old term.
    fun updateProducts(products: List<ProductsSuggestionList>, searchTerm: String) {
        this.products = products
        this.searchTerm = searchTerm
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = products.size

    // The cast holds because onCreateViewHolder only ever creates ProductViewHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductViewHolder).bind(products[position], searchTerm, onItemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.search_product_list_item, parent, false)
        return ProductViewHolder(view)
    }

    class ProductViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(product: ProductsSuggestionList, boldText: String, clickListener: (ProductsSuggestionList, View, Int) -> Unit) {
            with(itemView) {
                // The category label shows only when the type equals one of these two keys; every
                // other type hides it and frees its space.
                if (product.type == CustomPushListener.keyType || product.type == MessageCenterFragment.getKeyCategory()) {
                    tvCategory.visible()
                } else {
                    tvCategory.gone()
                }

                // Bold every letter of the name that also appears in the search term
                val boldSpannableString = SpannableStringBuilder(product.name)
                // startIndex goes up by one for every character, so it is always the index of the
                // current letter, and each matching letter gets its own one-character bold span.
                // For the name "Cola" and the term "co", indices 0 and 1 are bolded and "l" and
                // "a" are not. A letter matches if it appears anywhere in the term, not at a
                // matching position. A null name skips the loop and adds no spans.
                var startIndex = 0
                product.name?.forEach { letter ->
                    if (boldText.contains(letter, ignoreCase = true)) {
                        var endIndex = startIndex + 1
                        boldSpannableString.setSpan(
                            StyleSpan(Typeface.BOLD),
                            startIndex,
                            endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        startIndex++
                    } else
                        startIndex++
                }
                SearchProductTextView.setText(boldSpannableString)

                // The listener is set again on each bind so it holds this row's product, and
                // adapterPosition is read at tap time, not at bind time.
                setOnClickListener {
                    clickListener(product, searchProductImageView, adapterPosition)
                }
            }
        }
    }
}
