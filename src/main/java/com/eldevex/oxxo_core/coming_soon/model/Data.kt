package com.eldevex.oxxo_core.coming_soon.model

import androidx.annotation.Keep

/**
 * The "data" object of the answer to a sent survey answer; the app only checks that the call
 * succeeded and reads nothing from it.
 */
@Keep
class Data
