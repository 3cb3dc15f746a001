/*
 * Each key is stored as the Base64 of its SHA-256, so a key can be found but not read back. Each
 * value is stored as Base64 of a random 12-byte IV followed by the AES-GCM ciphertext. getString
 * hashes the key, reads the entry and decrypts it; the int methods go through the string form.
 * Writes collect in an Editor and are written when its apply is called.
 */
package com.brabevel.yesdk.utils

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * SharedPreferences whose keys (as hashes) and values (AES-GCM) are stored encrypted, with a key
 * derived from the app's package name.
 */
class SecuritySharedPreference(context: Context, name: String, mode: Int) {

    private val prefs = context.getSharedPreferences(name, mode)
    /**
     * The first 16 bytes of the package name's SHA-256 give an AES-128 key, and the same package
     * name always yields the same key.
     */
    private val secret = SecretKeySpec(sha256(context.packageName).copyOf(16), "AES")

    /**
     * A missing entry or one that fails to decrypt both return defValue.
     */
    fun getString(key: String, defValue: String?): String? =
        prefs.getString(hashKey(key), null)?.let { decrypt(it) } ?: defValue

    /**
     * A stored value that is not an integer string, such as "12a", also returns defValue.
     */
    fun getInt(key: String, defValue: Int): Int =
        getString(key, null)?.toIntOrNull() ?: defValue

    fun edit() = Editor()

    inner class Editor {
        private val editor = prefs.edit()

        fun putString(key: String, value: String?) = apply {
            // A null value removes the hashed key instead of storing anything.
            if (value == null) editor.remove(hashKey(key)) else editor.putString(hashKey(key), encrypt(value))
        }

        fun putInt(key: String, value: Int) = putString(key, value.toString())

        // Once applied, clear empties the whole preferences file, including entries this class did
        // not write.
        fun clear() = apply { editor.clear() }

        fun apply() = editor.apply()
    }

    private fun hashKey(key: String) = Base64.encodeToString(sha256(key), Base64.NO_WRAP)

    private fun encrypt(value: String): String {
        // A fresh random IV on every write, so the same value stores differently each time and no
        // IV repeats under the fixed key.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secret, GCMParameterSpec(128, iv))
        // The IV is stored in front of the ciphertext, and GCM appends a 16-byte tag. A 5-byte
        // value therefore becomes 12 + 5 + 16 = 33 bytes before Base64.
        return Base64.encodeToString(iv + cipher.doFinal(value.toByteArray()), Base64.NO_WRAP)
    }

    /** A value that does not decrypt (written by something else) reads as absent. */
    private fun decrypt(stored: String): String? = try {
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The first 12 bytes are read back as the IV and the rest, ciphertext plus tag, is
        // decrypted. A different key or changed bytes fail the tag check and end in the catch.
        cipher.init(Cipher.DECRYPT_MODE, secret, GCMParameterSpec(128, bytes, 0, 12))
        String(cipher.doFinal(bytes, 12, bytes.size - 12))
    } catch (e: Exception) {
        null
    }

    private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
    }
}
