/*
 * Request body pairing a public key string with a device id.
 */
package com.solrador.iransign.certificate_manager.models

data class AddPubKeyRequest(
    val publicKey: String,
    val deviceId: String
)
