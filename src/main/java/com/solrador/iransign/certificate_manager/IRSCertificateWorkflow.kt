/*
 * Runs a certificate enrollment as a chain of states, each holding the data of one step and the
 * step before it. Each state's next call talks to the server through apiInterfaces or to the token
 * through tokenManager, then returns the following state. start picks the entry state, either from
 * a certificate already stored on the token or from the server's reported status. nextState
 * advances one step and complete repeats it until the final state throws LastStateException. The
 * class also passes signing, PKCS7 and log calls through to the token, and runs a generate, sign,
 * verify and delete availability test.
 */
package com.solrador.iransign.certificate_manager

import com.google.gson.Gson
import com.solrador.iransign.certificate_manager.exceptions.FirstStateException
import com.solrador.iransign.certificate_manager.exceptions.LastStateException
import com.solrador.iransign.certificate_manager.models.AddPubKeyRequest
import com.solrador.iransign.certificate_manager.models.AddSignRequest
import com.solrador.iransign.certificate_manager.models.IRSCertCSR
import com.solrador.iransign.certificate_manager.models.IRSCertDraft
import com.solrador.iransign.certificate_manager.models.IRSCertStatus
import com.solrador.iransign.certificate_manager.models.IRSCertificate
import com.solrador.iransign.certificate_manager.models.IRSResponse
import com.solrador.iransign.certificate_manager.models.IRSStoredCertificate
import com.solrador.iransign.local_token.IRSSupported
import com.solrador.iransign.local_token.db.FindParams
import com.solrador.iransign.local_token.db.IRSKeyInfo
import com.solrador.iransign.local_token.exceptions.IRSErrorException
import com.solrador.iransign.local_token.exceptions.StatusCode
import com.solrador.iransign.local_token.models.GenerateKeypairRequest
import kotlin.random.Random

/**
 * The current state lives only in _state, which stays null until start runs; every state method
 * receives this workflow so it can reach the API, the token manager and the shared Gson.
 */
class IRSCertificateWorkflow(val certificateManager: IRSCertificateManager, val apiInterfaces: IRSApiInterface) {
    /**
     * Lets callers pass only a config; the manager is then built from it.
     */
    constructor(
        certificateManager: IRSCertManagerConfig,
        apiInterfaces: IRSApiInterface
    ) : this(IRSCertificateManager(certificateManager), apiInterfaces)

    /**
     * next returns the following state, or null once no step is left; perv returns the stored
     * predecessor, or null when there is none.
     */
    interface State {
        suspend fun next(workflow: IRSCertificateWorkflow): State?
        suspend fun perv(workflow: IRSCertificateWorkflow): State?

        class InitialState(
            val certificateKeyId: String,
        ) : State {
            // Fetches the draft from the server; the resulting DraftState keeps this state so perv
            // can return to it.
            override suspend fun next(workflow: IRSCertificateWorkflow): State {
                with(workflow) {
                    val resp = apiInterfaces.getCertificateDraft()
                    val draft = parseGsonString<IRSCertDraft>(resp)
                    // this@InitialState is needed because inside with(workflow) a plain this
                    // refers to the workflow.
                    return DraftState(draft, this@InitialState)
                }
            }

            override suspend fun perv(workflow: IRSCertificateWorkflow): State? = null
            override fun toString() = "InitialState - certificateKeyId: $certificateKeyId"
        }

        class DraftState(
            val draft: IRSCertDraft,
            private val pervState: InitialState?
        ) : State {
            override suspend fun next(workflow: IRSCertificateWorkflow): State {
                with(workflow) {
                    // The key pair is created on the token from the draft; the !! throws if the
                    // generated key info has no public value, before any request is sent.
                    val keyPair = draft.generateKeyPair(certificateManager.config.tokenManager)
                    val req = AddPubKeyRequest(
                        keyPair.pubKeyInfo.value!!,
                        certificateManager.deviceId
                    )
                    // The server's reply to the public key is the CSR that the next step signs.
                    val resp = apiInterfaces.addPublicKey(gson.toJson(req))
                    val csr = parseGsonString<IRSCertCSR>(resp)
                    return CSRState(csr, this@DraftState)
                }
            }

            override suspend fun perv(workflow: IRSCertificateWorkflow): State? {
                return pervState
            }

            override fun toString() = "DraftState - draft: $draft"
        }

        class CSRState(
            private val csr: IRSCertCSR,
            private val pervState: DraftState?
        ) : State {
            override suspend fun next(workflow: IRSCertificateWorkflow): State {
                with(workflow) {
                    // The token signs the CSR, and the same coder then encodes the raw signature
                    // for the request body.
                    val signature = csr.sign(certificateManager.config.tokenManager, coder)
                    val req = AddSignRequest(coder.encodeToString(signature))
                    val resp = apiInterfaces.addSignature(gson.toJson(req))

                    val certificate = parseGsonString<IRSCertificate>(resp)
                    return CertificateState(certificate, this@CSRState)
                }
            }

            override suspend fun perv(workflow: IRSCertificateWorkflow): State? {
                return pervState
            }

            override fun toString() = "CSRState - csr: $csr"
        }

