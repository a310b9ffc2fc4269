/*
 * Shows FAQ entries as an accordion in which only the last newly chosen entry opens. setFaqs wraps
 * each Faq in a collapsed FaqModel and clears the selection. A row click goes through
 * clickListener to selectItem, which updates the isExpanded flags and rebinds every row. bind then
 * shows or hides the answer and swaps the trailing icon to match.
 */
package app.support

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.more_about.faq.model.Faq
import com.lannenia.mioxxo.R
import app.resources.ViewIds
import com.lannenia.mioxxo.utils.inflate

class FaqAdapter : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {
    private val items: MutableList<FaqModel> = mutableListOf()
    /**
     * The model clicked last; it is null after setFaqs until the first click.
     */
    private var selectedItem: FaqModel? = null

    private val clickListener: (FaqModel) -> Unit = { item -> selectItem(item) }

    fun selectItem(item: FaqModel) {

        // Uses data class equality, which compares faq and isExpanded. A different item opens and
        // closes the previous one; the same item toggles.
        when (item != selectedItem) {
            true -> {
                item.isExpanded = true
                selectedItem?.isExpanded = false
                selectedItem = item
            }
            else -> {
                // selectedItem is non-null here because it equals the non-null item.
                item.isExpanded = !selectedItem!!.isExpanded
            }
        }

        // Every row is rebound because both the old and the new selection may have changed.
        notifyItemRangeChanged(0, items.size)
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, clickListener)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val view = parent.inflate(R.layout.faq_item)

        val faqViewHolder = FaqViewHolder(view)
        view.apply {
            // Makes links in the answer text respond to taps. It is set once per created view, not
            // on every bind.
            findViewById<TextView>(ViewIds.faqAnswerText).movementMethod = LinkMovementMethod.getInstance()
        }
        return faqViewHolder
    }

    fun setFaqs(faqs: List<Faq>){
        items.clear()
        // Dropping the old selection keeps a model from the previous list from being collapsed or
        // compared later.
        selectedItem = null
        faqs.forEach {faq ->
            items.add(FaqModel(faq, false))
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            faqModel: FaqModel,
            clickListener: (FaqModel) -> Unit
        ) {
            itemView.apply {
                findViewById<TextView>(ViewIds.faqQuestionText).text = faqModel.faq.question
                findViewById<TextView>(ViewIds.faqAnswerText).text = faqModel.faq.answer
                if (faqModel.isExpanded) {
                    findViewById<TextView>(ViewIds.faqAnswerText).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.faqQuestionText).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_close,0)
                } else {
                    findViewById<TextView>(ViewIds.faqAnswerText).visibility = View.GONE
                    findViewById<TextView>(ViewIds.faqQuestionText).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_down,0)
                }
                // The listener is replaced on every bind, so a recycled row reports its current
                // model.
                setOnClickListener { clickListener(faqModel) }
            }
        }
    }

    data class FaqModel(val faq: Faq, var isExpanded: Boolean)
}
