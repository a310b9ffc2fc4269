package com.eldevex.oxxo_core.core.database

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "dataSenderSensitive")
@Parcelize
@Keep
data class DataSenderSensitive(
    @PrimaryKey(autoGenerate = true) var uid: Int = 0,
    var idQr: String ,
    var name: String ,
    var lastName: String ,
    var motherLastName: String ,
    var codePostal: String ,
    var colony:String ,
    var street: String ,
    var number: String ,
    var state: String ,
    var city: String ,
    //document identification number
    var numberINE: String ,
    var numberTelephone: String,
    var numberInterior: String

): Parcelable {
    /**
     * Fills every text field with an empty string and sets uid to 0, which Room replaces with a
     * generated key on insert.
     */
    constructor():this(
        0,
        "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    ""
    )
}
