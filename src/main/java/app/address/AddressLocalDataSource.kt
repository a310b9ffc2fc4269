package app.address

import app.dao.AddressDao
import com.eldevex.oxxo_core.core.database.Address
import javax.inject.Inject

/**
 * The current delivery address kept in the local database: the row with uid 1 is the one
 * AddressDao.getAddress reads.
 */
class AddressLocalDataSource @Inject constructor(private val addressDao: AddressDao) {

    /**
     * Inserts (or replaces) the row; gives the row id, or -1 when nothing was stored.
     */
    suspend fun insertAddress(address: Address): Int = addressDao.insertAddress(address).toInt()

    /**
     * Stores the address as the current one (uid 1), replacing the previous one.
     */
    suspend fun saveAddress(address: Address) {
        addressDao.insertAddress(address.copy(uid = 1))
    }

    /**
     * The current address, or an empty Address when none was stored yet.
     */
    suspend fun getAddress(): Address = addressDao.getAddress() ?: Address()
}
