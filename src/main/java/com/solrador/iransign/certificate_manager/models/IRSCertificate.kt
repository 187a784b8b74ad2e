/*
 * Holds a certificate record whose certificate field is Base64 text, and turns it into a token
 * storage request, a decoded string or an X.509 certificate. Every conversion decodes through the
 * Base64Coder passed in, so nothing decoded is cached on the instance. createObject builds its
 * request with the token manager's own coder and hands it to that manager, getting back the stored
 * key info.
 */
package com.solrador.iransign.certificate_manager.models

import com.solrador.iransign.local_token.IRSSupported
import com.solrador.iransign.local_token.TokenManager
import com.solrador.iransign.local_token.coders.Base64Coder
import com.solrador.iransign.local_token.db.IRSKeyInfo
import com.solrador.iransign.local_token.models.CreateObjectRequest
import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

data class IRSCertificate (
    val certificate: String,
    val certificateKeyId: String,
    val deviceId: String,
    val firstNameFa: String,
    val lastNameFa: String,
    val nationalCode: String,
    val productUid: Int,
    val username: String
) {
    /**
     * The same coder both decodes the certificate for the request and belongs to the manager that
     * stores it.
     */
    fun createObject(tokenManager: TokenManager): IRSKeyInfo =
        tokenManager.createObject(getCreateObjectRequest(tokenManager.coder))

    fun getCertificateByteArray(coder: Base64Coder): ByteArray =
        coder.decode(certificate)

    /**
     * String(ByteArray) decodes the bytes with the platform default charset, as the storage
     * request's value does too.
     */
    fun getCertificateString(coder: Base64Coder): String =
        String(getCertificateByteArray(coder))

    /**
     * The label fields are joined with hyphens and split on them by
     * IRSStoredCertificate.fromKeyInfo, so a hyphen or percent sign inside a field is written as
     * %2D or %25.
     */
    fun getCreateObjectRequest(coder: Base64Coder): CreateObjectRequest = CreateObjectRequest(
        certificateKeyId,
        true,
        null,
        IRSKeyInfo.Operations.PUBLIC_ALL_LIST,
        listOf(productUid, deviceId, username, firstNameFa, lastNameFa, nationalCode)
            .joinToString("-", "IRSCERT-") { "$it".replace("%", "%25").replace("-", "%2D") },
        String(coder.decode(certificate)),
        IRSSupported.ObjectType.Certificate,
        false,
        true,
        false,
        null,
        null,
        null,
        null
    )

    /**
     * Throws CertificateException when the decoded bytes are not a parsable X.509 encoding; the
     * cast relies on the "X.509" factory producing X509Certificate instances.
     */
    @Throws(CertificateException::class)
    fun getX509Certificate(coder: Base64Coder): X509Certificate =
        CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(getCertificateByteArray(coder))) as X509Certificate
}
