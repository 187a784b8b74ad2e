package com.solrador.iransign.certificate_manager.exceptions

import com.solrador.iransign.certificate_manager.IRSCertificateWorkflow

/** There is no state before this one. */
class FirstStateException(val state: IRSCertificateWorkflow.State) : Exception("No state before $state")
