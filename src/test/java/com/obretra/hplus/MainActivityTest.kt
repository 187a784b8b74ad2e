package com.obretra.hplus

import com.google.gson.Gson
import com.obretra.hplus.models.LogCertificate
import com.solrador.iransign.local_token.IRSSupported
import com.solrador.iransign.local_token.db.FindParams
import java.security.KeyStore
import java.security.cert.X509Certificate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CertificateServer
import stubs.Start

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private var server: CertificateServer? = null

    @After
    fun tearDown() {
        server?.close()
    }

    private fun start(makesKeys: Boolean = true): MainActivity =
        Start.launch(makesKeys).also { server = Start.server(it) }

    private fun receivedLog() = Gson().fromJson(server!!.logs.single(), LogCertificate::class.java).logObject

    @Test
    fun createCertificateStoresTheIssuedCertificateAndSendsTheLog() {
        val activity = start()
        val reply = Start.createCertificate(activity, "key1", "tx1", "session1")
        assertNull(reply.errorCode)
        val log = reply.value as String
        assertTrue(log.contains("(TokenManager) TokenManager Initialized."))
        assertTrue(log.contains("(getCurrentState) Got stateResult from server"))

        val stored = runBlocking(Dispatchers.IO) {
            activity.config.tokenManager.findObjects(FindParams(keyID = "key1", objType = listOf(IRSSupported.ObjectType.Certificate)))
        }.single()
        val certificate = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getCertificate(stored.keyAlias) as X509Certificate
        certificate.verify(server!!.caKey)

        val sent = receivedLog()
        assertEquals(12, sent.productId)
        assertEquals("key1", sent.certificateKeyId)
        assertEquals("tx1", sent.transactionId)
        assertEquals(log, sent.log)
    }

    @Test
    fun aKeyStoreThatCannotMakeKeysIsRefused() {
        val reply = Start.createCertificate(start(makesKeys = false), "key1", "tx1", "session1")
        assertEquals("0x21", reply.errorCode)
        assertTrue(server!!.logs.isEmpty())
    }

    @Test
    fun aServerFailureIsReportedWithTheLogs() {
        val activity = start()
        server!!.fail("key1")
        val reply = Start.createCertificate(activity, "key1", "tx1", "session1")
        assertEquals("IRSErrorException", reply.errorCode)
        val details = reply.errorDetails as String
        assertTrue(details.contains("(getCurrentState) Got stateResult from server"))
        assertEquals(details, receivedLog().log)
        assertEquals("tx1", receivedLog().transactionId)
    }
}
