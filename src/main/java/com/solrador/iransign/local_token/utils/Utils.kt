/*
 * Top-level helpers that turn Base64 certificate text into an X509Certificate, Base64-encode bytes
 * through a supplied coder, split an int into its set-bit powers of two, and compute MD5 or SHA-1
 * digests shown as hex. They share no state.
 */
package com.solrador.iransign.local_token.utils

import com.solrador.iransign.local_token.coders.Base64Coder
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

fun convertToX509Certificate(value: String): X509Certificate {
    val certificateFactory = CertificateFactory.getInstance("X.509")
    // The bare Base64 body gets PEM markers so the X.509 factory can parse it.
    val formatedCertificate = ("-----BEGIN CERTIFICATE-----\n" + value + "\n-----END CERTIFICATE-----").toByteArray()

    return certificateFactory.generateCertificate(
        formatedCertificate.inputStream(),
    ) as X509Certificate
}

fun ByteArray.encodeToBase64(coder: Base64Coder): String = coder.encodeToString(this)

// Returns the powers of two whose bits are set in this value, lowest first.
fun Int.extractBinaryList(): List<Int> = buildList {
    var binary = 1;
    var temp = this@extractBinaryList;
    // Zero or negative input returns an empty list; 6 gives [2, 4].
    while (temp > 0) {
        if (temp.and(1) == 1) {
            add(binary)
        }
        binary *= 2;
        temp = temp.shr(1);
    }
}

fun hash(type: String, input: ByteArray) =
    MessageDigest.getInstance(type)
        .digest(input)

fun md5(input: ByteArray) = hash("MD5", input)
fun sha1(input: ByteArray) = hash("SHA-1", input)
/**
 * Kotlin's toByteArray encodes the string as UTF-8 before hashing.
 */
fun hash(type: String, input: String) = hash(type, input.toByteArray())
fun md5(input: String) = hash("MD5", input)
fun sha1(input: String) = hash("SHA-1", input)
/**
 * Two lowercase hex digits per byte; a byte of -1 prints as ff.
 */
fun ByteArray.toHex() = joinToString("") { String.format("%02x", it) }
