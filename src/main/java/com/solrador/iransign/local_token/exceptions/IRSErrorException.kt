package com.solrador.iransign.local_token.exceptions

class IRSErrorException(val statusCode: StatusCode, message: String? = null) : Exception(message ?: statusCode.name)
