package com.solrador.iransign.certificate_manager

import android.provider.Settings
import com.obretra.hplus.IRSApiClient
import com.solrador.iransign.certificate_manager.exceptions.LastStateException
import com.solrador.iransign.certificate_manager.models.IRSCertDraft
import com.solrador.iransign.certificate_manager.models.IRSCertStatus
import com.solrador.iransign.local_token.IRSSupported
import com.solrador.iransign.local_token.TokenManager
import com.solrador.iransign.local_token.coders.Base64Coder
import com.solrador.iransign.local_token.db.FindParams
import com.solrador.iransign.local_token.db.TokenDatabase
import com.solrador.iransign.local_token.exceptions.IRSErrorException
import com.solrador.iransign.local_token.key_manager.KeyManager
import com.solrador.iransign.local_token.models.GenerateKeypairRequest
import java.io.IOException
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cms.CMSSignedData
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AndroidKeyStoreStub
import stubs.CertificateServer

@RunWith(RobolectricTestRunner::class)
class IRSCertificateWorkflowTest {
    private val context = RuntimeEnvironment.getApplication()
    private val keyId = "cert1"
    private val servers = mutableListOf<CertificateServer>()
    private lateinit var server: CertificateServer
    private lateinit var token: TokenManager

    @Before
    fun setUp() {
        AndroidKeyStoreStub.install(true)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        TokenManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        token = TokenManager.getInstance(context, TokenDatabase.getDatabase(context), KeyManager(), Base64Coder(), null)
        server = newServer()
    }

    @After
    fun tearDown() = servers.forEach { it.close() }

    private fun newServer() = CertificateServer().also { servers += it }

    private fun workflow(on: CertificateServer = server) =
        IRSCertificateWorkflow(IRSCertManagerConfig(token, Base64Coder()), IRSApiClient(on.url, "tx1", keyId, "session1"))

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun rows(type: IRSSupported.ObjectType) = io { token.findObjects(FindParams(keyID = keyId, objType = listOf(type))) }

    private fun storedCertificate(): X509Certificate =
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getCertificate(rows(IRSSupported.ObjectType.Certificate).single().keyAlias) as X509Certificate

    @Test
    fun startAndCompleteStoreTheIssuedCertificate() {
        server.user = CertificateServer.User("sara-1370", "Sara", "Karimi", "0012345678", 12)
        for ((keyType, publicType) in listOf(IRSCertDraft.KeyType.RSA to IRSSupported.ObjectType.RSA_PUB, IRSCertDraft.KeyType.EC to IRSSupported.ObjectType.ECC_PUB)) {
            io { token.initialize() }
            server.keyType = keyType
            server.keys.clear()
            val workflow = workflow()
            io { workflow.start(keyId) }
            assertTrue(workflow.state is IRSCertificateWorkflow.State.DraftState)
            io { workflow.complete() }
            assertTrue(workflow.state is IRSCertificateWorkflow.State.StoredCertificateState)

            val certificate = storedCertificate()
            certificate.verify(server.caKey)
            assertEquals(rows(publicType).single().value, Base64.getEncoder().encodeToString(certificate.publicKey.encoded))
            assertTrue(rows(IRSSupported.ObjectType.Certificate).single().label!!.startsWith("IRSCERT-12-9774d56d682e549c-sara%2D1370-"))
            val stored = io { IRSCertificateManager(IRSCertManagerConfig(token, Base64Coder())).getStoredCertificate(keyId) }
            assertEquals(listOf("9774d56d682e549c", "sara-1370", "Karimi", "0012345678"), listOf(stored.deviceId, stored.username, stored.lastNameFa, stored.nationalCode))
            assertEquals(IRSCertStatus.Status.COMPLETE, server.keys[keyId]!!.state)
        }
    }

