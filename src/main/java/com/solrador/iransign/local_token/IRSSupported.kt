/*
 * Collects the fixed choices the local token works with: the key store provider, stored object
 * kinds, hashes, paddings, key algorithms with their key-generation parameter specs, and signature
 * mechanisms. SignMech ties an Algorithm, an optional HashType and an optional SignPadding
 * together. Its code property turns that triple into a JCA signature name, and getValue goes the
 * other way by rebuilding a constant name. The parameter spec classes extend the JDK spec types,
 * so their shared instances can be passed wherever those types are accepted.
 */
package com.solrador.iransign.local_token

import com.google.gson.annotations.SerializedName
import java.math.BigInteger
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.security.spec.RSAKeyGenParameterSpec

class IRSSupported {
  enum class KeyStoreProvider(val provider: String) {
    ANDROID("AndroidKeyStore");
  }
  /**
   * Each constant is its own bit (1, 2, 4, 8, 16), so kinds can be combined into one mask; the
   * SerializedName strings repeat those numbers, so Gson writes and reads the number rather than
   * the name.
   */
  enum class ObjectType(val v: Int) {
    @SerializedName("1") ECC_PRV(1 shl 0),
    @SerializedName("2") ECC_PUB(1 shl 1),
    @SerializedName("4") RSA_PRV(1 shl 2),
    @SerializedName("8") RSA_PUB(1 shl 3),
    @SerializedName("16") Certificate(1 shl 4);
  }
  enum class HashType(val code: String) {
    SHA1("SHA-1"),
    SHA224("SHA-224"),
    SHA256("SHA-256"),
    SHA384("SHA-384"),
    SHA512("SHA-512")
  }
  enum class SignPadding(val code: String) {
    PKCS("PKCS1"),
    PSS("PSS")
  }
  enum class Algorithm(val type: String) {
    @SerializedName("1") RSA("RSA"),
    @SerializedName("2") EC("EC"),
    @SerializedName("3") AES("AES");

    interface IRSParamSpec {
      @Suppress("IMPLICIT_CAST_TO_ANY")
      companion object {
        /**
         * Each call returns a new default spec: RSA gives a 2048-bit key with public exponent
         * 65537, and EC gives curve P-256.
         */
        fun getByAlgoType(algorithm: Algorithm): AlgorithmParameterSpec =
          when (algorithm) {
            Algorithm.RSA -> RSAParamSpec()
            Algorithm.EC  -> ECParamSpec()
            else -> TODO("NotImplement!")
          }
      }
    }

    class RSAParamSpec(keysize: Int = DEFAULT_RSA_KEYSIZE) :
      RSAKeyGenParameterSpec(keysize, RSA_PUBLIC_EXPONENT) {
      /**
       * The shared instances below are built while the companion initializes and read
       * RSA_PUBLIC_EXPONENT, so they must stay declared after it.
       */
      companion object {
        val TYPE = RSA
        val RSA_PUBLIC_EXPONENT: BigInteger = BigInteger.valueOf(65537)
        val DEFAULT_RSA_KEYSIZE: Int = 2048
        val RSA_1024: RSAParamSpec = RSAParamSpec(1024)
        val RSA_2048: RSAParamSpec = RSAParamSpec(2048)
        val RSA_3072: RSAParamSpec = RSAParamSpec(3072)
        val RSA_4096: RSAParamSpec = RSAParamSpec(4096)
      }
    }

    class ECParamSpec(curveName: String = DEFAULT_EC_CURVENAME) : ECGenParameterSpec(curveName) {
      companion object {
        val TYPE = EC
        val DEFAULT_EC_CURVENAME: String = "P-256"
        val EC_P256: ECParamSpec = ECParamSpec("P-256")
        val EC_P224: ECParamSpec = ECParamSpec("P-224")
        val EC_P384: ECParamSpec = ECParamSpec("P-384")
        val EC_P521: ECParamSpec = ECParamSpec("P-521")
      }
    }

