/*
 * Every request goes through handle, which wraps answer: a Refused keeps its own status, any other
 * exception becomes 400 with the exception's text, and the envelope is sent as Gson JSON. The
 * certificateKeyId header is required even for /log. On any other path, the Key is created on
 * first sight through computeIfAbsent, and its draft takes keyType at that moment, so changing
 * keyType later leaves existing keys as they are. The public key must be posted before the
 * signature, because each step checks the state the previous one set. After fail, both steps are
 * refused.
 */
package stubs

import com.google.gson.Gson
import com.solrador.iransign.certificate_manager.models.AddPubKeyRequest
import com.solrador.iransign.certificate_manager.models.AddSignRequest
import com.solrador.iransign.certificate_manager.models.IRSCertCSR
import com.solrador.iransign.certificate_manager.models.IRSCertDraft
import com.solrador.iransign.certificate_manager.models.IRSCertStatus
import com.solrador.iransign.certificate_manager.models.IRSCertificate
import com.solrador.iransign.certificate_manager.models.IRSResponse
import com.solrador.iransign.local_token.IRSSupported
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.util.Base64
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERNull
import org.bouncycastle.asn1.DERSet
import org.bouncycastle.asn1.pkcs.CertificationRequest
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers
import org.bouncycastle.cert.X509v3CertificateBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder
import org.bouncycastle.pkcs.PKCS10CertificationRequest

/**
 * Stand-in for the certificate server: a small working one on the JDK's HTTP server, on this
 * machine. For each certificateKeyId (a header of every call) it keeps a state, PENDING_PUBLIC_KEY,
 * then PENDING_SIGN, then COMPLETE. It hands out the draft, builds the PKCS#10 request info for the
 * device's public key, verifies the device's signature over it and issues an X.509 certificate
 * signed by its own CA key, made at start. It keeps the app's logs. Every answer is the IRSResponse
 * envelope; a refused call answers 4xx.
 */
class CertificateServer(port: Int = 0) : AutoCloseable {
    /** The user that certificates are issued to. */
    class User(val username: String, val firstNameFa: String, val lastNameFa: String, val nationalCode: String, val productUid: Int)

    class Key(val draft: IRSCertDraft) {
        var state = IRSCertStatus.Status.PENDING_PUBLIC_KEY
        var deviceId: String? = null
        var requestInfo: CertificationRequestInfo? = null
        var csr: IRSCertCSR? = null
        var certificate: IRSCertificate? = null
    }

    private class Refused(val status: Int, message: String) : Exception(message)

    var user = User("sara1370", "Sara", "Karimi", "0012345678", 12)
    /** The key type of drafts made from now on. */
    var keyType = IRSCertDraft.KeyType.RSA
    val keys = ConcurrentHashMap<String, Key>()
    val logs = CopyOnWriteArrayList<String>()

