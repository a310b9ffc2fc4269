// Stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase, firebase-common-ktx; not served by Maven Central): the receiver of the products' extension properties.
package com.google.firebase.ktx

object Firebase
