/*
 * Holds the attributes of a key or certificate object as nullable fields, filled by the
 * constructor or the setters. prepare() must run before getKeyInfo. It rejects missing required
 * fields, fills defaults, and sets createTimestamp and keyAlias, whose getters throw
 * UninitializedPropertyAccessException until then. getKeyInfo copies the fields into an IRSKeyInfo
 * with the operations wrapped in OperationsBinList. getCertificateContent strips the PEM armor
 * from value, and getX509Certificate parses that result.
 */
package com.solrador.iransign.local_token.models;

import com.solrador.iransign.local_token.IRSSupported;
import com.solrador.iransign.local_token.db.IRSKeyInfo;
import com.solrador.iransign.local_token.db.binlist.OperationsBinList;
import com.solrador.iransign.local_token.utils.UtilsKt;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CreateObjectRequest {
    private String id;
    private Boolean modifiable;
    private String applicationName;
    private List<? extends IRSKeyInfo.Operations> operations;
    private String label;
    private String value;
    private IRSSupported.ObjectType objType;
    private Boolean is_private;
    private Boolean extractable;
    private Boolean sensitive;
    private String modulus;
    private String privateExponent;
    private String ecParams;
    private String ecPoint;
    private boolean isPrepared;
    /**
     * Set by prepare or by its setter. The getter throws UninitializedPropertyAccessException
     * while it is null.
     */
    public Timestamp createTimestamp;
    public String keyAlias;
      public final String getApplicationName() {
        return this.applicationName;
    }

    public final void setApplicationName(String str) {
        this.applicationName = str;
    }



    /**
     * prepare throws when this is still null, so it has no default.
     */
    public final Boolean is_private() {
        return this.is_private;
    }

    public final void set_private(Boolean bool) {
        this.is_private = bool;
    }

    public final String getModulus() {
        return this.modulus;
    }

    public final void setModulus(String str) {
        this.modulus = str;
    }

    public final String getPrivateExponent() {
        return this.privateExponent;
    }

    public final void setPrivateExponent(String str) {
        this.privateExponent = str;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String str) {
        this.value = str;
    }

    public final Boolean getModifiable() {
        return this.modifiable;
    }

    public final void setModifiable(Boolean bool) {
        this.modifiable = bool;
    }

    /**
     * An unchecked cast of the stored list. No copy is made, so changes made through the returned
     * list reach this request.
     */
    public final List<IRSKeyInfo.Operations> getOperations() {
        return (List<IRSKeyInfo.Operations>) this.operations;
    }

    public final void setOperations(List<? extends IRSKeyInfo.Operations> list) {
        this.operations = list;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final IRSSupported.ObjectType getObjType() {
        return this.objType;
    }

    public final void setObjType(IRSSupported.ObjectType objectType) {
        this.objType = objectType;
    }

    public final Boolean getExtractable() {
        return this.extractable;
    }

    public final void setExtractable(Boolean bool) {
        this.extractable = bool;
    }


    public final Boolean getSensitive() {
        return this.sensitive;
    }

    public final void setSensitive(Boolean bool) {
        this.sensitive = bool;
    }

    public final String getEcParams() {
        return this.ecParams;
    }

    public final void setEcParams(String str) {
        this.ecParams = str;
    }

    public final String getEcPoint() {
        return this.ecPoint;
    }

    public final void setEcPoint(String str) {
        this.ecPoint = str;
    }

    public final Timestamp getCreateTimestamp() {
        Timestamp timestamp = this.createTimestamp;
        if (timestamp != null) {
            return timestamp;
        }
        Intrinsics.throwUninitializedPropertyAccessException("createTimestamp");
        throw null;
    }

    public final void setCreateTimestamp(Timestamp timestamp) {
        Intrinsics.checkNotNullParameter(timestamp, "<set-?>");
        this.createTimestamp = timestamp;
    }

    public final String getKeyAlias() {
        String str = this.keyAlias;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("keyAlias");
        throw null;
    }

    public final void setKeyAlias(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.keyAlias = str;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String str) {
        this.id = str;
    }


    /**
     * Nothing is checked here, and every field may be null until prepare runs.
     */
    public CreateObjectRequest(String id,Boolean modifiable,String applicationName,List<? extends IRSKeyInfo.Operations> operations,String label,String value,IRSSupported.ObjectType objType,Boolean is_private,Boolean extractable,Boolean sensitive,String modulus,String privateExponent,String ecParams,String ecPoint){
        this.id = id;
        this.modifiable = modifiable;
        this.applicationName = applicationName;
        this.operations = operations;
        this.label = label;
        this.value = value;
        this.objType = objType;
        this.is_private = is_private;
        this.extractable = extractable;
        this.sensitive = sensitive;
        this.modulus = modulus;
        this.privateExponent = privateExponent;
        this.ecParams = ecParams;
        this.ecPoint = ecPoint;
    }
    public final void prepare() {

        //set default values
        // modifiable defaults to true and is set before the checks, so it keeps that default even
        // when a check throws.
        this.modifiable = this.modifiable != null ? this.modifiable : true;
        // The checks run in this order, and the first null found is the one reported.
        // applicationName, label, modulus, privateExponent, ecParams and ecPoint may stay null.
        if (this.id == null) {
            throw new NullPointerException("Id cannot be null");
        } else if (this.operations == null) {
            throw new NullPointerException("Operations cannot be null");
        } else if (this.value == null) {
            throw new NullPointerException("Value cannot be null");
        } else if (this.objType == null) {
            throw new NullPointerException("ObjectType cannot be null");
        } else if (this.is_private == null) {
            throw new NullPointerException("Private cannot be null");
        } else {
            // sensitive defaults to true and extractable to false, but only when left null;
            // explicit values are kept.
            this.sensitive = this.sensitive != null ? this.sensitive : true;
            this.extractable = this.extractable != null ? this.extractable : false;
            // Calling prepare again replaces the timestamp and, with it, the alias.
            setCreateTimestamp(new Timestamp(Calendar.getInstance().getTimeInMillis()));

            // The alias is the prefix plus the timestamp in epoch milliseconds, so a time of 1234
            // ms gives "IRS-1234".
            setKeyAlias("IRS-" + getCreateTimestamp().getTime());
            this.isPrepared = true;
        }
    }

    public final X509Certificate getX509Certificate() throws CertificateException {
        // Parsing works on the armor-free body from getCertificateContent, and a failure surfaces
        // as CertificateException.
        return UtilsKt.convertToX509Certificate(getCertificateContent());
    }

    public final String getCertificateContent() {
        // objType must be set even though only value is read below. If either is null, these
        // checks throw.
        Intrinsics.checkNotNull(this.objType);
        String certificateContent = this.value;
        Intrinsics.checkNotNull(certificateContent);
        // A missing BEGIN marker keeps the whole string, and a missing END marker keeps everything
        // after BEGIN, so bare base64 also passes through.
        String body = StringsKt.substringAfter(certificateContent, "-----BEGIN CERTIFICATE-----", certificateContent);
        String cert = StringsKt.substringBefore(body, "-----END CERTIFICATE-----", body);
        // Only tabs and line feeds are removed. "\nAAAA\nBBBB\n" between the markers becomes
        // "AAAABBBB", while spaces and carriage returns stay.
        return Pattern.compile("[\t\n]").matcher(cert).replaceAll("");
    }



    /**
     * prepare must have run, since getKeyAlias and getCreateTimestamp throw otherwise. The
     * operations list is wrapped in OperationsBinList, the other fields are passed as they stand,
     * and two slots receive null.
     */
    public final IRSKeyInfo getKeyInfo() {
        List<? extends IRSKeyInfo.Operations> operations = this.operations;
        Intrinsics.checkNotNull(operations);
        return new IRSKeyInfo(
                null,
                this.id,
                this.modifiable,
                this.sensitive,
                this.extractable,
                this.applicationName,
                null,
                this.value,
                this.label,
                this.objType,
                new OperationsBinList(operations),
                getKeyAlias(),
                getCreateTimestamp(),
                this.is_private
        );
    }
}
