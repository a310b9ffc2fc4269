package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep

/**
 * The "data" object of the answer to a card's verification amount; the app only checks that the
 * call succeeded and reads nothing from it.
 */
@Keep
class AmountVerificationData
