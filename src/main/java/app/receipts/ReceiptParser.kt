/*
 * Builds a Gson instance that decodes ReceiptData with a custom deserializer, which picks the
 * attributes model from the receipt type. buildGson registers the adapter on a new builder, stores
 * the created Gson in a field and returns it. The deserializer reads that same field to decode the
 * nested attributes, so it works only after buildGson has assigned it.
 */
package app.receipts

import errors.ApiError
import errors.ErrorType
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

internal class ReceiptParser() {
    /**
     * Assigned only in buildGson; reading it earlier, for example through a builder prepared by
     * registerAdapters alone, throws UninitializedPropertyAccessException.
     */
    private lateinit var gson: Gson

    private fun deserializeReceipt(
        element: JsonElement,
        type: Type,
        ctx: JsonDeserializationContext
    ): ReceiptData {
        val obj = element.asJsonObject
        // The type, id, short_id, timestamp and date fields are read as strings and copied
        // verbatim into ReceiptData.
        val receiptType = obj.getAsJsonPrimitive("type").asString
        val receiptId = obj.getAsJsonPrimitive("id").asString
        val receiptShortId = obj.getAsJsonPrimitive("short_id").asString
        val receiptTimestamp = obj.getAsJsonPrimitive("timestamp").asString
        val receiptDate = obj.getAsJsonPrimitive("date").asString
        // For example, a type of "carrier" decodes attributes as TopUpReceiptAttributes and
        // "utility" as ServiceReceiptAttributes. Any other value throws ApiError with a generic
        // error type.
        val attributesJson = obj["attributes"]
        // The attributes model depends on the receipt type
        val attributes: ReceiptAttributes = when (receiptType) {
            "carrier" -> gson.fromJson(
                attributesJson,
                TopUpReceiptAttributes::class.java
            )
            "utility" -> gson.fromJson(
                attributesJson,
                ServiceReceiptAttributes::class.java
            )
            else -> throw ApiError(
                StampsErrorMessage("error_network_server_error_other",
                    "Could not parse receipt attributes",
                null,
                ErrorType.GENERIC)
            )
        }
        return ReceiptData(
            id = receiptId,
            shortId = receiptShortId,
            timestamp = receiptTimestamp,
            date = receiptDate,
            type = receiptType,
            attributes = attributes
        )
    }

    fun registerAdapters(builder: GsonBuilder) {
        builder.registerTypeAdapter(ReceiptData::class.java,
            JsonDeserializer<ReceiptData> { elem: JsonElement, type: Type, ctx: JsonDeserializationContext ->
            deserializeReceipt(elem, type, ctx)
        })
    }

    fun buildGson(): Gson {
        val builder = GsonBuilder()
        registerAdapters(builder)
        gson = builder.create()
        return gson
    }
}
