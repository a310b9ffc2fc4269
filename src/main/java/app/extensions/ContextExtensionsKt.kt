package app.extensions

import android.content.Context
import android.view.WindowManager

/** The window manager of this context (the display's metrics are read through it). */
val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager
