/*
 * Names a certificate key together with its device and username.
 */
package com.solrador.iransign.certificate_manager.models

data class IRSDefaultCert (
    val certificateKeyId: String,
    val deviceId: String,
    val username: String
) {}
