/*
 * Function object that fills a Dynamic Links social meta tag builder from a promotion. The title
 * is the promotion name and the description is the string given to the constructor. The
 * promotion's image_url string is parsed into a Uri and used as the preview image.
 */
package com.lannenia.mioxxo.utils

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.eldevex.oxxo_core.in_store.Promotion

internal class ShortShareableLinkPromotionSocialConfig(private val promotion: Promotion, private val desc:String):(DynamicLink.SocialMetaTagParameters.Builder) -> Unit{
    override fun invoke(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        builder.title = promotion.name
        builder.description = desc
        builder.imageUrl = Uri.parse(promotion.image_url)
    }
}
