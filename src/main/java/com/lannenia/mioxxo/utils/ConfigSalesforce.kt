/*
 * Takes the `member_id` claim from a JWT and sets it as the in-app message screen. Once `SFMCSdk`
 * hands over the SDK, it also becomes the Marketing Cloud profile id, with a fixed "Canal"
 * attribute.
 */
package com.lannenia.mioxxo.utils

import com.auth0.android.jwt.JWT
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import app.handlers.InAppMessageManager

class ConfigSalesforce {

    companion object {

        fun config(token: String) {
            val jwt = JWT(token)

            val messageManager = InAppMessageManager.getInstance()
            val memberId = jwt.getClaim("member_id").asString().toString()
            messageManager.setScreen(memberId)
            // The callback may run later, when the SDK is ready.
            SFMCSdk.requestSdk { sdk ->
                val attributes: MutableMap<String, String?> = LinkedHashMap()
                attributes["Canal"] ="miOXXO"

                val sfIdentity = sdk.identity
                sfIdentity.setProfileId(memberId)
                sfIdentity.setProfileAttributes(attributes)
            }
        }
    }
}
