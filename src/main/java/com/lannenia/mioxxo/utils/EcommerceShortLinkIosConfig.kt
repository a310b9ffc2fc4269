/*
 * Function object applied to a Firebase Dynamic Links iOS parameters builder. It sets only the App
 * Store id, using a fixed string literal.
 */
package com.lannenia.mioxxo.utils

import com.google.firebase.dynamiclinks.DynamicLink

internal object EcommerceShortLinkIosConfig:(DynamicLink.IosParameters.Builder) -> Unit{
    override fun invoke(builder: DynamicLink.IosParameters.Builder) {
        builder.appStoreId = "APP_STORE_ID"
    }
}
