/*
 * Wraps a StampsApi in a ShoppingListRemoteDataSource and returns it as the ShoppingListDataSource
 * interface.
 */
package stamps

import app.api.StampsApi
import app.shoppinglist.data.ShoppingListDataSource
import app.shoppinglist.data.ShoppingListRemoteDataSource

class StampsRepositoryFactory {
    fun createStampsRepository(api: StampsApi): ShoppingListDataSource {
        return ShoppingListRemoteDataSource(api)
    }
}
