/*
 * Rebuilds certificate data from a token key record. fromKeyInfo checks the label prefix, splits
 * the hyphen-joined label written by IRSCertificate.getCreateObjectRequest back into its fields,
 * and returns an anonymous implementation serving those fields plus values read live from the key
 * record. The PEM text and the X509Certificate are rebuilt on every access, sharing one
 * CertificateFactory per fromKeyInfo call.
 */
package com.solrador.iransign.certificate_manager.models

import com.solrador.iransign.certificate_manager.exceptions.NotAnIRSCertificateException
import com.solrador.iransign.local_token.db.IRSKeyInfo
import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

interface IRSStoredCertificate {
    val keyInfo: IRSKeyInfo

    val certificateString: String

    val productUid: Int

    val deviceId: String

    val username: String

    val firstNameFa: String

    val lastNameFa: String

    val nationalCode: String

    val certificateKeyId: String

    /**
     * Parsing happens in the getter, so a stored value that is not a valid certificate fails only
     * when this is read.
     */
    @get:Throws(CertificateException::class)
    val x509Certificate: X509Certificate

    companion object {
        /**
         * Throws NotAnIRSCertificateException, carrying the key ID, when the label is null or does
         * not start with "IRSCERT".
         */
        @Throws(NotAnIRSCertificateException::class)
        fun fromKeyInfo(keyInfo: IRSKeyInfo): IRSStoredCertificate {
            // The prefix test has no trailing hyphen. A label with fewer than seven
            // hyphen-separated parts fails at indexing with IndexOutOfBoundsException. %2D is
            // decoded before %25 so an encoded field "%2D" (stored as "%252D") comes back as "%2D"
            // rather than "-".
            if (keyInfo.label != null && keyInfo.label!!.startsWith("IRSCERT")) {
                // Label layout: IRSCERT-productUid-deviceId-username-firstNameFa-lastNameFa-nationalCode
                // A field's own hyphens and percent signs are written as %2D and %25.
                val splitted = keyInfo.label!!.split("-").map { it.replace("%2D", "-").replace("%25", "%") }
                // Example: "IRSCERT-7-a%2Db-u-F-L-N" gives productUid 7 and deviceId "a-b"; a
                // non-numeric second part throws NumberFormatException.
                val parsedProductUid = splitted[1].toInt()
                val parsedDeviceId = splitted[2]
                val parsedUsername = splitted[3]
                val parsedFirstNameFa = splitted[4]
                val parsedLastNameFa = splitted[5]
                val parsedNationalCode = splitted[6]
                // Created once here and captured by the x509Certificate getter below, so repeated
                // reads reuse it.
                val certFactory = CertificateFactory.getInstance("X.509")
                return object : IRSStoredCertificate {
                    override val keyInfo
                        get() = keyInfo

                    // Wraps the record's value in PEM header and footer lines on each read; a null
                    // value throws from the !!.
                    override val certificateString: String
                        get() = "-----BEGIN CERTIFICATE-----\n${keyInfo.value!!}\n-----END CERTIFICATE-----"

                    override val productUid: Int
                        get() = parsedProductUid

                    override val deviceId: String
                        get() = parsedDeviceId

                    override val username
                        get() = parsedUsername

                    override val firstNameFa: String
                        get() = parsedFirstNameFa

                    override val lastNameFa: String
                        get() = parsedLastNameFa

                    override val nationalCode: String
                        get() = parsedNationalCode

                    // Read from the record on each access, so a null keyID throws here rather than
                    // at construction.
                    override val certificateKeyId: String
                        get() = keyInfo.keyID!!

                    // Parses certificateString afresh on each read; hold the result when it is
                    // needed more than once.
                    override val x509Certificate: X509Certificate
                        get() = certFactory.generateCertificate(ByteArrayInputStream(certificateString.toByteArray())) as X509Certificate

                    // Omits productUid and the certificate body.
                    override fun toString(): String {
                        return "StoredCertificate {certificateKeyId=$certificateKeyId, deviceId=$deviceId, firstNameFa=$firstNameFa, lastNameFa=$lastNameFa, nationalCode=$nationalCode, username=$username}"
                    }
                }
            } else {
                throw NotAnIRSCertificateException(keyInfo.keyID!!)
            }
        }
    }
}
