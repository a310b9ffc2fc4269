// Stand-in for androidx.security:security-crypto's EncryptedSharedPreferences (not served by Maven Central here): plain, unencrypted SharedPreferences under the hood.
package androidx.security.crypto

import android.content.Context
import android.content.SharedPreferences

/**
 * create() hands back the context's ordinary SharedPreferences file of that name; the key and the
 * schemes are accepted and not used, so nothing is encrypted.
 */
object EncryptedSharedPreferences {

    enum class PrefKeyEncryptionScheme { AES256_SIV }

    enum class PrefValueEncryptionScheme { AES256_GCM }

    @JvmStatic
    fun create(
        context: Context,
        fileName: String,
        masterKey: MasterKey,
        prefKeyEncryptionScheme: PrefKeyEncryptionScheme,
        prefValueEncryptionScheme: PrefValueEncryptionScheme
    ): SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
}
