package com.solrador.iransign.certificate_manager.exceptions

import com.solrador.iransign.certificate_manager.IRSCertificateWorkflow

/** There is no state after this one. */
class LastStateException(val state: IRSCertificateWorkflow.State) : Exception("No state after $state")
