package com.solrador.iransign.local_token.db.binlist

import com.solrador.iransign.local_token.db.IRSKeyInfo

/**
 * A set of operations stored as one mask: the OR of their bits.
 */
class OperationsBinList(val operations: List<IRSKeyInfo.Operations>) {
    val value: Int
        get() = operations.fold(0) { mask, operation -> mask or operation.v }
}
