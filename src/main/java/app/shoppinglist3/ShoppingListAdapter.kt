/*
 * Shows shopping lists in a RecyclerView, one row per list, and lets the user pick one. The lists
 * live in an AsyncListDiffer that is fed by submitItems, and every read of items goes through it.
 * Each row shows the list's name, its product count, whether any of the constructor's skus is
 * already in it, and a circle that marks selectedId. A row's click listener is set when it is
 * attached and removed when it is detached. The listener reads the row's item from the root tag,
 * so a row must be bound before it can be clicked, which RecyclerView does.
 */
package app.shoppinglist3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ExcludeGenerated
import app.ui.binding.ShoppingListSelectorItemBinding
import app.shoppinglist.ShoppingListItem

@ExcludeGenerated
class ShoppingListAdapter(private val skus: List<String>) : RecyclerView.Adapter<ShoppingListAdapter.ItemViewHolder>() {

    /**
     * Stays null until a tap or updateSelection sets it, so until then every row draws the gray
     * circle.
     */
    var selectedId: String? = null
        private set

    /**
     * Read from the differ on each access, so it can still hold the old list while a list just
     * passed to submitItems is being diffed in the background.
     */
    private val items: List<ShoppingListItem> get() = differ.currentList

    private val diffCallback = ItemDiffCallback()

    private val differ = AsyncListDiffer(this, diffCallback)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val item = items[position]

        val context = holder.binding.root.context

        with(holder.binding) {

            nameText.text = item.name

            // A null product list gives a null size, which takes the plural branch with 0; a size
            // of 1 takes the singular string, and 3 gives the plural string with 3.
            val itemsSize = item.items?.size
            this.productCountText.text = if (itemsSize == 1) {
                context.getString(R.string.amountResults_singular, itemsSize)
            } else {
                context.getString(R.string.amountResults_plural, itemsSize ?: 0)
            }

            // Visible when at least one product's sku is among the constructor's skus; a null
            // product list hides the label.
            productInListText.isVisible = item.items?.find {
                 it.sku in skus
            } != null

            // Checked only at bind time, so a row shows a new selection only after it is rebound.
            val icon = if (selectedId == item.id) {
                R.drawable.blue_filled_round_circle
            } else {
                R.drawable.gray_filled_round_circle
            }
            selectedIcon.setImageResource(icon)
        }

        // Save the item
        holder.binding.root.tag = item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val binding = ShoppingListSelectorItemBinding.inflate(inflater, parent, false)

        return ItemViewHolder(binding)
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)

        holder.binding.container.setOnClickListener {
            // Taking the item from the tag instead of a captured position keeps the tap on
            // whatever item this holder was last bound to.
            val selectedList = holder.binding.root.tag as ShoppingListItem
            selectedId = selectedList.id
            // Every row is rebound, because this path does not look up the previously selected
            // row.
            this.notifyDataSetChanged()
        }
    }

    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.binding.container.setOnClickListener(null)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Rebinds only the old and the new row; with the previous selection at index 2 and id at index
     * 5, only rows 2 and 5 redraw.
     */
    fun updateSelection(id: String) {

        val previousId = selectedId
        selectedId = id

        // Locates the previously selected row so that it is rebound along with the new one.
        var index = -1
        for ((i, item) in items.withIndex()) {
            if (item.id == previousId) {
                index = i
                break
            }
        }

        this.notifyItemChanged(index)
        this.notifyItemChanged(items.indexOfFirst { it.id == id })
    }

    fun submitItems(newData: List<ShoppingListItem>) {
        // The differ compares the new list with the current one off the main thread and then sends
        // the changes to this adapter.
        differ.submitList(newData)
    }


    inner class ItemViewHolder(val binding: ShoppingListSelectorItemBinding) : RecyclerView.ViewHolder(binding.root)


    class ItemDiffCallback : DiffUtil.ItemCallback<ShoppingListItem>() {

        override fun areItemsTheSame(oldItem: ShoppingListItem, newItem: ShoppingListItem): Boolean = oldItem.id == newItem.id

        /**
         * A row redraws only when one of these four values changes, so products that change while
         * the count stays the same leave the row as it was.
         */
        override fun areContentsTheSame(oldItem: ShoppingListItem, newItem: ShoppingListItem): Boolean {
            return oldItem.id == newItem.id && oldItem.isDeletable == newItem.isDeletable
                    && oldItem.name == newItem.name && oldItem.items?.size == newItem.items?.size
        }
    }

}
