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

    fun insert(u: IRSKeyInfo): Long

    fun insertAll(vararg u: IRSKeyInfo): List<Long>

    fun updateObjects(u: List<IRSKeyInfo>): Int

    fun delete(u: IRSKeyInfo)

    fun setKeyID(index: Long, KeyID: String?)

    fun setKeyAlias(index: Long, alias: String?)

    fun truncate()
}
