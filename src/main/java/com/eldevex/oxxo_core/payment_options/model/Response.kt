package com.eldevex.oxxo_core.payment_options.model

import androidx.annotation.Keep

/**
 * The "data" object of a delete-card answer (DeletePaymentCardResponse.response). No caller reads
 * its fields, so none are declared.
 */
@Keep
class Response
