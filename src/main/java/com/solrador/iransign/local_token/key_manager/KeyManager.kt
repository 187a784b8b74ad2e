package com.solrador.iransign.local_token.key_manager

import com.solrador.iransign.local_token.IRSSupported
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec

/**
 * The device's key store ("AndroidKeyStore"): keys are made, kept and used there, and looked up by
 * alias. Signatures use the mechanism's algorithm name, SignMech.code.
 */
class KeyManager {
    private val provider = IRSSupported.KeyStoreProvider.ANDROID.provider
    private val keyStore: KeyStore = KeyStore.getInstance(provider).apply { load(null) }

    fun generateKeyPair(algorithm: IRSSupported.Algorithm, spec: AlgorithmParameterSpec): KeyPair =
        KeyPairGenerator.getInstance(algorithm.type, provider).run {
            initialize(spec)
            generateKeyPair()
        }

    fun getEntry(alias: String, protection: KeyStore.ProtectionParameter?): KeyStore.Entry? =
        keyStore.getEntry(alias, protection)

    fun getCertificate(alias: String): Certificate = keyStore.getCertificate(alias)

    fun setCertificateEntry(alias: String, certificate: Certificate) = keyStore.setCertificateEntry(alias, certificate)

    fun deleteEntry(alias: String) = keyStore.deleteEntry(alias)

    fun sign(data: ByteArray, privateKey: PrivateKey, mech: IRSSupported.SignMech): ByteArray =
        Signature.getInstance(mech.code).run {
            initSign(privateKey)
            update(data)
            sign()
        }

    fun verify(data: ByteArray, signature: ByteArray, publicKey: PublicKey, mech: IRSSupported.SignMech): Boolean =
        Signature.getInstance(mech.code).run {
            initVerify(publicKey)
            update(data)
            verify(signature)
        }
}
