package app.pelletix

/**
 * Selects the PelleTix sheet content. COUPON and an absent value show the same text.
 */
enum class DialogType {
    COUPON, BRANDROOM, DELIVERY, CHECKOUT
}
