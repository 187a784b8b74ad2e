/*
 * Describes one stored key or certificate record as a Gson-mapped bean. Each field has its JSON
 * name, and all fields are nullable with defaults, so a record can be built or parsed from any
 * subset of them. Operations gives the bit flags for allowed key uses, with precomputed masks for
 * public, private and AES keys.
 */
package com.solrador.iransign.local_token.db

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.solrador.iransign.local_token.IRSSupported
import com.solrador.iransign.local_token.db.binlist.OperationsBinList
import java.sql.Timestamp
import java.util.Calendar

/**
 * The timestamp default is taken when the object is constructed. The flags default to modifiable,
 * sensitive, not extractable and not private.
 */
open class IRSKeyInfo(
    @SerializedName("Index") var index: Long? = null,
    @SerializedName("KeyId") var keyID: String? = null,

    @SerializedName("Modifiable") var modifiable: Boolean? = true,
    @SerializedName("Sensitive") var sensitive: Boolean? = true,
    @SerializedName("Extractable") var extractable: Boolean? = false,

    @SerializedName("ApplicationName") var applicationName: String? = null,
    @SerializedName("Length") var length: Int? = null,
    @SerializedName("Value") var value: String? = null,
    @SerializedName("Label") var label: String? = null,

    @SerializedName("ObjType") var objType: IRSSupported.ObjectType? = null,
    @SerializedName("Operations") var operations: OperationsBinList? = null,

    @SerializedName("KeyAlias") var keyAlias: String? = null,
    @Expose(serialize = false, deserialize = false) var createTimestamp: Timestamp? =
        Timestamp(Calendar.getInstance().timeInMillis),
    @SerializedName("Private") var is_private: Boolean? = false
) {
  override fun toString(): String = "${javaClass.simpleName} ${GsonBuilder().create().toJson(this)}"

  /**
   * None is 0 and has no SerializedName, so Gson writes it by name.
   */
  enum class Operations(val v: Int) {
    None(0),
    @SerializedName("1") SIGN(1 shl 0),
    @SerializedName("2") VERIFY(1 shl 1),
    @SerializedName("4") DECRYPT(1 shl 2),
    @SerializedName("8") ENCRYPT(1 shl 3),
    @SerializedName("16") WRAP(1 shl 4),
    @SerializedName("32") UNWRAP(1 shl 5);

    companion object {
      val PUBLIC_ALL_LIST: List<Operations> = listOf(VERIFY, ENCRYPT, WRAP)
      val PRIVATE_ALL_LIST: List<Operations> = listOf(SIGN, DECRYPT, UNWRAP)
      val AES_ALL_LIST: List<Operations> = listOf(ENCRYPT, DECRYPT, UNWRAP)

      /**
       * The flags are distinct bits, so each sum equals their bitwise OR: public 2+8+16=26,
       * private 1+4+32=37, AES 8+4+32=44.
       */
      val PUBLIC_ALL_VALUE = PUBLIC_ALL_LIST.sumBy { it.v }
      val PRIVATE_ALL_VALUE = PRIVATE_ALL_LIST.sumBy { it.v }
      val AES_ALL_VALUE = AES_ALL_LIST.sumBy { it.v }
    }
  }
}
