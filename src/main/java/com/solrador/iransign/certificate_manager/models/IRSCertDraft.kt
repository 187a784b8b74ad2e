/*
 * Describes a key pair to generate for a certificate and converts it into a GenerateKeypairRequest
 * for the TokenManager. KeyType and Operation constants are matched by name to
 * IRSSupported.Algorithm and IRSKeyInfo.Operations through valueOf, so a name with no counterpart
 * throws IllegalArgumentException at runtime.
 */
package com.solrador.iransign.certificate_manager.models

import com.solrador.iransign.local_token.IRSSupported
import com.solrador.iransign.local_token.TokenManager
import com.solrador.iransign.local_token.db.IRSKeyInfo
import com.solrador.iransign.local_token.models.GenerateKeypairRequest
import com.solrador.iransign.local_token.models.GenerateKeypairResult
import com.google.gson.annotations.SerializedName

data class IRSCertDraft(
    val applicationName: String,
    val certificateKeyId: String,
    val curveName: String?,
    val extractable: Boolean = true,
    val keySize: Int?,
    val keyType: KeyType,
    val label: String?,
    val modifiable: Boolean = true,
    val operations: List<Operation>,
    val sensitive: Boolean = true
) {
    enum class KeyType {
        @SerializedName("RSA")
        RSA,
        @SerializedName("EC")
        EC
    }
    /**
     * Each intVal is a distinct single bit, so SIGN plus VERIFY gives 0x3, but the request built
     * below maps operations by name, not by these values.
     */
    enum class Operation(val intVal: Int) {
        @SerializedName("SIGN")
        SIGN(0x00000001),
        @SerializedName("VERIFY")
        VERIFY(0x00000002),
        @SerializedName("DECRYPT")
        DECRYPT(0x00000004),
        @SerializedName("ENCRYPT")
        ENCRYPT(0x00000008),
        @SerializedName("WRAP")
        WRAP(0x00000010),
        @SerializedName("UNWRAP")
        UNWRAP(0x00000020)
    }

    fun generateKeyPair(tokenManager: TokenManager): GenerateKeypairResult {
        return tokenManager.generateKeyPair(generateKeyPairRequest)
    }

    /**
     * Built anew on each read. A null label becomes "LABEL", while keySize and curveName pass
     * through unchanged and may be null.
     */
    val generateKeyPairRequest get() =
        GenerateKeypairRequest(
            IRSSupported.Algorithm.valueOf(keyType.name),
            keySize,
            curveName,
            label ?: "LABEL",
            certificateKeyId,
            modifiable,
            sensitive,
            extractable,
            applicationName,
            operations.map { IRSKeyInfo.Operations.valueOf(it.name) }
        )
}
