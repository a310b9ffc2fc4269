/*
 * Room entity in table QrAlias, keyed by the alias string, which Room does not generate, so
 * callers must supply a unique alias. It stores the account number and iv as byte arrays, next to
 * text fields for the provider and the user's phone number.
 */
package com.eldevex.oxxo_core.quick_payments.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Keep
@Entity(tableName = "QrAlias")
data class QRAlias(
        var type: Int,
        @PrimaryKey(autoGenerate = false)
        var alias: String,
        var accountNumber: ByteArray,
        var idProvider: String,
        var providerName: String,
        var providerCompany: String,
        var providerImage: String,
        var userPhoneNumber: String,
        var iv: ByteArray

): Serializable {
        /**
         * The no-arg constructor fills a placeholder: type 0, empty strings, and two zeroed
         * 16-byte arrays.
         */
        constructor(): this(0, "", ByteArray(16),"","",
                "", "", "",ByteArray(16), )
}
