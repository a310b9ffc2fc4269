/*
 * Bundles one tab's texts, image, order number, action, rules and product list into a single
 * immutable value.
 */
package com.eldevex.oxxo_core.events.model

import androidx.annotation.Keep
import com.eldevex.oxxo_core.delivery.products.model.Product
import java.io.Serializable

/**
 * Java serialization of a Tab succeeds only when its Action, Rules and Product values are
 * serializable too.
 */
@Keep
data class Tab(
    val action: Action,
    val description: String,
    val image: String,
    val legal: String,
    val name: String,
    val order: Int,
    val products: List<Product>,
    val promo_lap: String,
    val promo_more_drivers_plural: String,
    val promo_more_drivers_singular: String,
    val promo_race_track_name: String,
    val promo_title_driver: String,
    val promo_title_points: String,
    val rules: Rules,
    val title: String
) : Serializable
