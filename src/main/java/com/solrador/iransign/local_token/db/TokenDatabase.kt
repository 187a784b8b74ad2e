/*
 * Declares the Room database that stores IRSKeyInfo rows and exposes their DAO.
 */
package com.solrador.iransign.local_token.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [IRSKeyInfo::class], version = 1, exportSchema = false)
abstract class TokenDatabase: RoomDatabase() {

    abstract fun keyInfoDao(): IRSKeyInfoDao

    companion object {

        const val DB_NAME = "irs_token_db"

        /**
         * Builds a new instance on every call, so callers must keep a single shared instance
         * themselves.
         */
        fun getDatabase(appContext: Context): TokenDatabase {

            val appContext = appContext.applicationContext

            return Room.databaseBuilder(
                appContext,
                TokenDatabase::class.java,
                DB_NAME
            ).build()

        }
    }
}
