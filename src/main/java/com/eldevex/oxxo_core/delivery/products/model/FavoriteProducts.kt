/*
 * Room row holding one favorite SKU; autoGenerate is off, so every insert must supply the key
 * itself.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "favoriteProducts")
data class FavoriteProducts(
        @PrimaryKey(autoGenerate = false)
        var sku: String,
)
