package topup

import com.google.gson.annotations.SerializedName

/**
 * Gson fills `transactionByIdQR` from the "transactionByIdQR" key. Because every parameter has a
 * default, the list stays empty when that key is absent.
 */
data class TransactionByIdQrResponse(
    @SerializedName("transactionByIdQR")
    val transactionByIdQR: ArrayList<TransactionByIdQr> = arrayListOf()
)
