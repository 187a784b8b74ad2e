/*
 * Pairs a certificate key id with one of four Status values.
 */
package com.solrador.iransign.certificate_manager.models

data class IRSCertStatus(
    val certificateKeyId: String,
    val state: Status
) {
    enum class Status {
        PENDING_PUBLIC_KEY,
        PENDING_SIGN,
        FAILED,
        COMPLETE
    }
}
