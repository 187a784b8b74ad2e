/*
 * Gson-mapped record of a stored certificate, binding its key id, certificate text, device id,
 * national code and integer product id to same-named JSON fields.
 */
package com.obretra.hplus.models

import com.google.gson.annotations.SerializedName

data class IRSStoredCertificateMinimal(
    @SerializedName("certificateKeyId")
    val certificateKeyId: String,
    @SerializedName("certificateString")
    val certificateString: String,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("nationalCode")
    val nationalCode: String,
    @SerializedName("productUid")
    val productUid: Int
)
