/*
 * Function object that fills a Dynamic Links social meta tag builder from a store coupon. The
 * title is the coupon name and the description is the string given to the constructor. The
 * coupon's image_url string is parsed into a Uri and used as the preview image.
 */
package com.lannenia.mioxxo.utils

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon

internal class ShareableLinkCouponSocialConfig(private val coupon: StoreCoupon, private val desc:String):(DynamicLink.SocialMetaTagParameters.Builder) -> Unit{
    override fun invoke(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        builder.title = coupon.name
        builder.description = desc
        builder.imageUrl = Uri.parse(coupon.image_url)
    }
}
