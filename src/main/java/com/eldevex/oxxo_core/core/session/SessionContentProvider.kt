/*
 * Stores session values in an encrypted shared-preferences file and exposes them to other
 * processes only through `call`, with the methods SAVE, READ and DELETE_ALL. `onCreate` opens the
 * store once. If that fails, it deletes the preferences file and tries once more; a second failure
 * throws a RuntimeException that carries both errors. The master key is built in the Android
 * keystore, and if building it throws, the keystore entry is removed and the key is built again.
 * Every `call` goes through the shared `prefs` field, so `onCreate` must have succeeded first.
 */
package com.eldevex.oxxo_core.core.session

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.security.KeyStore

class SessionContentProvider : ContentProvider() {
    /**
     * Lateinit and set only in `onCreate`, so if the context was null, any `call` throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    override fun onCreate(): Boolean {
        context?.let { ctx ->
            try {
                prefs = openPreferences(ctx)
            } catch (e: Exception) {
                val message = "Error al inicializar EncryptedSharedPreferences : ${e.message}"

                // Deleting the file discards every stored session value, so the retry starts from
                // an empty store.
                ctx.deleteSharedPreferences(SESSION_PREFERENCES_FILE_NAME)

                try {
                    prefs = openPreferences(ctx)
                } catch (retry: Exception) {
                    // Attaching the first failure keeps both causes in the stack trace of the
                    // thrown exception.
                    retry.addSuppressed(e)
                    throw RuntimeException(message, retry)
                }
            }
        } ?: return false

        return true
    }

    private fun openPreferences(ctx: Context): SharedPreferences =
        EncryptedSharedPreferences.create(
            ctx,
            SESSION_PREFERENCES_FILE_NAME,
            createMasterKey(ctx),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        TODO("Not yet implemented")
    }

    override fun getType(uri: Uri): String? {
        TODO("Not yet implemented")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        TODO("Not yet implemented")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        TODO("Not yet implemented")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        TODO("Not yet implemented")
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        // Stays empty for SAVE, DELETE_ALL, unknown methods and null extras; only READ fills it.
        var bundle: Bundle = Bundle()

        when (method) {
            "SAVE" -> extras?.let {
                val key = it.getString("KEY")
                val value = it.getString("VALUE")

                saveValue(key, value)
            }

            "READ" -> extras?.let {
                val key = it.getString("KEY")

                bundle = readBundle(key)
            }

            "DELETE_ALL" -> {
                clearTokens();
            }
        }

        return bundle
    }

    private fun saveValue(key: String?, value: String?) {
        prefs.edit()
            // Almacena las claves e id token en SP cifrado
            .putString(key, value)
            .commit()// Make this a sync call.
    }

    /**
     * A missing key yields "default", returned under the requested key. For example, READ with KEY
     * "idToken" on an empty store gives {"idToken": "default"}.
     */
    private fun readBundle(key: String?): Bundle {
        val value = prefs.getString(key, "default")

        val bundle = Bundle()

        bundle.putString(key, value)

        return bundle
    }

    /**
     * The tokens are overwritten with empty strings rather than removed, so a later READ returns
     * "" instead of "default".
     */
    private fun clearTokens() {
        saveValue("accessToken", "")
        saveValue("idToken", "")
        saveValue("refreshToken", "")
    }

    /**
     * Building the key again after deleting the keystore entry produces a new key. Values
     * encrypted with the old key can then no longer be read.
     */
    private fun createMasterKey(ctx: Context): MasterKey {

        return try {

            MasterKey.Builder(ctx, "_androidx_security_master_key_")
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

        } catch (e: Exception) {

            Log.e("SessionContentProvider", "Errora al Crear/reutilizar la MasterKey: ${e.message}", e)

            // FORZAR LIMPIEZA: Borrar la MasterKey corrupta
            deleteMasterKey(ctx)

            // Reintentar la creación
             MasterKey.Builder(ctx, "_androidx_security_master_key_")
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
        }
    }

    fun deleteMasterKey(context: Context) {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)

            val masterKeyAlias = "_androidx_security_master_key_"

            // The alias check skips deleting when no entry exists. Any keystore error is only
            // logged, so `createMasterKey` still retries the build.
            if (keyStore.containsAlias(masterKeyAlias)) {
                keyStore.deleteEntry(masterKeyAlias)
            }
        } catch (e: Exception) {
            Log.e("SessionContentProvider", "Error al eliminar la MasterKey : ${e.message}", e)
        }
    }

    companion object {
        /**
         * The same name is used to open and to delete the file, so both steps act on one store.
         */
        private const val SESSION_PREFERENCES_FILE_NAME = "group.com.femsa.shared"
    }
}
