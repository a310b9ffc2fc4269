// Stand-in for Salesforce Marketing Cloud's SFMCSdk event: a named event with its attributes.
package com.salesforce.marketingcloud.sfmcsdk.components.events

class Event(val name: String, val attributes: Map<String, Any?>)
