/*
 * Builds a Gson instance that turns receipt JSON into ReceiptData and picks the attributes class
 * from the receipt's "type" field. createGson registers the custom deserializer on a fresh
 * builder, builds Gson and stores it in a field. The deserializer reads that field when it runs,
 * so nested attribute parsing goes through the same configured instance. createGson must run
 * before anything is parsed with this adapter.
 */
package com.eldevex.oxxo_core.core.network.parser

import errors.ErrorType
import errors.ApiError
import app.payment.card.ReceiptAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.eldevex.oxxo_core.core.network.error.StampsErrorMessage
import com.eldevex.oxxo_core.payments.model.ReceiptData
import com.eldevex.oxxo_core.payments.model.ServiceReceiptAttributes
import com.eldevex.oxxo_core.payments.model.TopUpReceiptAttributes
import java.lang.reflect.Type

class GsonTypeAdapter {

    /**
     * Set only in createGson. The deserializer reads it at parse time, so parsing through a
     * builder set up by registerReceiptDataAdapter alone, before createGson has run, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gson: Gson

    /**
     * Register RECEIPT DATA deserializer.
     */
    fun registerReceiptDataAdapter(builder: GsonBuilder) {
        builder.registerTypeAdapter(ReceiptData::class.java, object : JsonDeserializer<ReceiptData> {
            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ReceiptData {
                val itemJsonObject = json.asJsonObject
                // Each of these five keys must hold a primitive. An absent key yields null, and
                // asString on it then throws.
                val receiptType = itemJsonObject.getAsJsonPrimitive("type").asString
                val receiptId = itemJsonObject.getAsJsonPrimitive("id").asString
                val shortId = itemJsonObject.getAsJsonPrimitive("short_id").asString
                val timeStamp = itemJsonObject.getAsJsonPrimitive("timestamp").asString
                val date = itemJsonObject.getAsJsonPrimitive("date").asString

                val attributesJson = itemJsonObject["attributes"]

                // Only "carrier" and "utility" are mapped, matched exactly; any other type throws
                // ApiError instead of returning a receipt without attributes.
                val attributes: ReceiptAttributes = when(receiptType) {
                    "carrier" -> gson.fromJson<TopUpReceiptAttributes>(attributesJson, TopUpReceiptAttributes::class.java)
                    "utility" -> gson.fromJson<ServiceReceiptAttributes>(attributesJson, ServiceReceiptAttributes::class.java)
                    else -> throw ApiError(StampsErrorMessage("error_network_server_error_other", "Could not parse receipt attributes", null, ErrorType.GENERIC))
                }

                // The argument order differs from the read order: receiptType goes fifth, after
                // date.
                return ReceiptData(receiptId, shortId, timeStamp, date, receiptType, attributes)
            }
        })
    }


    /**
     * Creates a gson object with the receipt data type adapter registered.
     * @return [Gson]
     */
    fun createGson(): Gson {
        val gsonBuilder = GsonBuilder()
        registerReceiptDataAdapter(gsonBuilder)
        // Stored before returning so that the deserializer, which reads this field, parses
        // attributes with the built instance.
        gson = gsonBuilder.create()
        return gson
    }
}
