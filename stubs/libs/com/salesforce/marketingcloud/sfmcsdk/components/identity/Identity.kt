// Stand-in for Salesforce Marketing Cloud's SFMCSdk Identity: the contact's profile id and attributes.
package com.salesforce.marketingcloud.sfmcsdk.components.identity

class Identity {
    var profileId: String? = null
        private set
    val profileAttributes: MutableMap<String, String?> = LinkedHashMap()

    fun setProfileId(id: String) {
        profileId = id
    }

    fun setProfileAttributes(attributes: Map<String, String?>) {
        profileAttributes.putAll(attributes)
    }
}
