package com.solrador.iransign.certificate_manager

/**
 * The certificate server, as the app reaches it. Each call answers the server's JSON envelope
 * (IRSResponse: message, responseBody, resultCode) as it came.
 */
interface IRSApiInterface {
    suspend fun getCertificateDraft(): String

    suspend fun addPublicKey(json: String): String

    suspend fun addSignature(json: String): String

    suspend fun getStatus(): String

    suspend fun getCompleteCSR(): String

    suspend fun getCompleteCertificate(): String
}
