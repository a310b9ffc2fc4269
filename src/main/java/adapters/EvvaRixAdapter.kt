package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.eldevex.oxxo_core.oxxo_filter.FilterByObject
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter

/**
 * The promotions of the filter sheet: one check box a promotion. A tap flips the item's
 * isSelected and then reports the item to the click listener, which copies the choice on.
 */
class EvvaRixAdapter(
    context: Context,
    private val onPromotionClick: OnViewHolderClickListener<FilterByObject>?
) : GenericRecyclerViewAdapter<FilterByObject>(context, null) {

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View =
        LayoutInflater.from(viewGroup.context).inflate(R.layout.evva_rix_item, viewGroup, false)

    override fun bindView(item: FilterByObject?, position: Int, viewHolder: ViewHolder) {
        item ?: return
        val checkBox = viewHolder.getView<CheckBox>(R.id.cbPromotionFilter)
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = item.promo
        checkBox.isChecked = item.isSelected
        checkBox.setOnCheckedChangeListener { view, isChecked ->
            item.isSelected = isChecked
            onPromotionClick?.onClick(view, viewHolder.adapterPosition, item)
        }
    }
}
