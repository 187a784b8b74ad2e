package com.obretra.hplus.models

import com.google.gson.annotations.SerializedName

/**
 * The log that LogCertificate carries to the server: the logs of one create-certificate call, with
 * the product, key and transaction they belong to.
 */
data class LogObject(
    @SerializedName("productId")
    val productId: Int,
    @SerializedName("certificateKeyId")
    val certificateKeyId: String,
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("log")
    val log: String,
)
