/*
 * Holds one transaction-history entry, mapped by Gson from JSON and extending Transaction. It has
 * nine nullable String fields, each bound to a snake_case key through SerializedName. Only four
 * fields get public getters; the other five are reachable only through equals, hashCode and
 * toString. All three of those methods use the same nine fields, so entries with identical values
 * compare equal and hash alike.
 */
package app.history2

import com.google.gson.annotations.SerializedName
import com.eldevex.oxxo_core.transaction_history.model.Transaction

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor. A JSON key
 * that is absent leaves its field null.
 */
class HistoricalTransaction(
    @SerializedName("id_qr")
    private var idQr: String? = null,

    @SerializedName("id_folio")
    private var idFolio: String? = null,

    @SerializedName("date")
    private var date: String? = null,

    @SerializedName("status")
    private var status: String? = null,

    @SerializedName("transaction_amount")
    private var transactionAmount: String? = null,

    @SerializedName("alias")
    private var alias: String? = null,

    @SerializedName("recipient_name")
    private var recipientName: String? = null,

    @SerializedName("paternal_surname")
    private var paternalSurname: String? = null,

    @SerializedName("maternal_surname")
    private var maternalSurname: String? = null
) : Transaction() {
    fun getRecipientName(): String? {
        return recipientName
    }

    /**
     * The amount stays a raw String; nothing here parses or validates it as a number.
     */
    fun getTransactionAmount(): String? {
        return transactionAmount
    }

    /**
     * The is check accepts any HistoricalTransaction subclass. State held in the Transaction
     * superclass is never compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoricalTransaction) return false
        // For String?, != is null-safe, so two null fields count as equal and a null field never
        // equals a non-null one.
        if (idQr != other.idQr) return false
        if (idFolio != other.idFolio) return false
        if (date != other.date) return false
        if (status != other.status) return false
        if (transactionAmount != other.transactionAmount) return false
        if (alias != other.alias) return false
        if (recipientName != other.recipientName) return false
        if (paternalSurname != other.paternalSurname) return false
        if (maternalSurname != other.maternalSurname) return false
        return true
    }

    fun getDate(): String? {
        return date
    }

    fun getStatus(): String? {
        return status
    }

    /**
     * This applies the 31-multiplier polynomial over the same nine fields as equals, with a null
     * field adding 0. idQr sits innermost and is multiplied by 31 eight times; for example, if
     * only idQr is non-null with hash h, the result is h·31^8 with Int overflow wrapping. If every
     * field is null, the result is 0.
     */
    override fun hashCode() = 31 * (
            31 * (
                    31 * (
                            31 * (
                                    31 * (
                                            31 * (
                                                    31 * (
                                                            31 * (
                                                                    idQr?.hashCode() ?: 0
                                                                    ) + (
                                                                    idFolio?.hashCode() ?: 0
                                                                    )
                                                            ) + (
                                                            date?.hashCode() ?: 0
                                                            )
                                                    ) + (
                                                    status?.hashCode() ?: 0
                                                    )
                                            ) + (
                                            transactionAmount?.hashCode() ?: 0
                                            )
                                    ) + (
                                    alias?.hashCode() ?: 0
                                    )
                            ) + (
                            recipientName?.hashCode() ?: 0
                            )
                    ) + (
                    paternalSurname?.hashCode() ?: 0
                    )
            ) + (
            maternalSurname?.hashCode() ?: 0
            )

    /**
     * Null fields print as the text null through string templates. The label reads Historical, not
     * the class name.
     */
    override fun toString(): String {
        return "Historical(" +
                "idQr=$idQr, " +
                "idFolio=$idFolio, " +
                "date=$date, " +
                "status=$status, " +
                "transactionAmount=$transactionAmount, " +
                "alias=$alias, " +
                "recipientName=$recipientName, " +
                "paternalSurname=$paternalSurname, " +
                "maternalSurname=$maternalSurname" +
                ")"
    }

}
