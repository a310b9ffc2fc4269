/*
 * Gives access to the app's default shared preferences and writes single typed values into them,
 * with one edit per call.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.edit

object PreferenceHelper {

    fun getDefaultPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /** The helper itself, for callers that reach it as PreferenceHelper.instance. */
    val instance: PreferenceHelper
        get() = this

    /**
     * String? is checked first, so a null value lands in putString; Int, Boolean, Float and Long
     * use their own setters, and any other type, such as Double, throws
     * UnsupportedOperationException without editing.
     */
    fun putValue(prefs: SharedPreferences, key: String?, value: Any?) = with(prefs) {
        when (value) {
            is String? -> edit { putString(key, value) }
            is Int -> edit { putInt(key, value) }
            is Boolean -> edit { putBoolean(key, value) }
            is Float -> edit { putFloat(key, value) }
            is Long -> edit { putLong(key, value) }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

}
