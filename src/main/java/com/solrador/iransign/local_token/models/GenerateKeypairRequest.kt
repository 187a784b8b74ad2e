/*
 * Describes one key generation request for the Android keystore and turns it into a key pair plus
 * the records stored about it. The caller runs prepare first, which fills in defaults, the
 * algorithm spec, the creation timestamp and the alias. A generateKeyPair overload then builds a
 * KeyGenParameterSpec from that state, passes it to KeyManager and fills keyID from the new public
 * key. getKeyInfos finally reads the same fields to describe the public and private halves.
 * Calling a generate method before prepare fails, because keyAlias is still uninitialized.
 */
package com.solrador.iransign.local_token.models

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import com.solrador.iransign.local_token.IRSSupported
import com.solrador.iransign.local_token.coders.Base64Coder
import com.solrador.iransign.local_token.db.IRSKeyInfo
import com.solrador.iransign.local_token.db.binlist.OperationsBinList
import com.solrador.iransign.local_token.key_manager.KeyManager
import com.solrador.iransign.local_token.logger.IRSLogger
import com.solrador.iransign.local_token.utils.md5
import com.solrador.iransign.local_token.utils.toHex
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPair
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PublicKey
import java.security.spec.AlgorithmParameterSpec
import java.sql.Timestamp
import java.util.Calendar
import unnamed.KeyGenParamsHelper

/**
 * Constructor values are the caller's choices and may be left null; prepare replaces a null
 * keySize or curveName with a default and, for AES, always replaces operations.
 */
