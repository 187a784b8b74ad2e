/*
 * Holds a CSR's to-be-signed part as Base64 text, together with the key id and signing mechanism,
 * and has a TokenManager sign it.
 */
package com.solrador.iransign.certificate_manager.models

import com.solrador.iransign.local_token.IRSSupported
import com.solrador.iransign.local_token.TokenManager
import com.solrador.iransign.local_token.coders.Base64Coder
import com.solrador.iransign.local_token.db.FindParams

data class IRSCertCSR(
    val certificateKeyId: String,
    val csrTbs: String,
    val digestAlgorithm: IRSSupported.HashType?,
    val signMechanism: SignMech
) {
    enum class SignMech {
        RSA_PKCS, ECDSA
    }

    /**
     * RSA_PKCS resolves to RSA with PKCS padding, and ECDSA resolves to EC with null padding, each
     * paired with digestAlgorithm.
     */
    val signMech get() = IRSSupported.SignMech.getValue(
        if (signMechanism == SignMech.RSA_PKCS) IRSSupported.Algorithm.RSA else IRSSupported.Algorithm.EC,
        digestAlgorithm,
        if (signMechanism.name.contains("PKCS")) IRSSupported.SignPadding.PKCS
        else if (signMechanism.name.contains("PSS")) IRSSupported.SignPadding.PSS
        else null
    )

    /**
     * Decodes csrTbs from Base64 and has the token sign those bytes with the key found by
     * certificateKeyId, returning the signature bytes.
     */
    fun sign(tokenManager: TokenManager, coder: Base64Coder): ByteArray {
        return tokenManager.sign(
            coder.decode(csrTbs),
            FindParams(keyID = certificateKeyId), signMech
        )
    }
}
