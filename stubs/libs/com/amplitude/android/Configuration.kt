// Stand-in for the Amplitude Android SDK's Configuration (com.amplitude:analytics-android): the settings a client is built from.
package com.amplitude.android

class Configuration(val apiKey: String)
