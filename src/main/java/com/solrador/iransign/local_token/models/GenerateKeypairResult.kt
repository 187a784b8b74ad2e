/*
 * Pairs the public-key and private-key records describing one generated pair.
 */
package com.solrador.iransign.local_token.models

import com.solrador.iransign.local_token.db.IRSKeyInfo

data class GenerateKeypairResult(
    val pubKeyInfo: IRSKeyInfo, val priKeyInfo: IRSKeyInfo
)