class GenerateKeypairRequest(
    val keyType: IRSSupported.Algorithm,
    var keySize: Int?,
    var curveName: String?,
    var label: String,
    var keyID: String? = null,
    var modifiable: Boolean = true,
    var sensitive: Boolean = true,
    var extractable: Boolean = false,
    var applicationName: String? = null,
    var operations: List<IRSKeyInfo.Operations>? = null,
) {

    /**
     * Set by prepare to IRS- followed by the creation time in milliseconds, so two requests
     * prepared in the same millisecond get the same alias.
     */
    lateinit var keyAlias: String
    /**
     * Set by prepare and copied into both records that getKeyInfos returns.
     */
    lateinit var createTimestamp: Timestamp
    /**
     * Filled by prepare for RSA or EC only; while null, the builder gets no algorithm parameter
     * spec.
     */
    var keyTypeParamSpec: AlgorithmParameterSpec? = null
    /**
     * Seconds that one user authentication keeps the key usable; null means no user authentication
     * is required.
     */
    var authTimeout: Int? = 60
    private var isPrepared: Boolean = false


    @RequiresApi(Build.VERSION_CODES.M)
    private fun getAlgorithmParamSpec(
        context: Context
    ): AlgorithmParameterSpec {

        // Builds its own logger from the context, then uses the same builder as the public
        // variant.
        return getAlgorithmParamSpecBuilder(IRSLogger(context)).build()
    }

    /**
     * Builds the API 23+ spec: one alias allowed for all four purposes, every listed digest,
     * signature paddings and optional user authentication.
     */
    private fun getAlgorithmParamSpecBuilder(logger: IRSLogger): KeyGenParameterSpec.Builder {
        logger.appendLog(
            TAG,
            "Creating Algorithm Param Spec Builder for SDK 23 and above"
        )
        // Reads keyAlias, so prepare must already have run.
        @Suppress("DEPRECATION")
        val builder = KeyGenParameterSpec.Builder(
            keyAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT or
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        )

        logger.appendLog(
            TAG,
            "Building Param Spec"
        )
        // Holds the RSA or EC spec from prepare; for AES it stays null and this step is skipped.
        keyTypeParamSpec?.let {
            logger.appendLog(
                TAG,
                "returning current param spec"
            )
            builder.setAlgorithmParameterSpec(it)
        }

        logger.appendLog(
            TAG,
            "Building digests"
        )
        builder.setDigests(
            KeyProperties.DIGEST_NONE,
            KeyProperties.DIGEST_MD5,
            KeyProperties.DIGEST_SHA1,
            KeyProperties.DIGEST_SHA224,
            KeyProperties.DIGEST_SHA256,
            KeyProperties.DIGEST_SHA384,
            KeyProperties.DIGEST_SHA512
        )

        logger.appendLog(
            TAG,
            "Setting signature paddings"
        )
        // Each setter call replaces the previous list, so for RSA keys this pair is overwritten
        // further down.
        builder.setSignaturePaddings(
            KeyProperties.SIGNATURE_PADDING_RSA_PKCS1,
            KeyProperties.SIGNATURE_PADDING_RSA_PSS
        )

        authTimeout?.let {
            logger.appendLog(
                TAG,
                "Setting AuthTimeout"
            )
            // With the default of 60, the user must authenticate, and the key then works for 60
            // seconds.
            builder.setUserAuthenticationRequired(true)
            logger.appendLog(
                TAG,
                "Setting User Authentication Required"
            )
            // API 30 and above use the helper; older releases fall back to the deprecated seconds
            // setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                logger.appendLog(
                    TAG,
                    "Setting User Authentication Required API Higher Equal 30"
                )
                KeyGenParamsHelper.setUserAuthenticationParameters(builder, it)
            } else {
                logger.appendLog(
                    TAG,
                    "Setting User Authentication Required API Lower than 30"
                )
                @Suppress("DEPRECATION")
                builder.setUserAuthenticationValidityDurationSeconds(it)
            }
        }


        if (keyType == IRSSupported.Algorithm.RSA) {
            logger.appendLog(
                TAG,
                "Setting Signature Padding For Builder"
            )
            // Replaces the PKCS1 plus PSS list set earlier, so RSA keys keep only the padding
            // given by PKCS's code.
            builder.setSignaturePaddings(IRSSupported.SignPadding.PKCS.code)
        }

        logger.appendLog(
            TAG, "Algorithm Param Spec Builder successfully created"
        )

        return builder
    }

    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    fun generateKeyPair(context: Context, keyManager: KeyManager): KeyPair {
        val logger = IRSLogger(context)

        logger.appendLog(TAG, "Starting key pair generation process")

        // An exception from the key manager propagates before keyID is set.
        val keypair = keyManager.generateKeyPair(keyType, getAlgorithmParamSpec(context))
        logger.appendLog(
            TAG, "Key Pair successfully generated"
        )

        setKeyID(keypair.public)

        logger.appendLog(TAG, "KeyID has been successfully set to: $keyID")


        return keypair
    }

    /**
     * Describes the pair as two records that share keyID, alias, label, flags and timestamp; only
     * the public record carries key bytes.
     */
    fun getKeyInfos(
        keypair: KeyPair, base64Coder: Base64Coder, logger: IRSLogger
    ): List<IRSKeyInfo> {

        logger.appendLog(TAG, "Retrieving key information for the generated key pair")

        val irsKeyInfo = arrayOfNulls<IRSKeyInfo>(2)


        // The object type name is built as text: EC gives ECC_PUB and other algorithms use their
        // type string, and valueOf throws IllegalArgumentException if no constant matches.
        irsKeyInfo[0] = IRSKeyInfo(
            null,
            keyID,
            modifiable,
            sensitive,
            extractable,
            applicationName,
            keySize,
            base64Coder.encodeToString(keypair.public.encoded),
            label,
            IRSSupported.ObjectType.valueOf("${if (keyType == IRSSupported.Algorithm.EC) "ECC" else keyType.type}_PUB"),
            OperationsBinList(IRSKeyInfo.Operations.PUBLIC_ALL_LIST),
            keyAlias,
            createTimestamp,
            false
        )

        // The private record has a null key value and the private operation list, with the final
        // flag set to true instead of false.
        irsKeyInfo[1] = IRSKeyInfo(
            null,
            keyID,
            modifiable,
            sensitive,
            extractable,
            applicationName,
            keySize,
            null,
            label,
            IRSSupported.ObjectType.valueOf("${if (keyType == IRSSupported.Algorithm.EC) "ECC" else keyType.type}_PRV"),
            OperationsBinList(IRSKeyInfo.Operations.PRIVATE_ALL_LIST),
            keyAlias,
            createTimestamp,
            true
        )


        // Both slots are filled above, so the list always has two entries, public first.
        return irsKeyInfo.filterNotNull()
    }

    /**
     * Must run before either generateKeyPair overload or getKeyInfos; each call takes a fresh
     * timestamp and therefore a fresh alias.
     */
    fun prepare(logger: IRSLogger) {
        logger.appendLog(
            TAG,
            "Preparing key pair generation with KeyType: $keyType"
        )

        if (keyType == IRSSupported.Algorithm.RSA) {
            logger.appendLog(
                TAG,
                "prepare with KeyType RSA"
            )
            // Example: an RSA request with a null keySize takes DEFAULT_RSA_KEYSIZE, and the spec
            // is built from that size.
            keySize = keySize ?: IRSSupported.Algorithm.RSAParamSpec.DEFAULT_RSA_KEYSIZE
            logger.appendLog(
                TAG,
                "KeySize set to: $keySize"
            )
            // The non-null assertion holds because keySize was assigned just above.
            keyTypeParamSpec = IRSSupported.Algorithm.RSAParamSpec(keySize!!)
            logger.appendLog(
                TAG,
                "KeyTypeParamSpec initialized with: $keyTypeParamSpec"
            )

        }
        if (keyType == IRSSupported.Algorithm.EC) {
            logger.appendLog(
                TAG,
                "prepare with KeyType EC"
            )
            // Same rule for EC: a missing curve name falls back to DEFAULT_EC_CURVENAME before the
            // spec is built.
            curveName = curveName ?: IRSSupported.Algorithm.ECParamSpec.DEFAULT_EC_CURVENAME
            logger.appendLog(
                TAG,
                "CurveName set to: $curveName"
            )
            keyTypeParamSpec = IRSSupported.Algorithm.ECParamSpec(curveName!!)
            logger.appendLog(
                TAG,
                "KeyTypeParamSpec initialized with: $keyTypeParamSpec"
            )
        }
        // AES sets no keyTypeParamSpec, and its operations list overwrites whatever the caller
        // passed.
        if (keyType == IRSSupported.Algorithm.AES) {
            logger.appendLog(
                TAG,
                "prepare with KeyType AES"
            )
            keySize = keySize ?: IRSSupported.Algorithm.AESParamSpec.DEFAULT_AES_KEYSIZE
            logger.appendLog(
                TAG,
                "KeySize set to: $keySize"
            )
            operations = IRSKeyInfo.Operations.AES_ALL_LIST
            logger.appendLog(
                TAG,
                "Operations set to: $operations"
            )
        }

        logger.appendLog(
            TAG,
            "prepare with modifiable $modifiable"
        )
        logger.appendLog(
            TAG,
            "prepare with sensitive $sensitive"
        )
        // Timestamp and alias share one millisecond value; for example, a time of 1000 gives the
        // alias IRS-1000.
        createTimestamp = Timestamp(Calendar.getInstance().timeInMillis)
        logger.appendLog(
            TAG,
            "prepare with createTimestamp $createTimestamp"
        )
        keyAlias = "IRS-${createTimestamp.time}"
        logger.appendLog(
            TAG,
            "prepare with keyAlias $keyAlias"
        )
        isPrepared = true
        logger.appendLog(
            TAG,
            "Key pair preparation completed with isPrepared: $isPrepared"
        )
    }

    /**
     * Keeps a keyID the caller supplied; otherwise derives one from the public key's encoded bytes
     * through md5 and toHex.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun setKeyID(publicKey: PublicKey) {
        this.keyID = keyID ?: md5(publicKey.encoded).toHex()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getAlgorithmParamSpec(logger: IRSLogger): AlgorithmParameterSpec {
        logger.appendLog(
            TAG,
            "Returning Algorithm Parameter Specification"
        )
        return getAlgorithmParamSpecBuilder(logger).build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    fun generateKeyPair(keyManager: KeyManager, logger: IRSLogger): KeyPair {
        logger.appendLog(
            TAG,
            "Starting key pair generation process for API 26 and above"
        )

        val keyPair = keyManager.generateKeyPair(keyType, getAlgorithmParamSpec(logger))
        logger.appendLog(
            TAG,
            "Key Pair successfully generated"
        )

        setKeyID(keyPair.public)


        logger.appendLog(
            TAG,
            "KeyID has been successfully set to: $keyID"
        )

        return keyPair
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun getAlgorithmParamSpecBuilder(
        context: Context
    ): KeyPairGeneratorSpec.Builder {
        val logger = IRSLogger(context)

        logger.appendLog(
            TAG,
            "Creating Algorithm Param Spec Builder for SDK below 23"
        )
        val builder = KeyPairGeneratorSpec.Builder(context).setKeyType(keyType.type)
            .setAlias(keyAlias)
            .setAlgorithmParameterSpec(keyTypeParamSpec as AlgorithmParameterSpec)

        logger.appendLog(
            TAG,
            "Creating Builder"
        )

        keySize?.let {
            builder.setKeySize(it)
        }

        logger.appendLog(
            TAG,
            "returning AlgorithmParamSpecBuilder"
        )
        logger.appendLog(
            TAG, "Algorithm Param Spec Builder successfully created"
        )

        return builder
    }

    companion object {
        private const val TAG = "GenerateKeypairRequest"
    }


}
