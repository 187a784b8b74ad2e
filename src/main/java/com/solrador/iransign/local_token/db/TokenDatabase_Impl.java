package com.solrador.iransign.local_token.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The database class Room's processor would generate for TokenDatabase; Room.databaseBuilder loads
 * it by this name. key_info holds the 14 columns that IRSKeyInfoDao_Impl binds, `index` its
 * auto-increment key.
 */
public final class TokenDatabase_Impl extends TokenDatabase {
   private volatile IRSKeyInfoDao _iRSKeyInfoDao;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(final SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `key_info` (`index` INTEGER PRIMARY KEY AUTOINCREMENT, `keyID` TEXT, `modifiable` INTEGER, `sensitive` INTEGER, `extractable` INTEGER, `applicationName` TEXT, `length` INTEGER, `value` TEXT, `label` TEXT, `objType` INTEGER NOT NULL, `operations` INTEGER NOT NULL, `keyAlias` TEXT, `createTimestamp` INTEGER, `is_private` INTEGER)");
         }

         @Override
         public void dropAllTables(final SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `key_info`");
         }

         @Override
         public void onCreate(final SupportSQLiteDatabase db) {
         }

         @Override
         public void onOpen(final SupportSQLiteDatabase db) {
            mDatabase = db;
            internalInitInvalidationTracker(db);
         }
      }, "key_info-1");
      return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
              .name(config.name).callback(_openCallback).build());
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "key_info");
   }

   @Override
   public void clearAllTables() {
      getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `key_info`");
   }

   @Override
   public IRSKeyInfoDao keyInfoDao() {
      if (_iRSKeyInfoDao == null) {
         synchronized (this) {
            if (_iRSKeyInfoDao == null) {
               _iRSKeyInfoDao = new IRSKeyInfoDao_Impl(this);
            }
         }
      }
      return _iRSKeyInfoDao;
   }
}
