package com.obretra.hplus.models

import unnamed.RA
import com.google.gson.annotations.SerializedName as TN

/**
 * Holds exactly one non-null logObject.
 */
data class LogCertificate(
    @TN("logObject")
    val logObject: RA,
)
