package com.solrador.iransign.local_token.coders

import android.util.Base64

/**
 * Base64 without line breaks, the form in which keys, signatures and certificates travel.
 */
class Base64Coder {
    fun encodeToString(input: ByteArray): String = Base64.encodeToString(input, Base64.NO_WRAP)

    fun decode(input: String): ByteArray = Base64.decode(input, Base64.NO_WRAP)
}
