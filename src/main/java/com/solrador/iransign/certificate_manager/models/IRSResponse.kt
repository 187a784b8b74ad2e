/*
 * Wraps a response body of any type with a message and result code.
 */
package com.solrador.iransign.certificate_manager.models

data class IRSResponse<out T>(
    val message: String,
    val responseBody: T,
    val resultCode: Int
) {}
