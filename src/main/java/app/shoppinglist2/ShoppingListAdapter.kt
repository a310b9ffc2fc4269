/*
 * Shows shopping lists as cards in a RecyclerView, each card with up to three product previews, a
 * count of further products, an optional menu and a button that turns the list into a cart. New
 * data goes in through updateItems, and AsyncListDiffer works out the changes and tells the
 * adapter which rows to update. onBindViewHolder stores the bound item in the root view's tag.
 * Click listeners are set when a view is attached and removed when it is detached, and they read
 * that tag when tapped. The item callbacks are itemClick for taps on the card and itemAction for
 * the button and the popup menu entries.
 */
package app.shoppinglist2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.shoppinglist.ShoppingListItem
import app.ui.binding.ListShoppingListItemBinding
import app.ui.binding.PopupShoppingListBinding
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ExcludeGenerated
import com.lannenia.mioxxo.utils.getDp
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import com.bumptech.glide.Glide

@ExcludeGenerated
internal open class ShoppingListAdapter(
        private val showItemMenu: Boolean,
        private val isHorizontal: Boolean,
        private val itemAction: ((ItemAction, ShoppingListItem) -> Unit)?,
        private val itemClick: (ShoppingListItem) -> Unit ) : RecyclerView.Adapter<ShoppingListAdapter.ItemViewHolder>() {

    /**
     * This is the list the differ last dispatched, which may be older than the newest list
     * submitted while a diff is still running.
     */
    val items: List<ShoppingListItem> get() = differ.currentList

    private val diffCallback = ItemDiffCallback()

    /**
     * Passing this lets the differ send the row change notifications itself. diffCallback is
     * declared above this line because properties are set up in order, and otherwise the differ
     * would receive an uninitialized callback.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    inner class ItemViewHolder(val binding: ListShoppingListItemBinding) :
        RecyclerView.ViewHolder(binding.root){

    }

    /**
     * AddToCart comes from the card button, while Delete and Edit come from the popup menu.
     */
    internal enum class ItemAction {
        Delete, Edit, AddToCart
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<ShoppingListItem>() {

        /**
         * Rows match by id only, so a renamed list with the same id counts as an update and not as
         * a remove plus an insert.
         */
        override fun areItemsTheSame(
            oldItem: ShoppingListItem,
            newItem: ShoppingListItem
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ShoppingListItem,
            newItem: ShoppingListItem
        ): Boolean {
            // A change in id, deletability, name or product list marks the row as changed and
            // makes it rebind.
            return oldItem.id == newItem.id
                    && oldItem.isDeletable == newItem.isDeletable
                    && oldItem.name == newItem.name
                    && oldItem.items == newItem.items
                    && oldItem.items?.size == newItem.items?.size
        }
    }

    /**
     * When the URL is null, the empty-product drawable is shown instead.
     */
    private fun loadImage(iv: ImageView, url: String?) {
        if (url != null) {
            Glide.with(iv.context)
                .load(url)
                .into(iv)
        } else {
            Glide.with(iv.context)
                .load(R.drawable.ic_empty_product)
                .into(iv)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvName.text = item.name

        // In horizontal mode each card gets a fixed width of 182 dp. In vertical mode the inflated
        // layout params are kept.
        if (isHorizontal) {
            holder.binding.cvPreview.layoutParams =
                ViewGroup.LayoutParams(182.getDp(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Set count of additional items
        if ((item.items?.size ?: 0) > 3) {
            // For example, a list of 5 products shows "+2". A list with 3 or fewer products, or a
            // null list, hides the counter.
            holder.binding.tvMoreItemCount.text =
                "+${item.items!!.size - 3}"
            holder.binding.tvMoreItemCount.visible()
        } else {
            holder.binding.tvMoreItemCount.gone()
        }

        // Clear previous product images before reuse
        clearPreviewImages(holder.binding)

        // Only the first three products get a preview. Slots past the end of the list stay empty
        // because they were cleared just above.
        item.items?.getOrNull(0)?.let { loadImage(holder.binding.ivPreview1, it.image) }
        item.items?.getOrNull(1)?.let { loadImage(holder.binding.ivPreview2, it.image) }
        item.items?.getOrNull(2)?.let { loadImage(holder.binding.ivPreview3, it.image) }


        // INVISIBLE rather than GONE keeps the icon's space, so the card layout is the same
        // whether or not the menu is shown.
        holder.binding.ivMenu.visibility =
            if (showItemMenu) View.VISIBLE
            else View.INVISIBLE

        // A null or empty product list disables the button.
        holder.binding.btnConvertToCart.isEnabled = !item.items.isNullOrEmpty()

        // The listeners set in onViewAttachedToWindow read this tag at click time, so they always
        // act on the item most recently bound to this holder.
        holder.binding.root.tag = item
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingListAdapter.ItemViewHolder {
        return ItemViewHolder(
            ListShoppingListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /**
     * Listeners read the item from the tag instead of capturing a position, so they stay correct
     * after a holder is rebound to another item.
     */
    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        val binding = holder.binding
        binding.ivMenu.setOnClickListener {
            val eachItem = binding.root.tag as ShoppingListItem
            showPopupMenu(it, eachItem!!)
        }

        binding.btnConvertToCart.setOnClickListener {
            val eachItem = binding.root.tag as ShoppingListItem
            itemAction?.invoke(ItemAction.AddToCart, eachItem!!)
        }
        binding.root.setOnClickListener {
            val eachItem = binding.root.tag as ShoppingListItem
            itemClick(eachItem!!)
        }
    }

    /**
     * Removing the listeners here undoes onViewAttachedToWindow, so a detached view fires no
     * callbacks.
     */
    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.binding.ivMenu.setOnClickListener(null)
        holder.binding.root.setOnClickListener(null)
        holder.binding.btnConvertToCart.setOnClickListener(null)

    }

    /**
     * Clear previous images from the ImageView to avoid recycled view shows wrong image
     */
    private fun clearPreviewImages(binding: ListShoppingListItemBinding) {
            binding.ivPreview1.setImageDrawable(null)
            binding.ivPreview2.setImageDrawable(null)
            binding.ivPreview3.setImageDrawable(null)
    }

    /**
     * A new popup is inflated on each tap and is created focusable (last argument true). Each menu
     * action fires its callback and then dismisses the popup.
     */
    private fun showPopupMenu(anchor: View, item: ShoppingListItem) {
        val inflater = LayoutInflater.from(anchor.context)
        val menuBinding: PopupShoppingListBinding = PopupShoppingListBinding.inflate(inflater, null,
                false)

        val popupWindow = PopupWindow(
                menuBinding.root,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        )


        // Set click handlers
        menuBinding.actDelete.setOnClickListener {
            itemAction?.invoke(ItemAction.Delete, item)
            popupWindow.dismiss()
        }
        menuBinding.actEdit.setOnClickListener {
            itemAction?.invoke(ItemAction.Edit, item)
            popupWindow.dismiss()
        }

        // Delete is hidden for lists that are not deletable, while Edit is always shown.
        menuBinding.actDelete.visibility = if(item.isDeletable) View.VISIBLE else View.GONE

        popupWindow.elevation = 8.getDp().toFloat()
        popupWindow.showAsDropDown(anchor)
    }

    /**
     * Binding and the item count read items, the differ's list, which it changes as it reports.
     */
    internal fun updateItems(newData: List<ShoppingListItem>) {
        // The diff runs off the main thread, so items changes only once the result is dispatched.
        // Submitting the same list instance again does nothing.
        differ.submitList(newData)
    }
}
