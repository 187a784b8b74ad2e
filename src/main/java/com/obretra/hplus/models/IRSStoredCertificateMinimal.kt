package com.obretra.hplus.models

import com.google.gson.annotations.SerializedName as TN

/**
 * All five fields are non-null, and productUid is numeric while the rest are strings.
 */
data class IRSStoredCertificateMinimal(
    @TN("certificateKeyId")
    val certificateKeyId: String,
    @TN("certificateString")
    val certificateString: String,
    @TN("deviceId")
    val deviceId: String,
    @TN("nationalCode")
    val nationalCode: String,
    @TN("productUid")
    val productUid: Int
)
