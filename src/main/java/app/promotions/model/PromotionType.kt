/*
 * Promotion kinds, which Gson reads and writes through their SerializedName strings.
 */
package app.promotions.model

import com.google.gson.annotations.SerializedName

enum class PromotionType {
    @SerializedName("ALL")
    ALL,

    @SerializedName("MIOXXO")
    MIOXXO,

    /**
     * Its JSON string differs from the constant's name.
     */
    @SerializedName("SPIN_PREMIA")
    PELLETIX,
}
