/*
 * Function object that fills a Dynamic Links social meta tag builder from a product. The title is
 * the product name and the description is the string given to the constructor. The product's image
 * string is parsed into a Uri and used as the preview image.
 */
package com.lannenia.mioxxo.utils

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.eldevex.oxxo_core.delivery.products.model.Product

internal class ShortShareableLinkProductSocialConfig(private val product: Product, private val desc:String):(DynamicLink.SocialMetaTagParameters.Builder) -> Unit{
    override fun invoke(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        builder.title = product.name
        builder.description = desc
        builder.imageUrl = Uri.parse(product.image)
    }
}
