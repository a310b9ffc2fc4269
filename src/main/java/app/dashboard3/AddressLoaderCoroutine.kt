/*
 * Loads the stored address from addressDao into the fragment's selectedAddress.
 */
package app.dashboard3

suspend fun DeliveryHomeFragment2.loadAddress() {
    selectedAddress = addressDao.getAddress()
}
