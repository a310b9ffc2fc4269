package app.checkout2

/**
 * Loads the stored address and hands it to the fragment.
 */
suspend fun fetchAddress(fragment: CheckoutFragment) {
    fragment.addressDao.let {
        val address = it.getAddress()
        // The address is passed on as returned, with no checks.
        fragment.address = address
    }
}
