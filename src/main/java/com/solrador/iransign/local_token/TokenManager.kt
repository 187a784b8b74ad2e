/*
 * Keeps each key or certificate object for a local token in two stores at once: a row in
 * TokenDatabase with attributes such as keyID, objType, keyAlias and flags, and a KeyManager entry
 * under that row's keyAlias. Most operations turn a FindParams into an SQL query with getSQLQuery,
 * read rows through keyInfoDao, and then use each row's keyAlias to reach the KeyManager entry, so
 * the two stores must stay in step. Key generation and certificate import write to both stores.
 * Delete and initialize remove from both, while edit changes rows only. Signing, verifying and
 * PKCS#7 output go from a row to a key or certificate, then into KeyManager or BouncyCastle CMS.
 */
package com.solrador.iransign.local_token

import android.content.Context

import com.solrador.iransign.local_token.coders.Base64Coder
import com.solrador.iransign.local_token.db.FindParams
import com.solrador.iransign.local_token.db.IRSKeyInfo
import com.solrador.iransign.local_token.db.TokenDatabase
import com.solrador.iransign.local_token.db.binlist.OperationsBinList
import com.solrador.iransign.local_token.exceptions.IRSErrorException
import com.solrador.iransign.local_token.exceptions.StatusCode
import com.solrador.iransign.local_token.key_manager.KeyManager
import com.solrador.iransign.local_token.logger.IRSLogger
import com.solrador.iransign.local_token.models.CreateObjectRequest
import com.solrador.iransign.local_token.models.EditObjectModel
import com.solrador.iransign.local_token.models.GenerateKeypairRequest
import com.solrador.iransign.local_token.models.GenerateKeypairResult
import com.solrador.iransign.local_token.utils.convertToX509Certificate

import java.security.KeyStore
import java.security.cert.Certificate
import java.util.Date
import java.util.Hashtable

import org.bouncycastle.asn1.DERSet
import org.bouncycastle.asn1.cms.Attribute
import org.bouncycastle.asn1.cms.AttributeTable
import org.bouncycastle.asn1.cms.CMSAttributes
import org.bouncycastle.asn1.cms.Time
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.jcajce.JcaCertStore
import org.bouncycastle.cms.CMSProcessableByteArray
import org.bouncycastle.cms.CMSSignedDataGenerator
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder
import unnamed.RootChecker

/**
 * The constructor is public, so a direct call bypasses the cached instance from getInstance and
 * runs the init block again. authTimeout is copied onto every key generation request.
 */
