package app.dashboard3

/**
 * Passes the coordinates of the first saved address, or the default ones, to the view model
 */
suspend fun DeliveryHomeFragment2.openMaps() {
    val firstAddress = addressDao.getAllAddresses().firstOrNull()

    // Each coordinate falls back separately when there is no saved address.
    contestViewModel.fetchDeliveryHours(firstAddress?.lat ?: defaultLatitude, firstAddress?.lng
    ?: defaultLongitude, "GO")
}
