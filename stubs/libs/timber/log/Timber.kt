// Stand-in for Jake Wharton's Timber logger (timber.log.Timber): only the debug call the app makes, written to android.util.Log.
package timber.log

import android.util.Log

object Timber {
    private const val TAG = "Timber"

    @JvmStatic
    fun d(message: String?, vararg args: Any?) {
        Log.d(TAG, if (args.isEmpty() || message == null) message.toString() else String.format(message, *args))
    }
}
