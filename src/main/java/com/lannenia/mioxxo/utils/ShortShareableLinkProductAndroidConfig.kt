/*
 * Function object applied to a Dynamic Links Android parameters builder for product links. Its
 * invoke sets nothing, so the builder is left unchanged.
 */
package com.lannenia.mioxxo.utils

import com.google.firebase.dynamiclinks.DynamicLink

internal object ShortShareableLinkProductAndroidConfig:(DynamicLink.AndroidParameters.Builder) -> Unit{
    override fun invoke(builder: DynamicLink.AndroidParameters.Builder) {
    }
}
