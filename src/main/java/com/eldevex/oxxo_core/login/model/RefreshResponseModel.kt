/*
 * Refresh reply that wraps a new Oauth token set under data.
 */
package com.eldevex.oxxo_core.login.model

import androidx.annotation.Keep

@Keep
data class RefreshResponseModel (val data: Oauth)
