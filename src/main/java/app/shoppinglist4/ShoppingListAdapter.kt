/*
 * Shows a shopping list's products in a RecyclerView, where the user can change quantities and
 * delete items with undo. The adapter holds two lists: the public items list, which callbacks
 * search and edit, and the AsyncListDiffer's currentList, which drives binding and the item count.
 * updateItems sets both together. Deleting filters by SKU, reports the new size through
 * productCountChanged and offers a Snackbar undo. Quantity edits change the item objects directly,
 * then call productQuantityChanged.
 */
package app.shoppinglist4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.applyDecimalFormat
import app.shoppinglist.ShoppingListByIdProductItem
import app.ui.binding.ListProductInShoppingListBinding
import com.bumptech.glide.Glide

class ShoppingListAdapter(
    val productCountChanged: (Int) -> Unit,
    val productQuantityChanged: () -> Unit
) : RecyclerView.Adapter<ShoppingListAdapter.ItemViewHolder>() {
    /**
     * Holds the latest submitted list at once, while the differ's currentList can lag until its
     * background diff finishes.
     */
    var items: List<ShoppingListByIdProductItem> = emptyList()
        private set

    inner class ItemViewHolder(val binding: ListProductInShoppingListBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Resubmits the saved list and reports its size, so the count shown matches the restored rows.
     */
    private fun undoDelete(oldData: ArrayList<ShoppingListByIdProductItem>, view: View) {
        updateItems(oldData)
        productCountChanged(oldData.size)
    }

    fun removeProduct(view: View, sku: String) {
        // This is a shallow copy of the list before filtering, so undo brings back the same item
        // objects in their old order. For example, removing B from [A,B,C] saves [A,B,C] and shows
        // [A,C].
        val oldData = ArrayList(items)
        val updatedList = items.filter { it.sku != sku }
        updateItems(updatedList)
        productCountChanged(updatedList.size)
        Snackbar.make(
            view,
            R.string.shoppingList_product_deleted_message,
            Snackbar.LENGTH_LONG
        ).setAction(R.string.mipedido_list_undo) { undoDelete(oldData, view) }.show()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = differ.currentList[position]

        holder.binding.apply {
            tvName.text = item.name
            val price: Int? = if (item.product != null) item.product?.price else null
            val priceOffer: Int? = if (item.product != null) item.product?.priceOffer else null
            val discount: Int? = if (item.product != null) item.product?.discount else null

            tvPrice.isVisible = price != null
            // With a positive discount the offer price is shown, otherwise the regular price, and
            // missing values become 0. For example, price 100, priceOffer 80, discount 20 shows
            // 80.
            tvPrice.applyDecimalFormat(
                if ((discount ?: 0) > 0) priceOffer ?: 0 else price ?: 0
            )

            tvNotAvailable.isVisible = item.product == null

            if ((discount ?: 0) > 0) {
                tvDiscount.applyDecimalFormat(price ?: 0, true)
            }
            // With no discount the view is hidden but keeps any text from an earlier bind.
            tvDiscount.isVisible = (discount ?: 0) > 0

            tvLastPiece.isVisible = item.product?.lowStock ?: false
            // A null inStock hides both the out-of-stock label and the picker, because neither
            // equality holds.
            tvOutOfStock.isVisible = item.product?.inStock == false
            np.isVisible = item.product?.inStock == true

            // The product's image takes priority over the item's own. When both are null a
            // placeholder is loaded, so a recycled row does not keep the previous image.
            val imageUrl = item.product?.image ?: item.image
            if (imageUrl == null) {
                Glide.with(ivProductImage)
                    .load(R.drawable.ic_empty_product)
                    .into(ivProductImage)
            } else {
                Glide.with(ivProductImage)
                    .load(imageUrl)
                    .into(ivProductImage)
            }

            np.setValue(
                item.quantity
            )

            // The listener is replaced on each bind and finds its item by SKU in items, not by
            // position.
            np.setListener {
                items.find { f -> f.sku == item.sku }?.let { i ->
                    i.quantity = it
                }
                productQuantityChanged()
                if (it == 0) {
                    // The quantity is set back to 1 before removal. The undo copy shares these
                    // objects, so a restored item comes back with 1 instead of 0.
                    items.find { f -> f.sku == item.sku }?.quantity = 1
                    removeProduct(root, item.sku)
                }
            }

            // Any code holding the row view can read its bound item back from the tag.
            root.tag = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ListProductInShoppingListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Item Diff Callback
     */
    class ShoppingListDiffCallback : DiffUtil.ItemCallback<ShoppingListByIdProductItem>() {
        override fun areItemsTheSame(
            oldItem: ShoppingListByIdProductItem,
            newItem: ShoppingListByIdProductItem
        ): Boolean {
            // Items are matched by SKU, so a row keeps its identity while its quantity changes.
            return oldItem.sku == newItem.sku
        }

        override fun areContentsTheSame(
            oldItem: ShoppingListByIdProductItem,
            newItem: ShoppingListByIdProductItem
        ): Boolean {
            // Only quantity and product are compared, so a change in name or image alone does not
            // rebind the row.
            return oldItem.quantity == newItem.quantity &&
                    oldItem.product == newItem.product
        }

    }

    private val diffCallback = ShoppingListDiffCallback()
    /**
     * Initialised at construction, before the first getItemCount or bind reads its list.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    fun updateItems(newData: List<ShoppingListByIdProductItem>) {
        items = newData
        differ.submitList(newData)
    }
}
