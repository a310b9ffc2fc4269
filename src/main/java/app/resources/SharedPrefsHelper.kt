/*
 * Gives access to the app's default SharedPreferences and a typed writer that chooses the put
 * method from the runtime type of the value.
 */
package app.resources

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.edit

object SharedPrefsHelper {

    fun getSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /** The helper itself, for callers that reach it as SharedPrefsHelper.instance. */
    val instance: SharedPrefsHelper
        get() = this

    /** Same as getSharedPreferences: the app's default preferences. */
    fun getPreferences(context: Context): SharedPreferences = getSharedPreferences(context)

    /** Same as getSharedPreferences: the app's default preferences. */
    fun getDefaultPrefs(context: Context): SharedPreferences = getSharedPreferences(context)


    /**
     * Branches on the runtime type of value. A null value matches String? and is written with
     * putString. Doubles and any other types throw UnsupportedOperationException. Each branch
     * writes inside the KTX edit block, which applies asynchronously by default.
     */
    fun putPreference(prefs: SharedPreferences, key: String, value: Any?) = with(prefs) {
        when (value) {
            is String? -> {
                edit { putString(key, value) }
            }

            is Int -> edit {
                putInt(key, value)
            }

            is Boolean -> edit {
                putBoolean(key, value)
            }

            is Float -> edit {
                putFloat(key, value)
            }

            is Long -> edit {
                putLong(key, value)
            }

            else -> {
                throw UnsupportedOperationException("Not yet implemented")
            }
        }
    }
}
