/*
 * Builds a Room query that reads rows from a key table, filtered by whichever FindParams fields
 * are set. Each non-null field adds one condition, and all conditions are joined with AND. Text
 * fields are passed as bound arguments. Booleans, numbers and enum lists are written straight into
 * the SQL text. If no field is set, the query selects every row.
 */
package com.solrador.iransign.local_token.db

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.solrador.iransign.local_token.IRSSupported

class FindParams (
    var modifiable:Boolean? = null,
    var keyID: String? = null,
    var applicationName: String? = null,
    var operations: List<IRSKeyInfo.Operations>? = null,
    var label: String? = null,
    var length: Int? = null,
    var value: String? = null,
    var keyAlias: String? = null,
    var index: Int? = null,
    var objType: List<IRSSupported.ObjectType>? = null,
    var is_private: Boolean? = null,
    var extractable: Boolean? = null,
    var sensitive: Boolean? = null,
)
{


        /**
         * For example, keyID = "k1" and length = 2048 give SELECT * FROM key_info WHERE keyID = ?
         * AND length = 2048, with args [k1].
         */
        fun getSQLQuery(table: String = "key_info"): SupportSQLiteQuery {

            val query = "SELECT * FROM $table"
            var where: MutableList<String> = mutableListOf()
            // Bound values are added in the same order as their ? placeholders are added to where,
            // which is the order SQLite binds them.
            val args: MutableList<Any> = mutableListOf()

            // The !! is needed because the fields are mutable vars, so Kotlin cannot smart-cast
            // them after the null check.
            if (modifiable != null)
                where.add("modifiable = ${modifiable!!.boolToInt()}")

            // A text value spelled "null" (any case) is treated as no filter
            if (keyID != null && keyID!!.lowercase() != "null") {
                where.add("keyID = ?")
                args.add(keyID!!)
            }

            if (applicationName != null && applicationName!!.lowercase() != "null") {
                where.add("applicationName = ?")
                args.add(applicationName!!)
            }

            // An enum list becomes an IN list of each entry's v value.
            if (operations != null)
                where.add("""operations IN (${operations!!.map { it.v }.joinToString(",")})""")

            if (label != null && label!!.lowercase() != "null") {
                    where.add("label = ?")
                    args.add(label!!)
            }

            if (length != null)
                where.add("length = $length")

            if (value != null && value!!.lowercase() != "null") {
                where.add("value = ?")
                args.add(value!!)
            }

            if (keyAlias != null && keyAlias!!.lowercase() != "null") {
                where.add("keyAlias = ?")
                args.add(keyAlias!!)
            }

            // The backticks are needed because INDEX is an SQL keyword.
            if (index != null)
                where.add("`index` = $index")

            if (objType != null)
                where.add("""objType IN (${objType!!.map { it.v }.joinToString(",")})""")

            if (is_private != null)
                where.add("is_private = ${is_private!!.boolToInt()}")

            if (extractable != null)
                where.add("extractable = ${extractable!!.boolToInt()}")

            if (sensitive != null)
                where.add("sensitive = ${sensitive!!.boolToInt()}")


            val finalQuery: String
            if (where.isNotEmpty())
                finalQuery = "$query WHERE ${where.joinToString(" AND ")}"
            else
                finalQuery = query
            return SimpleSQLiteQuery(finalQuery, args.toTypedArray())
        }

    /**
     * This matches Room's storage of Booleans as INTEGER 1 or 0.
     */
    private fun Boolean.boolToInt(): Int {
        return if (this) 1 else 0
    }

}
