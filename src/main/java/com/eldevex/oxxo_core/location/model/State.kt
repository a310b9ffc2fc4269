/*
 * Holds a state's name, short name and identifier; @Parcelize generates the Parcelable code, so it
 * can be passed in Android bundles and intents.
 */
package com.eldevex.oxxo_core.location.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class State(
        val name: String,
        val shortName: String,
        val stateId: String
): Parcelable
