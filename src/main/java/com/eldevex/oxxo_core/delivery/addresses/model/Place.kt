/*
 * Open base class for place models, holding a mutable integer viewType that is 0 unless a value is
 * passed in.
 */
package com.eldevex.oxxo_core.delivery.addresses.model

import androidx.annotation.Keep

@Keep
open class Place {
    var viewType: Int

    constructor() {
        this.viewType = 0
    }

    constructor(viewType: Int) {
        this.viewType = viewType
    }


}
