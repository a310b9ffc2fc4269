/*
 * Function object applied to a Dynamic Links iOS parameters builder for promotion links. It sets
 * only the App Store id, using a fixed string literal.
 */
package com.lannenia.mioxxo.utils

import com.google.firebase.dynamiclinks.DynamicLink

internal object ShareableLinkPromotionIosConfig:(DynamicLink.IosParameters.Builder) -> Unit{
    override fun invoke(builder: DynamicLink.IosParameters.Builder) {
        builder.appStoreId = "APP_STORE_ID"
    }
}
