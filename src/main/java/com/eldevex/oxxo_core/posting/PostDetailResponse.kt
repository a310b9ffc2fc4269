/*
 * Wraps the list of package entries found under the user_packages key.
 */
package com.eldevex.oxxo_core.posting

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PostDetailResponse(
    @SerializedName("user_packages") val data: List<PostDetail> = listOf()
)
