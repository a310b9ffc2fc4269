/*
 * Open base class whose subclasses carry a view type that defaults to zero.
 */
package com.eldevex.oxxo_core.invoices.model

import androidx.annotation.Keep

@Keep
open class Transactions(val viewType: Int = 0)
