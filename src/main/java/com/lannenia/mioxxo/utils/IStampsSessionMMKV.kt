/*
 * Contract for storing the access, ID and refresh tokens of a session.
 */
package com.lannenia.mioxxo.utils

interface IStampsSessionMMKV {
    fun saveAccessToken(accessToken: String)
    fun saveIdToken(idToken: String)
    fun saveRefreshToken(refreshToken: String)
}
