/*
 * Reduces a fetched list item to the SKU and quantity that an update request sends.
 */
package app.shoppinglist

fun ShoppingListByIdProductItem.toUpdateItem(): UpdateShoppingListItems {
    return UpdateShoppingListItems(
        sku = this.sku,
        quantity = this.quantity
    )
}
