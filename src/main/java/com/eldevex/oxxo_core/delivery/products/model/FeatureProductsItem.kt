/*
 * Base for items in a feature list; viewType stays 0 unless a caller sets it.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
open class FeatureProductsItem(
    var viewType: Int = 0
) : Serializable
