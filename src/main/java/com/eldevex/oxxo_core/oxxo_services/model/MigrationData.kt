/*
 * Holds image and URL strings for normal and blocked migration, with @SerializedName mapping the
 * block keys; isRegisterFlow stays mutable, defaulting to false.
 */
package com.eldevex.oxxo_core.oxxo_services.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class MigrationData(
    val image_migration: String,
    val url_migration: String,
    @SerializedName("image_block_migration")
    val imageBlockMigration: String,
    @SerializedName("url_block_migration")
    val urlBlockMigration: String,
    var isRegisterFlow: Boolean = false
): Serializable
