/*
 * Drops timestamp and image, keeping only the SKU and quantity for update requests.
 */
package app.shoppinglist

fun ShoppingListProductItem.toUpdateItem(): UpdateShoppingListItems {
    return UpdateShoppingListItems(
        sku = this.sku,
        quantity = this.quantity
    )
}
