package ui

import android.view.View

/**
 * A click listener that runs the given action, for APIs that take a View.OnClickListener (a
 * snackbar action, for one).
 */
class ClickListenerWrapper(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
    }
}
