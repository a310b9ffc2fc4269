// Stand-in for androidx.security:security-crypto's MasterKey (not served by Maven Central here): holds only the alias and scheme; no key is made in any key store.
package androidx.security.crypto

import android.content.Context

class MasterKey private constructor(val keyAlias: String, val keyScheme: KeyScheme?) {

    enum class KeyScheme { AES256_GCM }

    class Builder(context: Context, private val keyAlias: String = DEFAULT_MASTER_KEY_ALIAS) {
        private var keyScheme: KeyScheme? = null

        fun setKeyScheme(keyScheme: KeyScheme): Builder = apply { this.keyScheme = keyScheme }

        fun build(): MasterKey = MasterKey(keyAlias, keyScheme)
    }

    companion object {
        const val DEFAULT_MASTER_KEY_ALIAS = "_androidx_security_master_key_"
    }
}