        class CertificateState(
            private val certificate: IRSCertificate,
            private val pervState: CSRState?
        ) : State {
            override suspend fun next(workflow: IRSCertificateWorkflow): State {
                with(workflow) {
                    // createObject writes the certificate into the token and returns the key info
                    // that the final state wraps.
                    val keyInfo = certificate.createObject(this.certificateManager.config.tokenManager)

                    return StoredCertificateState(keyInfo, this@CertificateState)
                }
            }

            override suspend fun perv(workflow: IRSCertificateWorkflow): State? = pervState
            override fun toString() = "CertificateState - certificate: $certificate"
        }

        class StoredCertificateState(
            keyInfo: IRSKeyInfo,
            private val pervState: CertificateState?
        ) : State {
            /**
             * The conversion runs in the constructor, so a failing fromKeyInfo surfaces while the
             * state is built, before it is ever assigned.
             */
            private val storedCertificate: IRSStoredCertificate = IRSStoredCertificate.fromKeyInfo(keyInfo)
            /**
             * Returning null marks this as the last state; nextState turns that null into
             * LastStateException.
             */
            override suspend fun next(workflow: IRSCertificateWorkflow): State? = null

            override suspend fun perv(workflow: IRSCertificateWorkflow): State? {
                return pervState
            }

            override fun toString() = "StoredCertificateState(final) - storedCertificate: $storedCertificate"
        }
    }

    /**
     * Both values are read once when the workflow is constructed.
     */
    val coder = certificateManager.config.coder
    val deviceId = certificateManager.deviceId
    private var _state: State? = null
    val state: State?
        get() = _state

    /**
     * Recorded by start; the state transitions do not read it back.
     */
    private var certificateKeyId: String? = null
    private var gson: Gson = Gson()

    /**
     * Must run before nextState or complete, since both dereference state with !!.
     */
    suspend fun start(certificateKeyId: String) {
        this.certificateKeyId = certificateKeyId
        _state = getCurrentState(certificateKeyId)
    }

    suspend fun nextState() {
        // _state is assigned only after next returns, so a failing step leaves the previous state
        // in place. At the end, for example, StoredCertificateState.next gives null, so _state
        // keeps that state and the exception carries it.
        this._state = state!!.next(this) ?: throw LastStateException(state!!)
    }

    /**
     * Empties the token manager's log, which getAllLogs reads.
     */
    fun removeAllLogs() {
        certificateManager.config.tokenManager.logger.truncateLog()
    }
    /**
     * Passes straight through to the token and does not depend on the workflow state.
     */
    fun sign(data: ByteArray, findParams: FindParams, mech: IRSSupported.SignMech): ByteArray {
        return certificateManager.config.tokenManager.sign(data, findParams, mech)
    }
    fun generatePKCS7(data: ByteArray, findParams: FindParams): ByteArray {
        return certificateManager.config.tokenManager.generatePKCS7(data, findParams)
    }
    /**
     * Only LastStateException ends the loop; any other exception escapes with _state left at the
     * last completed step, so calling complete again resumes from there.
     */
    suspend fun complete(){
        while(true){
            try {
                nextState()
            }catch (e: LastStateException){
                break
            }
        }
    }
    private suspend fun previousState() {
        // States rebuilt by getCurrentState have a null predecessor, so stepping back from them
        // throws FirstStateException at once.
        this._state = state!!.perv(this) ?: throw FirstStateException(state!!)
    }


