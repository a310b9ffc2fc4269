// Stand-in for firebase-analytics-ktx (not served by Maven Central): Firebase.analytics, the one FirebaseAnalytics instance.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
