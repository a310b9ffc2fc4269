// Stand-in for the Amplitude Android SDK's client class (com.amplitude:analytics-android): the in-memory client app.tracking.AmplitudeClient, built from a Configuration.
package com.amplitude.android

import app.tracking.AmplitudeClient

class Amplitude(val configuration: Configuration) : AmplitudeClient(configuration.apiKey)
