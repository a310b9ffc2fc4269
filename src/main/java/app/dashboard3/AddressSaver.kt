/*
 * Stores the address as an entity through the fragment's address DAO.
 */
package app.dashboard3

import com.eldevex.oxxo_core.delivery.addresses.model.Address

class AddressSaver(val fragment: HomeFragment, val address: Address) {
    suspend fun save(): Long = fragment.addressDao.insertAddress(address.toAddressEntity())
}
