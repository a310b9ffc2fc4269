package com.lannenia.mioxxo.utils

import android.net.Uri

import com.google.firebase.dynamiclinks.DynamicLink
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon

/**
 * @param coupon el objeto del cupón
 * @param desc una descripción para el enlace dinámico
 */
internal class SocialMetaTagConfigurer(
    private val coupon: StoreCoupon,
    private val desc: String
) : (DynamicLink.SocialMetaTagParameters.Builder) -> Unit {
    /**
     * Fills the title, description and image of the link preview. Uri.parse does not validate, so
     * a malformed image_url is passed through unchanged.
     */
    override fun invoke(socialParameters: DynamicLink.SocialMetaTagParameters.Builder) {
        //Titulo del cupón
        socialParameters.setTitle(coupon.name)
        //Descripción del deeplink
        socialParameters.setDescription(desc)
        //Link a la imagen del cupón
        socialParameters.setImageUrl(Uri.parse(coupon.image_url))
    }
}
