package com.lannenia.mioxxo.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class Encryptor {

    data class EncryptDTO(
        var cipherText: ByteArray,
        var initializationVector: ByteArray
    )

    /**
     * Returns the one AES-256 key stored under "secret_key" in the default preferences, creating
     * and saving it on first use so that encrypt and decrypt share it.
     */
    private fun getSavedSecretKey(context: Context): SecretKey {

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        if (prefs.contains("secret_key")) {
            val rawKey = Base64.decode(prefs.getString("secret_key", ""), 0 /* flags */)  // get the key from preferences
            val inputStream = ByteArrayInputStream(rawKey)
            val objectInputStream = ObjectInputStream(inputStream)
            // The stored value is a Java-serialized SecretKey in Base64 written by saveSecretKey,
            // and both methods must keep this format.
            return objectInputStream.readObject() as SecretKey  // return the key
        }
        // does not exist yet, create it and store it:
        val gen = KeyGenerator.getInstance("AES")
        gen.init(256)
        val newKey = gen.generateKey()
        saveSecretKey(context, newKey) // save the newly created key
        return newKey // return the newly created key
    }

    private fun saveSecretKey(context: Context, secretKey: SecretKey) {

        /* save the key to shared preferences */
        val outputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(outputStream)

        objectOutputStream.writeObject(secretKey)
        val base64SecretKey = Base64.encode(outputStream.toByteArray(), 0 /* Flags */)

        val prefsEdit: SharedPreferences.Editor =
            PreferenceManager.getDefaultSharedPreferences(context).edit()
        prefsEdit.putString("secret_key", base64SecretKey.toString(Charsets.UTF_8))
        prefsEdit.apply()
    }

    /**
     * initializationVector must be the iv that encrypt returned for this data, because in CBC a
     * different IV gives a wrong first block.
     */
    fun decrypt(context: Context, dataToDecrypt: ByteArray, initializationVector: ByteArray): ByteArray {

        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        val ivParameterSpec = IvParameterSpec(initializationVector)
        cipher.init(Cipher.DECRYPT_MODE, getSavedSecretKey(context), ivParameterSpec)

        return cipher.doFinal(dataToDecrypt) // We return the decrypted pass
    }

    fun encrypt(context: Context, strToEncrypt: String): EncryptDTO {

        // Kotlin's toByteArray defaults to UTF-8.
        val cipherText = strToEncrypt.toByteArray()
        val secretKey = getSavedSecretKey(context)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        // No IV is passed, so the provider picks a random one, which is read back below and must
        // be kept with the cipher text.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)

        val bytes = cipher.doFinal(cipherText)  // byte[] bytes will contain the encrypted pass
        val iv = cipher.iv // We save the initialization vector

        return EncryptDTO(bytes, iv)
    }

    fun getStringFromByteArray(dataToString: ByteArray): String {
        val deletedPass = StringBuilder()
        deletedPass.append(String(dataToString, Charsets.UTF_8)) // This will proccess data to create the Storable Pass
        return deletedPass.toString()
    }
}
