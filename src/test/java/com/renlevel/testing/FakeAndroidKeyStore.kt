/*
 * Registers a JCA provider named AndroidKeyStore whose KeyStore and AES KeyGenerator share one
 * in-memory alias-to-key map. A key generated with a KeyGenParameterSpec is stored under the
 * spec's alias, and the KeyStore returns it by that alias. Nothing is written to disk, so keys
 * last only while the process runs.
 */
package com.renlevel.testing

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The device's "AndroidKeyStore" as the JVM lacks it: AES keys made in memory under their alias, so EncryptedSharedPreferences
 * (OpenSubtitles and Trakt tokens) work under Robolectric. Call [install] before the app starts.
 */
object FakeAndroidKeyStore {
    /**
     * Shared by Store and AesGenerator. It lives with the object, so keys made in one test stay
     * for later tests in the same process.
     */
    private val keys = mutableMapOf<String, SecretKey>()

    fun install() {
        // An existing provider of this name is kept as is, and repeated calls add nothing.
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(object : Provider("AndroidKeyStore", 1.0, "AES keys in memory for tests") {
            init {
                // The JCA creates these classes by reflection from their names, so each needs a
                // public no-argument constructor.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
            }
        })
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * The date is the time of the call, not when the key was made.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        /**
         * A key that is not a SecretKey fails the cast.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key as SecretKey }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Copies the aliases, so later changes to the map do not affect the enumeration.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Loading and storing do nothing: the map is the only storage.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        /**
         * Holds the spec from the last initialisation with parameters. The other init calls leave
         * it unchanged.
         */
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        override fun engineGenerateKey(): SecretKey {
            // Naming SunJCE keeps "AES" from resolving back to this generator.
            val generator = KeyGenerator.getInstance("AES", "SunJCE")
            // Uses the spec's key size when it is positive, else 256. For example, a spec with 128
            // gives a 128-bit key, and no spec gives a 256-bit key.
            generator.init(spec?.keySize?.takeIf { it > 0 } ?: 256)
            // A key is kept only when a spec with an alias was given. Otherwise it is returned
            // without being stored.
            return generator.generateKey().also { key -> spec?.keystoreAlias?.let { keys[it] = key } }
        }
    }
}
