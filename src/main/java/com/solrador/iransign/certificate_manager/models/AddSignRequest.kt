/*
 * Request body that carries a single signature string and nothing else.
 */
package com.solrador.iransign.certificate_manager.models

data class AddSignRequest(
    val signature: String
)
