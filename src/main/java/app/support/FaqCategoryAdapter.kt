/*
 * Lists FAQ categories by topic and passes a tapped category to the listener given at
 * construction. setCategories stores the list reference it is given and redraws every row.
 */
package app.support

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.more_about.faq.model.FaqCategory
import com.lannenia.mioxxo.R
import app.resources.ViewIds
import com.lannenia.mioxxo.utils.inflate

class FaqCategoryAdapter (private val clickListener: (FaqCategory) -> Unit) : RecyclerView.Adapter<FaqCategoryAdapter.FaqCategoryViewHolder>() {
    /**
     * Empty until setCategories is called, so the list shows no rows before then.
     */
    private var categories: List<FaqCategory> = emptyList()

    override fun onBindViewHolder(holder: FaqCategoryViewHolder, position: Int) {
        holder.bind(categories[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqCategoryViewHolder {
        val view = parent.inflate(R.layout.item_category_faq)
        return FaqCategoryViewHolder(view)
    }

    fun setCategories(categories: List<FaqCategory>){
        this.categories = categories
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    class FaqCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            category: FaqCategory,
            clickListener: (FaqCategory) -> Unit
        ) {
            itemView.apply {
                findViewById<TextView>(ViewIds.tvItemFaqCategory).text = category.topic
                // Rebound on each bind, so a recycled row reports the category it now shows and
                // not an earlier one.
                setOnClickListener {
                    clickListener(category)
                }
            }
        }
    }
}
