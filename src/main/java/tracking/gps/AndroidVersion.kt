/*
 * Reports whether the device runs Android 12 (API S) or newer.
 */
package tracking.gps

import android.os.Build

object AndroidVersion {
    @JvmStatic
    fun isAtLeastAndroid12(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
