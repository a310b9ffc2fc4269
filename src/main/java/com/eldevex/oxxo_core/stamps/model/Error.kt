package com.eldevex.oxxo_core.stamps.model

import androidx.annotation.Keep

/**
 * The error a balance may carry (Balance.error). Without this class Balance.error named
 * kotlin.Error, a Throwable, which Gson cannot read. Nothing reads its members.
 */
@Keep
class Error
