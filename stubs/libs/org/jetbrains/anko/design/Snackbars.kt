// Stand-in for Anko's design-library helpers (org.jetbrains.anko:anko-design, not served by Maven Central).
package org.jetbrains.anko.design

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shows a short snackbar with an action button. */
fun View.snackbar(message: CharSequence, actionText: CharSequence, action: (View) -> Unit): Snackbar =
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT)
        .setAction(actionText, action)
        .apply { show() }