    private val gson = Gson()
    private val bc = BouncyCastleProvider()
    private val caName = X500Name("CN=Stand-in CA")
    private val ca = KeyPairGenerator.getInstance("RSA", bc).apply { initialize(2048) }.generateKeyPair()
    val caKey: PublicKey = ca.public
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { handle(it) }
        start()
    }
    val url = "http://${server.address.hostString}:${server.address.port}"

    /** Marks the workflow of this key failed, as the server does when it gives up on one. */
    fun fail(certificateKeyId: String) {
        key(certificateKeyId).state = IRSCertStatus.Status.FAILED
    }

    override fun close() = server.stop(0)

    private fun key(certificateKeyId: String) = keys.computeIfAbsent(certificateKeyId) { Key(draft(it)) }

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            200 to IRSResponse("OK", answer(exchange), 0)
        } catch (e: Refused) {
            e.status to IRSResponse(e.message!!, null, e.status)
        } catch (e: Exception) {
            400 to IRSResponse(e.toString(), null, 400)
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange): Any? {
        val body = exchange.requestBody.readBytes().decodeToString()
        val keyId = exchange.requestHeaders.getFirst("certificateKeyId") ?: throw Refused(400, "No certificateKeyId")
        if (exchange.requestURI.path == "/log") {
            logs += body
            return null
        }
        val key = key(keyId)
        return when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "GET /certificate/status" -> IRSCertStatus(keyId, key.state)
            "GET /certificate/draft" -> key.draft
            "POST /certificate/publicKey" -> addPublicKey(keyId, key, gson.fromJson(body, AddPubKeyRequest::class.java))
            "POST /certificate/signature" -> addSignature(keyId, key, gson.fromJson(body, AddSignRequest::class.java))
            "GET /certificate/csr" -> key.csr ?: throw Refused(409, "No request for $keyId")
            "GET /certificate/certificate" -> key.certificate ?: throw Refused(409, "No certificate for $keyId")
            else -> throw Refused(404, "No such call")
        }
    }

    private fun draft(keyId: String) = IRSCertDraft(
        applicationName = "hplus",
        certificateKeyId = keyId,
        curveName = if (keyType == IRSCertDraft.KeyType.EC) "P-256" else null,
        extractable = false,
        keySize = if (keyType == IRSCertDraft.KeyType.RSA) 2048 else null,
        keyType = keyType,
        label = "certificate key",
        modifiable = true,
        operations = listOf(IRSCertDraft.Operation.SIGN, IRSCertDraft.Operation.VERIFY),
        sensitive = true
    )

    private fun addPublicKey(keyId: String, key: Key, request: AddPubKeyRequest): IRSCertCSR {
        if (key.state != IRSCertStatus.Status.PENDING_PUBLIC_KEY) throw Refused(409, "$keyId is ${key.state}")
        val subject = X500Name("CN=${user.username},SERIALNUMBER=${user.nationalCode}")
        val info = CertificationRequestInfo(subject, SubjectPublicKeyInfo.getInstance(Base64.getDecoder().decode(request.publicKey)), DERSet())
        val ec = key.draft.keyType == IRSCertDraft.KeyType.EC
        key.deviceId = request.deviceId
        key.requestInfo = info
        key.csr = IRSCertCSR(
            keyId,
            Base64.getEncoder().encodeToString(info.getEncoded(ASN1Encoding.DER)),
            IRSSupported.HashType.SHA256,
            if (ec) IRSCertCSR.SignMech.ECDSA else IRSCertCSR.SignMech.RSA_PKCS
        )
        key.state = IRSCertStatus.Status.PENDING_SIGN
        return key.csr!!
    }

    private fun addSignature(keyId: String, key: Key, request: AddSignRequest): IRSCertificate {
        if (key.state != IRSCertStatus.Status.PENDING_SIGN) throw Refused(409, "$keyId is ${key.state}")
        val algorithm = if (key.draft.keyType == IRSCertDraft.KeyType.EC) AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256)
            else AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE)
        val csr = PKCS10CertificationRequest(CertificationRequest(key.requestInfo, algorithm, DERBitString(Base64.getDecoder().decode(request.signature))))
        if (!csr.isSignatureValid(JcaContentVerifierProviderBuilder().setProvider(bc).build(csr.subjectPublicKeyInfo))) {
            throw Refused(400, "The signature does not match the public key of $keyId")
        }
        val now = System.currentTimeMillis()
        val issued = X509v3CertificateBuilder(caName, BigInteger.valueOf(now), Date(now - 60_000), Date(now + 365L * 86_400_000),
            csr.subject, csr.subjectPublicKeyInfo).build(JcaContentSignerBuilder("SHA256withRSA").setProvider(bc).build(ca.private))
        val pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(issued.encoded) +
            "\n-----END CERTIFICATE-----\n"
        key.certificate = IRSCertificate(Base64.getEncoder().encodeToString(pem.toByteArray()), keyId, key.deviceId!!,
            user.firstNameFa, user.lastNameFa, user.nationalCode, user.productUid, user.username)
        key.state = IRSCertStatus.Status.COMPLETE
        return key.certificate!!
    }
}
