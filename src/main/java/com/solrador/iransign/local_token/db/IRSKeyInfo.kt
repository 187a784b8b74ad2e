package com.solrador.iransign.local_token.db

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as b_2
import com.solrador.iransign.local_token.IRSSupported
import com.solrador.iransign.local_token.db.binlist.OperationsBinList
import java.sql.Timestamp
import java.util.Calendar

open class IRSKeyInfo(
    @b_2("Index") var index: Long? = null,
    @b_2("KeyId") var keyID: String? = null,

    @b_2("Modifiable") var modifiable: Boolean? = true,
    @b_2("Sensitive") var sensitive: Boolean? = true,
    @b_2("Extractable") var extractable: Boolean? = false,

    @b_2("ApplicationName") var applicationName: String? = null,
    @b_2("Length") var length: Int? = null,
    @b_2("Value") var value: String? = null,
    @b_2("Label") var label: String? = null,

    @b_2("ObjType") var objType: IRSSupported.ObjectType? = null,
    @b_2("Operations") var operations: OperationsBinList? = null,

    @b_2("KeyAlias") var keyAlias: String? = null,
    @a_2(serialize = false, deserialize = false) var createTimestamp: Timestamp? =
        Timestamp(Calendar.getInstance().timeInMillis),
    @b_2("Private") var is_private: Boolean? = false
) {
  override fun toString(): String = "${javaClass.simpleName} ${GsonBuilder().create().toJson(this)}"

  /**
   * Values are single bits so operations combine into a mask; None adds nothing to a sum.
   */
  enum class Operations(val v: Int) {
    None(0),
    @b_2("1") SIGN(1 shl 0),
    @b_2("2") VERIFY(1 shl 1),
    @b_2("4") DECRYPT(1 shl 2),
    @b_2("8") ENCRYPT(1 shl 3),
    @b_2("16") WRAP(1 shl 4),
    @b_2("32") UNWRAP(1 shl 5);

    companion object {
      val PUBLIC_ALL_LIST: List<Operations> = listOf(VERIFY, ENCRYPT, WRAP)
      val PRIVATE_ALL_LIST: List<Operations> = listOf(SIGN, DECRYPT, UNWRAP)
      val AES_ALL_LIST: List<Operations> = listOf(ENCRYPT, DECRYPT, UNWRAP)

      /**
       * Summing equals OR-ing only while each list holds distinct flags, e.g. public 2+8+16 = 26,
       * private 1+4+32 = 37, AES 8+4+32 = 44. A repeated entry would count twice and corrupt the
       * mask.
       */
      val PUBLIC_ALL_VALUE = PUBLIC_ALL_LIST.sumBy { it.v }
      val PRIVATE_ALL_VALUE = PRIVATE_ALL_LIST.sumBy { it.v }
      val AES_ALL_VALUE = AES_ALL_LIST.sumBy { it.v }
    }
  }
}
