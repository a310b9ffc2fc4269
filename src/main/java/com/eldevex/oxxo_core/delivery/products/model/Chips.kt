/*
 * Chip record that Room stores in the chips table and that can also be passed around as
 * Serializable. The id defaults to 0, which autoGenerate treats as unset, so Room assigns a fresh
 * key when the chip is inserted.
 */
package com.eldevex.oxxo_core.delivery.products.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Keep
@Entity(tableName = "chips")
data class Chips(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    var wordchip: String,
    var name: String,
    var type: String,
    var idType: String,
    var idParent: String,
    var nameParent: String
): Serializable {
    // Empty chip with a generated id
    constructor() : this(
        wordchip = "",
        name = "",
        type = "",
        idType = "",
        idParent = "",
        nameParent = ""
    )
}
