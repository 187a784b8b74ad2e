package com.obretra.hplus.models

import unnamed.RA
import unnamed.TN

/**
 * Holds exactly one non-null logObject.
 */
data class LogCertificate(
    @TN("logObject")
    val logObject: RA,
)
