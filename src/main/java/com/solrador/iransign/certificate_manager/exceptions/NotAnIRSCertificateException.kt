package com.solrador.iransign.certificate_manager.exceptions

/** The token object for this key is not a certificate the workflow stored. */
class NotAnIRSCertificateException(val keyId: String) : Exception("Not an IRS certificate: $keyId")
