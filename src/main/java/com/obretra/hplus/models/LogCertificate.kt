/*
 * Gson-mapped wrapper that carries one LogObject under the JSON field logObject.
 */
package com.obretra.hplus.models

import com.google.gson.annotations.SerializedName

data class LogCertificate(
    @SerializedName("logObject")
    val logObject: LogObject,
)