    @Test
    fun startResumesFromTheTokenOrTheServer() {
        // PENDING_SIGN: the server holds the public key and waits for the signature.
        val first = workflow()
        io { first.start(keyId); first.nextState() }
        val pendingSign = workflow()
        io { pendingSign.start(keyId) }
        assertTrue(pendingSign.state is IRSCertificateWorkflow.State.CSRState)
        io { pendingSign.nextState() }

        // COMPLETE: the server has issued the certificate, the token doesn't hold it yet.
        assertTrue(rows(IRSSupported.ObjectType.Certificate).isEmpty())
        val complete = workflow()
        io { complete.start(keyId) }
        assertTrue(complete.state is IRSCertificateWorkflow.State.CertificateState)
        io { complete.complete() }
        assertTrue(complete.state is IRSCertificateWorkflow.State.StoredCertificateState)
        storedCertificate().verify(server.caKey)

        // Stored: the token answers and the server isn't asked.
        val other = newServer()
        val stored = workflow(other)
        io { stored.start(keyId) }
        assertTrue(stored.state is IRSCertificateWorkflow.State.StoredCertificateState)
        assertTrue(other.keys.isEmpty())

        other.fail("cert2")
        val failed = IRSCertificateWorkflow(IRSCertManagerConfig(token, Base64Coder()), IRSApiClient(other.url, "tx1", "cert2", "session1"))
        assertThrows(IRSErrorException::class.java) { io { failed.start("cert2") } }
    }

    @Test
    fun nextStateStopsAtTheEndAndOnARefusedSignature() {
        val workflow = workflow()
        io { workflow.start(keyId); workflow.nextState() }
        val csrState = workflow.state
        // The token's key for this id changes after the server took the public key: its signature fails.
        io {
            token.deleteObjects(FindParams(keyID = keyId))
            token.generateKeyPair(GenerateKeypairRequest(IRSSupported.Algorithm.RSA, 2048, null, "other", keyId))
        }
        val refused = assertThrows(IOException::class.java) { io { workflow.nextState() } }
        assertTrue(refused.message!!.contains("400"))
        assertTrue(workflow.state === csrState)
        assertEquals(IRSCertStatus.Status.PENDING_SIGN, server.keys[keyId]!!.state)

        val done = workflow()
        server.keys.clear()
        io { token.initialize(); done.start(keyId); done.complete() }
        val last = done.state
        assertThrows(LastStateException::class.java) { io { done.nextState() } }
        assertTrue(done.state === last)
    }

    @Test
    fun isAvailableChecksTheKeyStoreAndLeavesNothing() {
        assertTrue(io { workflow().isAvailable() })
        assertTrue(io { token.findObjects(FindParams()) }.isEmpty())
        assertEquals(0, KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.size())

        AndroidKeyStoreStub.install(false)
        assertFalse(io { workflow().isAvailable() })
    }

    @Test
    fun signAndPKCS7UseTheStoredCertificate() {
        val workflow = workflow()
        io { workflow.start(keyId); workflow.complete() }
        val data = "document".toByteArray()
        val signature = io { workflow.sign(data, FindParams(keyID = keyId), IRSSupported.SignMech.SHA256_RSA_PKCS) }
        val verifier = java.security.Signature.getInstance("SHA256withRSA").apply { initVerify(storedCertificate()); update(data) }
        assertTrue(verifier.verify(signature))

        val signed = CMSSignedData(io { workflow.generatePKCS7(data, FindParams(keyID = keyId)) })
        val embedded = signed.certificates.getMatches(null).single() as X509CertificateHolder
        assertArrayEquals(storedCertificate().encoded, embedded.encoded)
    }

    @Test
    fun logsAreReadAndRemoved() {
        val workflow = workflow()
        io { workflow.isAvailable() }
        assertTrue(workflow.getAllLogs().contains("(isAvailable) Successfully generated a key pair for availability check"))
        workflow.removeAllLogs()
        assertFalse(workflow.getAllLogs().contains("isAvailable"))
    }
}
