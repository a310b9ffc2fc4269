// Stand-in for Anko Commons' view property helpers (org.jetbrains.anko:anko-commons, not served by Maven Central).
package org.jetbrains.anko

import android.widget.ImageView
import android.widget.TextView

/** The text colour as a property; reading it is not supported, as in Anko. */
var TextView.textColor: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(value) = setTextColor(value)

/** The image as a drawable resource; reading it is not supported, as in Anko. */
var ImageView.imageResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(value) = setImageResource(value)
