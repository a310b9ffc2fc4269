package com.lannenia.mioxxo.utils

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * This many dp in pixels, at the screen's density.
 */
fun Int.getDp(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * The same as [Int.getDp], for callers that pass the dp value.
 */
@JvmName("dpToPx")
fun getDp(dp: Int): Int = dp.getDp()
