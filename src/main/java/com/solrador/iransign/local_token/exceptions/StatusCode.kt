package com.solrador.iransign.local_token.exceptions

enum class StatusCode {
    OperationFailed,
    KeyNotFound,
    InvalidMessage
}