    /**
     * Has no state of its own; AES key sizes in bits are given as plain Int constants instead.
     */
    class AESParamSpec : AlgorithmParameterSpec {
      companion object {
        val TYPE = AES
        val DEFAULT_AES_KEYSIZE: Int = 256
        val AES_128: Int = 128
        val AES_192: Int = 192
        val AES_256: Int = 256
      }
    }
  }
  /**
   * Hash and padding are null for the raw mechanisms RSA_PKCS and ECDSA, and EC constants never
   * set a padding; only those two constants carry SerializedName numbers, so all others serialize
   * under their names.
   */
  enum class SignMech(
    val algorithm: Algorithm,
    val hash: HashType?,
    val padding: SignPadding? = null
  ) {
    SHA1_RSA_PKCS(Algorithm.RSA, HashType.SHA1, SignPadding.PKCS),
    SHA224_RSA_PKCS(Algorithm.RSA, HashType.SHA224, SignPadding.PKCS),
    SHA256_RSA_PKCS(Algorithm.RSA, HashType.SHA256, SignPadding.PKCS),
    SHA384_RSA_PKCS(Algorithm.RSA, HashType.SHA384, SignPadding.PKCS),
    SHA512_RSA_PKCS(Algorithm.RSA, HashType.SHA512, SignPadding.PKCS),
    @SerializedName("2")
    RSA_PKCS(Algorithm.RSA, null, null),
    SHA1_RSA_PKCS_PSS(Algorithm.RSA, HashType.SHA1, SignPadding.PSS),
    SHA224_RSA_PKCS_PSS(Algorithm.RSA, HashType.SHA224, SignPadding.PSS),
    SHA256_RSA_PKCS_PSS(Algorithm.RSA, HashType.SHA256, SignPadding.PSS),
    SHA384_RSA_PKCS_PSS(Algorithm.RSA, HashType.SHA384, SignPadding.PSS),
    SHA512_RSA_PKCS_PSS(Algorithm.RSA, HashType.SHA512, SignPadding.PSS),

    ECDSA_SHA1(Algorithm.EC, HashType.SHA1),
    ECDSA_SHA224(Algorithm.EC, HashType.SHA224),
    ECDSA_SHA256(Algorithm.EC, HashType.SHA256),
    ECDSA_SHA384(Algorithm.EC, HashType.SHA384),
    ECDSA_SHA512(Algorithm.EC, HashType.SHA512),
    @SerializedName("0")
    ECDSA(Algorithm.EC, null),
    ;

    // Signature algorithm name, e.g. SHA256withRSA/PSS, NONEwithECDSA
    val code: String
      get() = "${hash?.name ?: "NONE"}with${if (algorithm == Algorithm.RSA) algorithm.type + if (padding == SignPadding.PSS) "/PSS" else "" else "ECDSA"}"

    /**
     * EC gives ECDSA plus an optional _HASH suffix, and any other algorithm gives an optional
     * HASH_ prefix plus RSA_PKCS, adding _PSS only for PSS, so a null padding means PKCS. For
     * example, RSA with SHA384 and PSS builds SHA384_RSA_PKCS_PSS. RSA with no hash and PSS builds
     * RSA_PKCS_PSS, which is not a constant, so valueOf throws IllegalArgumentException.
     */
    companion object {
      // Builds the constant name, e.g. ECDSA_SHA256 or SHA256_RSA_PKCS_PSS
      fun getValue(algorithm: Algorithm, type: HashType? = null, padding: SignPadding? = null): SignMech =
        valueOf(
          if (algorithm == Algorithm.EC) "ECDSA${if(type != null) "_${type.name}" else ""}"
          else "${if (type != null) "${type.name}_" else ""}${"RSA_PKCS${if(padding == SignPadding.PSS) "_PSS" else ""}"}"
        )
    }
  }
}
