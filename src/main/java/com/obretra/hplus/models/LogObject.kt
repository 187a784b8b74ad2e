package unnamed

import com.google.gson.annotations.SerializedName as TN

/**
 * The log that LogCertificate carries to the server: the logs of one create-certificate call, with
 * the product, key and transaction they belong to.
 */
data class RA(
    @TN("productId")
    val productId: Int,
    @TN("certificateKeyId")
    val certificateKeyId: String,
    @TN("transactionId")
    val transactionId: String,
    @TN("log")
    val log: String,
)
