/*
 * Holds the editable fields of a key record; every property is nullable, so any of them may be
 * left unset.
 */
package com.solrador.iransign.local_token.models

import com.solrador.iransign.local_token.db.IRSKeyInfo

data class EditObjectModel (
    var id: String?,
    var modifiable:Boolean?,
    var applicationName: String?,
    var operations: List<IRSKeyInfo.Operations>?,
    var label: String?,
    var extractable: Boolean?,
    var sensitive: Boolean?,
)