class TokenManager(
    val context: Context,
    val db: TokenDatabase,
    val keyManager: KeyManager,
    val coder: Base64Coder,
    val authTimeout: Int?,
    val logger: IRSLogger
) {
    companion object {
        /**
         * Makes a write by one thread visible to the unsynchronized first read in getInstance on
         * other threads.
         */
        @Volatile
        private var instance: TokenManager? = null

        /**
         * The arguments of the first call decide the instance. Later calls return that instance
         * and ignore their arguments, so a different db or authTimeout passed later has no effect,
         * and the logger is always built from the first context.
         */
        fun getInstance(
            context: Context,
            db: TokenDatabase,
            keyManager: KeyManager,
            coder: Base64Coder,
            authTimeout: Int?
        ): TokenManager = run {
            // The outer check skips the lock once an instance exists. The inner check, inside
            // synchronized, stops two threads that both saw null from each building an instance.
            instance ?: synchronized(this) {
                instance ?: TokenManager(context, db, keyManager, coder, authTimeout, IRSLogger(context)).also { instance = it }
            }
        }
    }

    init {
        // Runs on every construction, before any method can be used. How the result is acted on is
        // decided inside RootChecker.
        RootChecker.checkRootStatus()
        logger.appendLog("TokenManager", "TokenManager Initialized. Device root status checked.")
    }

    /**
     * Repeat calls with the same keyID return the stored pair instead of making a new one. This
     * needs a public row, a private row and the private key's KeyManager entry to all be present;
     * otherwise it throws OperationFailed. A new pair is generated and stored only when no row
     * matches.
     */
    fun generateKeyPair(request: GenerateKeypairRequest): GenerateKeypairResult {
        logger.appendLog("generateKeyPair", "Starting the process to generate a Key Pair.")

        request.prepare(logger)
        logger.appendLog("generateKeyPair", "Prepared GenerateKeypairRequest DTO.")

        // Replaces whatever timeout the request carried with the manager's value, which may be
        // null. prepare has already run, so it saw the request's own value.
        request.authTimeout = authTimeout
        logger.appendLog("generateKeyPair", "Auth timeout set to: $authTimeout.")

        // The lookup filters by keyID only, so rows of any type, certificates included, count as
        // existing.
        val existedKeys = findObjects(FindParams(keyID = request.keyID))
        logger.appendLog("generateKeyPair", "Searching for existing objects with KeyID: ${request.keyID}.")

        if (existedKeys.isNotEmpty()) {
            logger.appendLog("generateKeyPair", "KeyID ${request.keyID} already exists. Checking for keys.")

            // firstOrNull takes the first matching row in query order, so if several public rows
            // share one keyID, only one is returned.
            val publicKey = existedKeys.firstOrNull { it.objType in listOf(IRSSupported.ObjectType.RSA_PUB, IRSSupported.ObjectType.ECC_PUB) }
            if (publicKey == null) {
                throw IRSErrorException(StatusCode.OperationFailed, "KeyID Exists but public key is removed!")
            }

            val privateKey = existedKeys.firstOrNull { it.objType in listOf(IRSSupported.ObjectType.RSA_PRV, IRSSupported.ObjectType.ECC_PRV) }
            if (privateKey == null) {
                throw IRSErrorException(StatusCode.OperationFailed, "KeyID Exists but private key is removed!")
            }

            // The row alone is not enough; the key must also still be in KeyManager. A null alias
            // or a missing entry both give null here, while an entry of another kind makes the
            // cast throw ClassCastException.
            val privateKeyInstance = privateKey.keyAlias?.let { keyManager.getEntry(it, null) } as KeyStore.PrivateKeyEntry?
            if (privateKeyInstance == null) {
                throw IRSErrorException(StatusCode.OperationFailed, "KeyID Exists but private key is deleted!")
            }

            return GenerateKeypairResult(pubKeyInfo = publicKey, priKeyInfo = privateKey)
        }

        val keyPair = request.generateKeyPair(context, keyManager)
        logger.appendLog("generateKeyPair", "Key Pair successfully generated.")

        // The list is read by position: index 0 is stored and returned as the public key info, and
        // index 1 as the private. A list with fewer than two entries throws
        // IndexOutOfBoundsException.
        val keyInfoList = request.getKeyInfos(keyPair, coder, logger)
        logger.appendLog("generateKeyPair", "Retrieved list of KeyInfo from generated Key Pair.")

        // Rows are inserted after the key already exists in KeyManager, so if insertAll throws,
        // the new entry stays in KeyManager with no row.
        db.keyInfoDao().insertAll(keyInfoList[0], keyInfoList[1])
        logger.appendLog("generateKeyPair", "Inserted all KeyInfo into the database.")

        return GenerateKeypairResult(pubKeyInfo = keyInfoList[0], priKeyInfo = keyInfoList[1])
    }


    /**
     * Has no side effects. generateKeyPair and createObject both use it for their duplicate
     * checks, and an empty list means nothing matched.
     */
    fun findObjects(findParams: FindParams): List<IRSKeyInfo> {
        logger.appendLog("findObjects","Finding Objects")
        val query = findParams.getSQLQuery()
        logger.appendLog("findObjects","Getting query")
        return db.keyInfoDao().findObjects(query)
    }

    /**
     * Deletes each matching row and then its KeyManager entry, one object at a time, and returns
     * how many rows matched. A row with a null keyAlias throws at the !! after that row is already
     * gone, leaving earlier objects deleted and later ones untouched.
     */
    fun deleteObjects(findParams: FindParams): Int {
        logger.appendLog("deleteObjects", "Initiating the deletion of objects.")

        val query = findParams.getSQLQuery()
        logger.appendLog("deleteObjects", "Generated SQL query for deletion: $query.")

        // The rows are read first so their aliases are still known when the KeyManager entries are
        // removed.
        val keysToDelete = db.keyInfoDao().findObjects(query)
        logger.appendLog("deleteObjects", "Retrieved objects from the database for deletion.")

        logger.appendLog("deleteObjects", "Starting the deletion process for each object.")
        keysToDelete.forEach {
            db.keyInfoDao().delete(it)
            logger.appendLog("deleteObjects", "Deleted object with KeyID: ${it.keyID}.")

            keyManager.deleteEntry(it.keyAlias!!)
            logger.appendLog("deleteObjects", "Deleted entry from key manager for alias: ${it.keyAlias}.")
        }

        logger.appendLog("deleteObjects", "Deletion process completed. Total objects deleted: ${keysToDelete.size}.")
        return keysToDelete.size
    }


    /**
     * Applies every non-null field of editObjectModel to every matching row and leaves null fields
     * as they were. Only the database changes; KeyManager entries and aliases stay the same.
     * Example: with id set to a new value, label null, and a query matching two rows, both rows
     * get that keyID, keep their labels, and the method returns 2.
     */
    fun editObjects(editObjectModel: EditObjectModel, findParams: FindParams): Int {
        logger.appendLog("editObjects","Editing objects")
        val query = findParams.getSQLQuery()
        logger.appendLog("editObjects","Getting Query")

        val keysToUpdate = db.keyInfoDao().findObjects(query)
        logger.appendLog("editObjects","Objects Founded")

        keysToUpdate.forEach {
            logger.appendLog("editObjects","Setting Id for KeyInfo")
            editObjectModel.id?.let { newId ->
                it.keyID = newId
            }

            logger.appendLog("editObjects","Setting modifiable for KeyInfo")
            editObjectModel.modifiable?.let { newModifiable ->
                it.modifiable = newModifiable
            }

            logger.appendLog("editObjects","Setting applicationName for KeyInfo")
            editObjectModel.applicationName?.let { newAppName ->
                it.applicationName = newAppName
            }

            logger.appendLog("editObjects","Setting operations for KeyInfo")
            // The raw operations value is wrapped in OperationsBinList, the type the row field
            // holds.
            editObjectModel.operations?.let { newOperations ->
                it.operations = OperationsBinList(newOperations)
            }

            logger.appendLog("editObjects","Setting label for KeyInfo")
            editObjectModel.label?.let { newLabel ->
                it.label = newLabel
            }

            logger.appendLog("editObjects","Setting extractable for KeyInfo")
            editObjectModel.extractable?.let { newExtractable ->
                it.extractable = newExtractable
            }

            logger.appendLog("editObjects","Setting sensitive for KeyInfo")
            editObjectModel.sensitive?.let { newSensitive ->
                it.sensitive = newSensitive
            }
        }

        logger.appendLog("editObjects","Setting updating tables")
        // All rows are written back in one call; nothing is saved before this, so an exception in
        // the loop leaves the database unchanged.
        db.keyInfoDao().updateObjects(keysToUpdate)
        logger.appendLog("editObjects","Setting tables updated")
        return keysToUpdate.size
    }

    /**
     * Sets is_private on the caller's findParams, so the caller sees the change after the call. Only
     * the single row from findObject is used.
     */
    fun sign(data: ByteArray, findParams: FindParams, mech: IRSSupported.SignMech?): ByteArray {
        // Forcing is_private to true limits the query to private-key rows, whatever the caller
        // set.
        findParams.is_private = true
        logger.appendLog("SIGN","Start Signing")
        val query = findParams.getSQLQuery()
        logger.appendLog("SIGN","Getting SQL Query")

        // findObject yields one row or null; when several rows match, which one is used depends on
        // the DAO query.
        val keyInfo = db.keyInfoDao().findObject(query)
        if (keyInfo == null) {
            logger.appendLog("SIGN",IRSErrorException(StatusCode.KeyNotFound).toString())
            throw IRSErrorException(StatusCode.KeyNotFound)
        }
        logger.appendLog("SIGN","Getting Prv Entry")
        // The alias must be non-null and the entry must be a private key entry; otherwise the !!
        // or the cast throws.
        val keyStoreEntry = keyManager.getEntry(keyInfo.keyAlias!!, null) as KeyStore.PrivateKeyEntry
        logger.appendLog("SIGN","Getting Prv Entry")
        // An explicit mech takes precedence. Otherwise the default comes from SignMech.getValue
        // for the key's algorithm; for example, mech null with an ECC_PRV row gives getValue(EC).
        // Any other type throws a plain Exception, not an IRSErrorException.
        val signMech = mech ?: when (keyInfo.objType) {
            IRSSupported.ObjectType.RSA_PRV -> IRSSupported.SignMech.getValue(IRSSupported.Algorithm.RSA)
            IRSSupported.ObjectType.ECC_PRV -> IRSSupported.SignMech.getValue(IRSSupported.Algorithm.EC)
            else -> throw Exception("Invalid ObjectType to sign")
        }
        logger.appendLog("SIGN","Setting Sign Mechanism")
        return keyManager.sign(data, keyStoreEntry.privateKey, signMech).also {
            logger.appendLog("SIGN","Returning Signature")
        }
    }

    fun encrypt() {
        TODO("Not yet implemented.")
    }

    fun decrypt() {
        TODO("Not yet implemented.")
    }

    /**
     * Sets is_private to false on the caller's findParams. The public key is read from the
     * certificate stored under the row's alias, not from the row.
     */
    fun verify(data: ByteArray, signature: ByteArray, mech: IRSSupported.SignMech?, findParams: FindParams): Boolean {
        logger.appendLog("VERIFY","Verifying Signature")
        // Limits the search to non-private rows, so the default mechanism below is chosen from the
        // public-key types.
        findParams.is_private = false
        logger.appendLog("VERIFY","Getting SQL Query")
        val query = findParams.getSQLQuery()
        logger.appendLog("VERIFY","Finding Key Info")
        val keyInfo = db.keyInfoDao().findObject(query)

        if (keyInfo == null) {
            logger.appendLog("VERIFY",StatusCode.KeyNotFound.toString())
            throw IRSErrorException(StatusCode.KeyNotFound)
        }

        val publicKey = (keyManager.getCertificate(keyInfo.keyAlias!!)).publicKey
        logger.appendLog("VERIFY","Getting PublicKey")

        // Example: mech null with an RSA_PUB row gives getValue(RSA). A row of any other type
        // throws OperationFailed only when mech is null; with mech given, any row type reaches
        // verify.
        val signMech = mech ?: when (keyInfo.objType) {
            IRSSupported.ObjectType.RSA_PUB -> IRSSupported.SignMech.getValue(IRSSupported.Algorithm.RSA)
            IRSSupported.ObjectType.ECC_PUB -> IRSSupported.SignMech.getValue(IRSSupported.Algorithm.EC)
            else -> throw IRSErrorException(StatusCode.OperationFailed,"Invalid ObjectType for verify")
        }
        logger.appendLog("VERIFY","Getting SignMechanism")
        logger.appendLog("VERIFY","Returning Verification Result")
        // The Boolean comes straight from keyManager.verify.
        return keyManager.verify(data, signature, publicKey, signMech)
    }

    /**
     * Uses findParams twice: first for the private key, then, with is_private false and extractable
     * true, for the certificate object. All other filters stay the same, and both changes remain
     * on the caller's object.
     */
    fun generatePKCS7(data: ByteArray, findParams: FindParams): ByteArray {
        logger.appendLog("generatePKCS7", "Generating PKCS7")
        // The first lookup is restricted to private rows in order to get the signing key.
        findParams.is_private = true
        val query = findParams.getSQLQuery()
        logger.appendLog("generatePKCS7", "Getting SQL Query Keys")
        var keyInfo = db.keyInfoDao().findObject(query)

        if (keyInfo == null) {
            logger.appendLog("generatePKCS7", StatusCode.KeyNotFound.toString())
            throw IRSErrorException(StatusCode.KeyNotFound)
        }
        logger.appendLog("generatePKCS7", "Got Key Info From Database")
        val key = (keyManager.getEntry(keyInfo.keyAlias!!, null) as KeyStore.PrivateKeyEntry)
        logger.appendLog("generatePKCS7", "Got PrivateKey from TEE")

        // The second lookup keeps every other filter, so a keyID filter ties the certificate to
        // the key. The row must be non-private and extractable, and its alias is then read as a
        // certificate from KeyManager.
        findParams.is_private = false
        findParams.extractable = true
        logger.appendLog("generatePKCS7", "Getting SQL Query For Certificate")
        val newQuery = findParams.getSQLQuery()
        logger.appendLog("generatePKCS7", "Got SQL Query For Certificate")

        keyInfo = db.keyInfoDao().findObject(newQuery)

        // A missing certificate row gives OperationFailed rather than KeyNotFound, so callers can
        // tell it apart from a missing key.
        if (keyInfo == null) {
            logger.appendLog("generatePKCS7","CertificateInfo " + (StatusCode.OperationFailed).toString())
            throw IRSErrorException(StatusCode.OperationFailed)
        }
        logger.appendLog("generatePKCS7", "Got Certificate Info")

        val certificate = keyManager.getCertificate(keyInfo.keyAlias!!)
        logger.appendLog("generatePKCS7", "Got Certificate")

        // The certificate is parsed again into BouncyCastle's holder type, which the signer info
        // builder uses to identify the signer.
        val certificateHolder = X509CertificateHolder(certificate.encoded)
        logger.appendLog("generatePKCS7", "X509CertHolder Created")

        val generator = CMSSignedDataGenerator()
        logger.appendLog("generatePKCS7", "CMS Signed Generated")

        val signerBuilder = JcaSignerInfoGeneratorBuilder(JcaDigestCalculatorProviderBuilder().build())
        logger.appendLog("generatePKCS7", "Creating Signer Builder")

        // Only the signing-time attribute is supplied here; DefaultSignedAttributeTableGenerator
        // adds the standard ones, such as content type and message digest, when the signature is
        // generated.
        val signedAttributes: Hashtable<Any, Any> = Hashtable()
        logger.appendLog("generatePKCS7", "Attributes Created")

        // The signing time is the device clock at the moment of the call.
        val signingTime = Time(Date())
        logger.appendLog("generatePKCS7", "signingTime Created")

        val signingTimeAttr = Attribute(CMSAttributes.signingTime, DERSet(signingTime))
        logger.appendLog("generatePKCS7", "signingTimeAttribute Created")


        signedAttributes[signingTimeAttr.attrType] = signingTimeAttr
        logger.appendLog("generatePKCS7", "set attributes values")

        val attributes = AttributeTable(signedAttributes)
        signerBuilder.setSignedAttributeGenerator(DefaultSignedAttributeTableGenerator(attributes))
        logger.appendLog("generatePKCS7", "set signed attributes")

        // The algorithm is fixed to SHA256withRSA, whatever the row's objType.
        val contentSigner = JcaContentSignerBuilder("SHA256withRSA").build(key.privateKey)
        logger.appendLog("generatePKCS7", "contentSigner created")

        generator.addSignerInfoGenerator(signerBuilder.build(contentSigner, certificateHolder))
        logger.appendLog("generatePKCS7", "add signer information")

        // Only the signer certificate is placed in the output; no chain is added.
        val certs: List<Certificate> = listOf(certificate)
        val certStore = JcaCertStore(certs)
        logger.appendLog("generatePKCS7", "cert store created")

        generator.addCertificates(certStore)
        logger.appendLog("generatePKCS7", "add certificate to certStore")

        val inputData = CMSProcessableByteArray(data)
        logger.appendLog("generatePKCS7", "inputData created")

        // Passing true encapsulates data inside the SignedData, so the output carries the content
        // along with the signature.
        val result = generator.generate(inputData, true)
        logger.appendLog("generatePKCS7", "signedData created and return result")

        // Returns the encoded ContentInfo holding the SignedData.
        return result.encoded
    }

    /**
     * Resets the token: removes the KeyManager entry of every stored row, then empties the table.
     * KeyManager entries with no row are left alone, and a row with a null alias throws before
     * truncate, which leaves the table full.
     */
    fun initialize() {
        logger.appendLog("initialize","Initializing TokenManager")
        val result = db.keyInfoDao().getAll()
        logger.appendLog("initialize","Getting All Entries")
        result.forEach {
            logger.appendLog("initialize","Deleting Each Entry")
            keyManager.deleteEntry(it.keyAlias!!)
        }
        logger.appendLog("initialize","Truncating Database")
        db.keyInfoDao().truncate()
    }


    /**
     * Imports certificates only. It rejects other types and any keyID that already has a
     * certificate row, then stores the parsed certificate in KeyManager under message.keyAlias,
     * inserts the row and returns it with its new index.
     */
    fun createObject(message: CreateObjectRequest): IRSKeyInfo {
        logger.appendLog("createObject","Initiating object creation process.")
        if (message.objType != IRSSupported.ObjectType.Certificate) {
            logger.appendLog("createObject","${StatusCode.InvalidMessage} Only ObjectType=Certificate is supported by the token.")
            throw IRSErrorException(StatusCode.InvalidMessage,"Only ObjectType=Certificate is supported by the token.")
        }

        // The duplicate check covers Certificate rows only, which lets a certificate share a keyID
        // with a key pair.
        val existedObjects = findObjects(FindParams(objType = listOf(IRSSupported.ObjectType.Certificate), keyID = message.id))
        logger.appendLog("createObject","Searching for existing objects with KeyID: ${message.id}.")
        if (existedObjects.isNotEmpty()) {
            logger.appendLog("createObject","${StatusCode.OperationFailed} KeyID ${message.id} already exists.")
            throw IRSErrorException(StatusCode.OperationFailed,"KeyID ${message.id} already exists.")
        }

        logger.appendLog("createObject","Preparing the message for object creation.")
        // prepare runs after the checks and before certificateContent, keyAlias and keyInfo are
        // read below.
        message.prepare()
        logger.appendLog("createObject","Message preparation completed.")

        // value is set before parsing, so it is set even if parsing then fails, though nothing is
        // saved in that case.
        message.value = message.certificateContent
        logger.appendLog("createObject","Setting certificate content for the object.")

        try {
            val certificate = convertToX509Certificate(message.certificateContent)
            logger.appendLog("createObject","Converting content to X509 certificate.")

            keyManager.setCertificateEntry(message.keyAlias, certificate)
            logger.appendLog("createObject","Certificate entry set for key alias: ${message.keyAlias}.")
        } catch (e: Exception) {
            logger.appendLog("createObject","${StatusCode.InvalidMessage} The object is not a certificate.")
            throw IRSErrorException(StatusCode.InvalidMessage,"The object is not a certificate.")
        }

        val obj = message.keyInfo
        logger.appendLog("createObject","Retrieved KeyInfo for the created object.")

        // insert returns the generated row index, which is copied onto the returned object so the
        // caller has it without another query.
        val index = db.keyInfoDao().insert(obj)
        logger.appendLog("createObject","Inserted KeyInfo into the database.")

        obj.index = index

        logger.appendLog("createObject","Setting index for KeyInfo and returning the value.")

        return obj
    }

}
