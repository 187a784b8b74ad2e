package com.solrador.iransign.certificate_manager

import android.provider.Settings
import com.solrador.iransign.certificate_manager.exceptions.NotAnIRSCertificateException
import com.solrador.iransign.certificate_manager.models.IRSStoredCertificate
import com.solrador.iransign.local_token.IRSSupported
import com.solrador.iransign.local_token.db.FindParams
import com.solrador.iransign.local_token.exceptions.IRSErrorException
import com.solrador.iransign.local_token.exceptions.StatusCode

class IRSCertificateManager(val config: IRSCertManagerConfig) {
    /**
     * The device's ANDROID_ID. It is hexadecimal, so it holds no hyphen, which the stored
     * certificate's label uses as its separator.
     */
    val deviceId: String =
        Settings.Secure.getString(config.tokenManager.context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * The token's certificate for this key. KeyNotFound when the token has none.
     */
    @Throws(IRSErrorException::class, NotAnIRSCertificateException::class)
    fun getStoredCertificate(certificateKeyId: String): IRSStoredCertificate {
        val keyInfo = config.tokenManager.findObjects(
            FindParams(keyID = certificateKeyId, objType = listOf(IRSSupported.ObjectType.Certificate))
        ).firstOrNull() ?: throw IRSErrorException(StatusCode.KeyNotFound, "No certificate for $certificateKeyId.")
        return IRSStoredCertificate.fromKeyInfo(keyInfo)
    }
}
