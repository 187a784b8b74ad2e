package com.solrador.iransign.local_token

import android.content.Context
import com.solrador.iransign.local_token.coders.Base64Coder
import com.solrador.iransign.local_token.db.FindParams
import com.solrador.iransign.local_token.db.IRSKeyInfo
import com.solrador.iransign.local_token.db.TokenDatabase
import com.solrador.iransign.local_token.exceptions.IRSErrorException
import com.solrador.iransign.local_token.exceptions.StatusCode
import com.solrador.iransign.local_token.key_manager.KeyManager
import com.solrador.iransign.local_token.models.CreateObjectRequest
import com.solrador.iransign.local_token.models.EditObjectModel
import com.solrador.iransign.local_token.models.GenerateKeypairRequest
import java.security.KeyStore
import java.security.MessageDigest
import java.security.interfaces.ECPublicKey
import java.security.interfaces.RSAPublicKey
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.bouncycastle.asn1.cms.CMSAttributes
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cms.CMSSignedData
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AndroidKeyStoreStub

@RunWith(RobolectricTestRunner::class)
class TokenManagerTest {
    init {
        AndroidKeyStoreStub.install(true)
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    private lateinit var token: TokenManager

    @Before
    fun setUp() {
        TokenManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        token = newInstance()
    }

    private fun newInstance() =
        TokenManager.getInstance(context, TokenDatabase.getDatabase(context), KeyManager(), Base64Coder(), null)

    // Room refuses queries on the main thread, which is the test thread under Robolectric.
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun generate(keyType: IRSSupported.Algorithm, keyID: String? = null, label: String = "label", extractable: Boolean = false) =
        io { token.generateKeyPair(GenerateKeypairRequest(keyType, null, null, label, keyID, extractable = extractable)) }

    private fun find(params: FindParams) = io { token.findObjects(params) }

    private fun certificateRequest(id: String, pem: String, objType: IRSSupported.ObjectType = IRSSupported.ObjectType.Certificate) =
        CreateObjectRequest(id, true, null, IRSKeyInfo.Operations.PUBLIC_ALL_LIST, "cert", pem, objType, false, true, false, null, null, null, null)

    private fun pemOf(alias: String) = "-----BEGIN CERTIFICATE-----\n" +
        Base64.getMimeEncoder().encodeToString(keyStore.getCertificate(alias).encoded) + "\n-----END CERTIFICATE-----\n"

    @Test
    fun getInstanceBuildsOnceAndLogs() {
        assertSame(token, newInstance())
        val logger = token.logger
        assertTrue(logger.getLogContents().contains("(TokenManager) TokenManager Initialized. Device root status checked."))
        logger.truncateLog()
        logger.appendLog("tag", "first")
        logger.appendLog("tag", "second")
        val lines = logger.getLogContents().lines().filter { it.isNotEmpty() }
        assertEquals(2, lines.size)
        assertTrue(lines[0].endsWith(": (tag) first") && lines[1].endsWith(": (tag) second"))
        logger.truncateLog()
        assertFalse(logger.getLogContents().contains("first"))
    }

    @Test
    fun generateKeyPairStoresKeysAndRows() {
        val rsa = generate(IRSSupported.Algorithm.RSA)
        val publicKey = keyStore.getCertificate(rsa.pubKeyInfo.keyAlias).publicKey as RSAPublicKey
        assertEquals(2048, publicKey.modulus.bitLength())
        assertTrue(rsa.pubKeyInfo.keyAlias!!.matches(Regex("IRS-\\d+")))
        assertEquals(MessageDigest.getInstance("MD5").digest(publicKey.encoded).joinToString("") { "%02x".format(it) }, rsa.pubKeyInfo.keyID)

        val rows = find(FindParams(keyID = rsa.pubKeyInfo.keyID))
        val public = rows.single { it.is_private == false }
        val private = rows.single { it.is_private == true }
        assertEquals(IRSSupported.ObjectType.RSA_PUB, public.objType)
        assertEquals(IRSSupported.ObjectType.RSA_PRV, private.objType)
        assertEquals(Base64.getEncoder().encodeToString(publicKey.encoded), public.value)
        assertNull(private.value)
        // Each converter gives back what was written.
        assertEquals(IRSKeyInfo.Operations.PUBLIC_ALL_LIST.toSet(), public.operations!!.operations.toSet())
        assertEquals(IRSKeyInfo.Operations.PRIVATE_ALL_LIST.toSet(), private.operations!!.operations.toSet())
        assertEquals(rsa.pubKeyInfo.createTimestamp, public.createTimestamp)
        assertEquals(2048, public.length)

        val ec = generate(IRSSupported.Algorithm.EC, keyID = "ec-key")
        assertEquals(IRSSupported.ObjectType.ECC_PUB, ec.pubKeyInfo.objType)
        assertEquals(IRSSupported.ObjectType.ECC_PRV, ec.priKeyInfo.objType)
        val ecKey = keyStore.getCertificate(ec.pubKeyInfo.keyAlias).publicKey as ECPublicKey
        assertEquals(256, ecKey.params.curve.field.fieldSize)
        assertEquals(2, find(FindParams(keyID = "ec-key")).size)

        // With an authentication timeout the key is asked for behind user authentication (API 30's form).
        val guarded = TokenManager(context, token.db, KeyManager(), Base64Coder(), 30, token.logger)
        val pair = io { guarded.generateKeyPair(GenerateKeypairRequest(IRSSupported.Algorithm.EC, null, null, "guarded")) }
        assertTrue(keyStore.containsAlias(pair.priKeyInfo.keyAlias))
    }

    @Test
    fun generateKeyPairReusesKeyIDOnlyWhenWhole() {
        for (keyType in listOf(IRSSupported.Algorithm.RSA, IRSSupported.Algorithm.EC)) {
            val pair = generate(keyType, keyID = "same-$keyType")
            assertEquals(pair.priKeyInfo.keyAlias, generate(keyType, keyID = "same-$keyType").priKeyInfo.keyAlias)
            assertEquals(2, find(FindParams(keyID = "same-$keyType")).size)
        }
        val first = generate(IRSSupported.Algorithm.RSA, keyID = "same")

        keyStore.deleteEntry(first.priKeyInfo.keyAlias)
        val entryGone = assertThrows(IRSErrorException::class.java) { generate(IRSSupported.Algorithm.RSA, keyID = "same") }
        assertEquals(StatusCode.OperationFailed, entryGone.statusCode)

        val other = generate(IRSSupported.Algorithm.RSA, keyID = "other")
        io { token.db.keyInfoDao().delete(find(FindParams(keyID = "other", is_private = true)).single()) }
        val rowGone = assertThrows(IRSErrorException::class.java) { generate(IRSSupported.Algorithm.RSA, keyID = "other") }
        assertEquals(StatusCode.OperationFailed, rowGone.statusCode)
    }

    @Test
    fun findObjectsFiltersRows() {
        generate(IRSSupported.Algorithm.RSA, keyID = "a", label = "one")
        generate(IRSSupported.Algorithm.EC, keyID = "b", label = "two", extractable = true)
        assertEquals(setOf("a"), find(FindParams(label = "one")).map { it.keyID }.toSet())
        assertEquals(2, find(FindParams(keyID = "b")).size)
        assertEquals(listOf("b"), find(FindParams(objType = listOf(IRSSupported.ObjectType.ECC_PUB))).map { it.keyID })
        assertEquals(2, find(FindParams(objType = listOf(IRSSupported.ObjectType.RSA_PUB, IRSSupported.ObjectType.ECC_PRV))).size)
        assertEquals(listOf(IRSSupported.ObjectType.RSA_PRV), find(FindParams(keyID = "a", is_private = true)).map { it.objType })
        assertEquals(setOf("b"), find(FindParams(extractable = true)).map { it.keyID }.toSet())
        assertEquals(4, find(FindParams(label = "null")).size)
        assertTrue(find(FindParams(keyID = "c")).isEmpty())
        val row = find(FindParams(keyID = "b", is_private = true)).single()
        assertEquals(listOf(row.index to IRSSupported.ObjectType.ECC_PRV), find(FindParams(index = row.index!!.toInt())).map { it.index to it.objType })
    }

    @Test
    fun editObjectsChangesGivenFieldsOnly() {
        generate(IRSSupported.Algorithm.RSA, keyID = "e", label = "before")
        val edit = EditObjectModel(null, false, "app", listOf(IRSKeyInfo.Operations.SIGN), "after", null, null)
        assertEquals(2, io { token.editObjects(edit, FindParams(keyID = "e")) })
        val rows = find(FindParams(keyID = "e"))
        assertEquals(2, rows.size)
        rows.forEach {
            assertEquals("after", it.label)
            assertEquals("app", it.applicationName)
            assertEquals(false, it.modifiable)
            assertEquals(listOf(IRSKeyInfo.Operations.SIGN), it.operations!!.operations)
            assertEquals(false, it.extractable)
            assertEquals(true, it.sensitive)
        }
    }

    @Test
    fun deleteObjectsRemovesRowsAndEntries() {
        val pair = generate(IRSSupported.Algorithm.RSA, keyID = "d")
        generate(IRSSupported.Algorithm.RSA, keyID = "kept")
        assertEquals(2, io { token.deleteObjects(FindParams(keyID = "d")) })
        assertTrue(find(FindParams(keyID = "d")).isEmpty())
        assertFalse(keyStore.containsAlias(pair.priKeyInfo.keyAlias))
        assertEquals(2, find(FindParams(keyID = "kept")).size)
        assertEquals(0, io { token.deleteObjects(FindParams(keyID = "d")) })
    }

    @Test
    fun signAndVerifyWithEachMechanism() {
        generate(IRSSupported.Algorithm.RSA, keyID = "r")
        generate(IRSSupported.Algorithm.EC, keyID = "c")
        val data = "data".toByteArray()
        val cases = listOf(
            "r" to null, "r" to IRSSupported.SignMech.SHA256_RSA_PKCS, "r" to IRSSupported.SignMech.SHA256_RSA_PKCS_PSS,
            "c" to null, "c" to IRSSupported.SignMech.ECDSA_SHA384
        )
        for ((keyID, mech) in cases) {
            val signature = io { token.sign(data, FindParams(keyID = keyID), mech) }
            assertTrue("$keyID $mech", io { token.verify(data, signature, mech, FindParams(keyID = keyID)) })
            assertFalse("$keyID $mech", io { token.verify("altered".toByteArray(), signature, mech, FindParams(keyID = keyID)) })
        }
        // With no mechanism the key type's default applies: raw PKCS#1 for RSA.
        val signature = io { token.sign(data, FindParams(keyID = "r"), null) }
        assertTrue(io { token.verify(data, signature, IRSSupported.SignMech.RSA_PKCS, FindParams(keyID = "r")) })
        assertFalse(io { token.verify(data, signature, IRSSupported.SignMech.SHA256_RSA_PKCS, FindParams(keyID = "r")) })

        val missing = assertThrows(IRSErrorException::class.java) { io { token.sign(data, FindParams(keyID = "none"), null) } }
        assertEquals(StatusCode.KeyNotFound, missing.statusCode)
        assertThrows(IRSErrorException::class.java) { io { token.verify(data, signature, null, FindParams(keyID = "none")) } }
    }

    @Test
    fun generatePKCS7EmbedsDataAndCertificate() {
        val pair = generate(IRSSupported.Algorithm.RSA, keyID = "p")
        io { token.createObject(certificateRequest("p", pemOf(pair.priKeyInfo.keyAlias!!))) }
        val data = "to be signed".toByteArray()
        val signed = CMSSignedData(io { token.generatePKCS7(data, FindParams(keyID = "p")) })
        val signer = signed.signerInfos.signers.single()
        val certificate = signed.certificates.getMatches(null).single() as X509CertificateHolder
        assertArrayEquals(keyStore.getCertificate(pair.priKeyInfo.keyAlias).encoded, certificate.encoded)
        assertTrue(signer.verify(JcaSimpleSignerInfoVerifierBuilder().build(certificate)))
        assertArrayEquals(data, signed.signedContent.content as ByteArray)
        assertNotNull(signer.signedAttributes[CMSAttributes.signingTime])

        generate(IRSSupported.Algorithm.RSA, keyID = "nocert")
        val noCertificate = assertThrows(IRSErrorException::class.java) { io { token.generatePKCS7(data, FindParams(keyID = "nocert")) } }
        assertEquals(StatusCode.OperationFailed, noCertificate.statusCode)
    }

    @Test
    fun initializeWipesRowsAndEntries() {
        generate(IRSSupported.Algorithm.RSA)
        generate(IRSSupported.Algorithm.EC)
        io { token.initialize() }
        assertTrue(io { token.db.keyInfoDao().getAll() }.isEmpty())
        assertEquals(0, keyStore.size())
    }

    @Test
    fun createObjectImportsCertificatesOnly() {
        val pair = generate(IRSSupported.Algorithm.EC, keyID = "k")
        val pem = pemOf(pair.priKeyInfo.keyAlias!!)
        val stored = io { token.createObject(certificateRequest("k", pem)) }
        assertEquals(stored.index, find(FindParams(keyID = "k", objType = listOf(IRSSupported.ObjectType.Certificate))).single().index)
        assertArrayEquals(keyStore.getCertificate(pair.priKeyInfo.keyAlias).encoded, keyStore.getCertificate(stored.keyAlias).encoded)
        assertTrue(keyStore.isCertificateEntry(stored.keyAlias))

        val refusals = listOf(
            certificateRequest("x", pem, IRSSupported.ObjectType.RSA_PUB) to StatusCode.InvalidMessage,
            certificateRequest("k", pem) to StatusCode.OperationFailed,
            certificateRequest("y", "-----BEGIN CERTIFICATE-----\nbm90IGEgY2VydGlmaWNhdGU=\n-----END CERTIFICATE-----") to StatusCode.InvalidMessage
        )
        for ((request, code) in refusals) {
            assertEquals(code, assertThrows(IRSErrorException::class.java) { io { token.createObject(request) } }.statusCode)
        }
        assertEquals(1, find(FindParams(objType = listOf(IRSSupported.ObjectType.Certificate))).size)
    }
}
