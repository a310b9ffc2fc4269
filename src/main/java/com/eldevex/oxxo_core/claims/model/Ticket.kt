/*
 * Open base type carrying an integer viewType, zero unless a subclass passes another.
 */
package com.eldevex.oxxo_core.claims.model

import androidx.annotation.Keep

@Keep
open class Ticket(val viewType: Int = 0)
