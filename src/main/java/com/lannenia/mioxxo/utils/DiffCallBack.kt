package com.lannenia.mioxxo.utils

import androidx.recyclerview.widget.DiffUtil
import com.eldevex.oxxo_core.delivery.products.model.Product

/**
 * Tells a product list's adapter which rows changed: a row is the same product when the SKU
 * matches, and its content is the same when the whole product is equal.
 */
class DiffCallBack(
    private val oldList: List<Product>,
    private val newList: List<Product>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].sku == newList[newItemPosition].sku

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
