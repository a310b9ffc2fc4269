package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

/**
 * The "data" object of the answer to a card validation; the app only checks that the call
 * succeeded and reads nothing from it.
 */
@Keep
class Data