    /**
     * A certificate already stored on the token takes priority; only an IRSErrorException from
     * that lookup falls back to asking the server, and any other exception propagates.
     */
    private suspend fun getCurrentState(certificateKeyId: String): State {
        try {
            certificateManager.config.tokenManager.logger.appendLog("getCurrentState", "Attempting to retrieve the stored certificate for key ID: $certificateKeyId")
            val result = certificateManager.getStoredCertificate(certificateKeyId)
            certificateManager.config.tokenManager.logger.appendLog("getCurrentState", "Successfully retrieved the stored certificate for key ID: $certificateKeyId")
            return State.StoredCertificateState(result.keyInfo, null)
        } catch (e: IRSErrorException) {

            val stateResult = apiInterfaces.getStatus()

            val certStatus = parseGsonString<IRSCertStatus>(stateResult)
            certificateManager.config.tokenManager.logger.appendLog("getCurrentState", "Got stateResult from server")

            // Each server status maps to the state whose next performs the missing step, built
            // with a null predecessor. For example, PENDING_SIGN fetches the CSR, so the next call
            // signs it.
            return when (certStatus.state) {
                IRSCertStatus.Status.PENDING_PUBLIC_KEY -> {
                    val resultDraft = apiInterfaces.getCertificateDraft()
                    val draft = parseGsonString<IRSCertDraft>(resultDraft)
                    State.DraftState(draft, null)
                }

                IRSCertStatus.Status.PENDING_SIGN -> {
                    val resultCSR = apiInterfaces.getCompleteCSR()
                    val csr = parseGsonString<IRSCertCSR>(resultCSR)
                    State.CSRState(csr, null)
                }

                // A complete certificate is only downloaded here; it reaches the token when
                // CertificateState.next runs.
                IRSCertStatus.Status.COMPLETE -> {
                    val resultCertificate = apiInterfaces.getCompleteCertificate()
                    val certificate = parseGsonString<IRSCertificate>(resultCertificate)
                    State.CertificateState(certificate, null)
                }

                IRSCertStatus.Status.FAILED -> {
                    // Thrown from inside the catch block, so it reaches the caller of start rather
                    // than being handled here.
                    throw IRSErrorException(StatusCode.OperationFailed, "Certificate workflow failed.")
                }
            }
        }
    }

    /**
     * Returns true only when every step succeeds and verification passes. Any Throwable along the
     * way yields false after a best-effort delete.
     */
    suspend fun isAvailable(): Boolean{
        // A random keyID keeps the test key apart from other token objects, and every later
        // lookup and the delete, here or after a failed step, go through that same keyID.
        val rand  = Random.nextInt()
        return try{
            this.certificateManager.config.tokenManager.logger.appendLog("isAvailable", "Initiating availability check for the device")
            // Only the verify result can turn this to false; failures in the other steps throw
            // instead.
            var res=true

            // Step 1: Generating Key Pair and Storing in Device
            this.certificateManager.config.tokenManager.logger.appendLog("isAvailable", "Trying Generating Key Pair")
            // The key is an RSA 2048 key whose keyID is the random number as a string. That same
            // string is used to find it for signing, verifying and deleting.
            certificateManager.config.tokenManager.generateKeyPair(
                GenerateKeypairRequest(
                    IRSSupported.Algorithm.RSA,
                    2048,
                    null,
                    "compatibality check key",
                    rand.toString(),
                    true,
                    false,
                    false,
                    "check"
                )
            )
            this.certificateManager.config.tokenManager.logger.appendLog("isAvailable", "Successfully generated a key pair for availability check")

            // Step 2: Signing A Test Data With Saved Private Key
            val testData = coder.decode("SGVsbG8=")
            val mech = IRSSupported.SignMech.SHA256_RSA_PKCS
            // The lookup matches on the generated keyID; for example, rand = -42 creates, signs
            // with, verifies and deletes the object with keyID "-42".
            val signature = certificateManager.config.tokenManager.sign(testData, FindParams(keyID = rand.toString()), mech)
            this.certificateManager.config.tokenManager.logger.appendLog("isAvailable", "Signing A Test Data")

            // Step 3: Verifying Signed Test Data In Place
            res = res && certificateManager.config.tokenManager.verify(coder.decode("SGVsbG8="), signature, mech, FindParams(keyID = rand.toString()))
            this.certificateManager.config.tokenManager.logger.appendLog("isAvailable", "Successfully signed test data for availability check")
            this.certificateManager.config.tokenManager.logger.appendLog("isAvailable", "Successfully verified the signature during availability check")

            //Step 4 Deleting All Generated Objects Controlling For Not Polluting Token
            this.certificateManager.config.tokenManager.deleteObjects(FindParams(keyID = rand.toString()))
            this.certificateManager.config.tokenManager.logger.appendLog("isAvailable", "Cleaned up by deleting all redundant objects after availability check")

            res
        }catch (e: Throwable){
            // runCatching keeps a failed cleanup from replacing the false result.
            runCatching { this.certificateManager.config.tokenManager.deleteObjects(FindParams(keyID = rand.toString())) }
            false
        }
    }

    /**
     * Returns whatever the token's logger has recorded since the last truncate.
     */
    fun getAllLogs(): String {
        return certificateManager.config.tokenManager.logger.getLogContents()
    }

    /**
     * Responses arrive wrapped in IRSResponse; responseBody is serialized back to JSON and parsed
     * again so it can be read as T. reified, which requires inline, supplies T::class.java.
     */
    private inline fun <reified T> parseGsonString(str: String): T {
        return gson.fromJson(gson.toJson(gson.fromJson(str, IRSResponse::class.java).responseBody), T::class.java)
    }
}
