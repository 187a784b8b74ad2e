package com.solrador.iransign.local_token.db

import androidx.room.Dao
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Access to the key_info table; IRSKeyInfoDao_Impl is its implementation.
 */
@Dao
interface IRSKeyInfoDao {
    fun getAll(): List<IRSKeyInfo>

    fun getByIndex(index: Long): IRSKeyInfo?

    fun getByKeyID(KeyID: String?): IRSKeyInfo?

    fun findObject(sqlQuery: SupportSQLiteQuery): IRSKeyInfo?

    fun findObjects(sqlQuery: SupportSQLiteQuery): List<IRSKeyInfo>

    @Throws(CloneNotSupportedException::class)
    fun insert(u: IRSKeyInfo): Long

    @Throws(CloneNotSupportedException::class)
    fun insertAll(vararg u: IRSKeyInfo): List<Long>

    @Throws(CloneNotSupportedException::class)
    fun updateObjects(u: List<IRSKeyInfo>): Int

    @Throws(CloneNotSupportedException::class)
    fun delete(u: IRSKeyInfo)

    @Throws(CloneNotSupportedException::class)
    fun setKeyID(index: Long, KeyID: String?)

    @Throws(CloneNotSupportedException::class)
    fun setKeyAlias(index: Long, alias: String?)

    @Throws(CloneNotSupportedException::class)
    fun truncate()
}
