package com.solrador.iransign.certificate_manager

import com.solrador.iransign.local_token.TokenManager
import com.solrador.iransign.local_token.coders.Base64Coder

/**
 * The token that holds the certificate's keys, and the coder for what travels to the server.
 */
class IRSCertManagerConfig(
    val tokenManager: TokenManager,
    val coder: Base64Coder
)
