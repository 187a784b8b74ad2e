/*
 * Implements the IRSKeyInfoDao contract on a Room database, mapping IRSKeyInfo objects to and from
 * the fourteen-column key_info table. The constructor prepares several pieces: an insertion
 * adapter, two adapters that delete or update a row matched by its `index` column, and three
 * reusable statements that change keyID, change keyAlias or clear the table. Each write method
 * runs inside a database transaction that is marked successful only after its statement returns,
 * so a thrown exception rolls the work back. Read methods turn cursor rows into IRSKeyInfo
 * objects. They translate 0/1 integers into Booleans and pass objType, operations and
 * createTimestamp through the three converter fields, which reads and writes share.
 */
package com.solrador.iransign.local_token.db;

import android.database.Cursor;

import com.solrador.iransign.local_token.IRSSupported;
import com.solrador.iransign.local_token.db.binlist.OperationsBinList;
import com.solrador.iransign.local_token.db.converters.ObjectTypeConverter;
import com.solrador.iransign.local_token.db.converters.OperationsBinListConverter;
import com.solrador.iransign.local_token.db.converters.TimestampConverter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every public database operation first calls assertNotSuspendingTransaction on the shared
 * RoomDatabase. It then either runs a prepared adapter or statement inside a transaction, or runs
 * a query whose cursor is closed in a finally block, so a failure while mapping rows still frees
 * it.
 */
public final class IRSKeyInfoDao_Impl implements IRSKeyInfoDao {
   /**
    * Database handle shared by every adapter, statement and query below; every transaction here
    * begins and ends on it.
    */
   private final RoomDatabase __db;

   /**
    * Writes a whole IRSKeyInfo as a new row; with OR ABORT, a constraint clash aborts the
    * statement rather than replacing the existing row.
    */
   private final EntityInsertionAdapter __insertionAdapterOfIRSKeyInfo;

   /**
    * Deletes rows matched only by `index`; the other fields of the passed object play no part.
    */
   private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIRSKeyInfo;

   /**
    * Rewrites all fourteen columns of the row whose `index` equals the object's index, `index`
    * itself included.
    */
   private final EntityDeletionOrUpdateAdapter __updateAdapterOfIRSKeyInfo;

   /**
    * Reusable single-column updates; each call acquires, binds, runs and releases the statement,
    * so its bindings are set fresh every time.
    */
   private final SharedSQLiteStatement __preparedStmtOfSetKeyID;

   private final SharedSQLiteStatement __preparedStmtOfSetKeyAlias;

   /**
    * Deletes every row of key_info, as the statement has no WHERE clause.
    */
   private final SharedSQLiteStatement __preparedStmtOfTruncate;

   /**
    * Converter instances used both when binding writes and when mapping read rows, so the same
    * objects encode and decode these three columns.
    */
   final ObjectTypeConverter __objectTypeConverter = new ObjectTypeConverter();

   final OperationsBinListConverter __operationsBinListConverter = new OperationsBinListConverter();

   final TimestampConverter __timestampConverter = new TimestampConverter();

   /**
    * Builds all adapters and statements up front; nothing is executed against the database here.
    */
   public IRSKeyInfoDao_Impl(final RoomDatabase __db) {
      this.__db = __db;
      // The field is assigned before the null check, but a null database still throws here with
      // the parameter name "database", so no instance is ever returned with a null handle.
      Intrinsics.checkNotNullParameter(__db, "database");
      this.__insertionAdapterOfIRSKeyInfo = new EntityInsertionAdapter(__db) {
         @Override
         public String createQuery() {
            // The column order in this list fixes bind positions 1 to 14 used by bind below;
            // adding or reordering a column means changing both together.
            return "INSERT OR ABORT INTO `key_info` (`index`,`keyID`,`modifiable`,`sensitive`,`extractable`,`applicationName`,`length`,`value`,`label`,`objType`,`operations`,`keyAlias`,`createTimestamp`,`is_private`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Untyped entry point called by the adapter base class; it casts and forwards to the
         // typed overload, so an object of any other type throws ClassCastException.
         @Override
         public void bind(final SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (IRSKeyInfo)entity);
         }

         public void bind(final SupportSQLiteStatement statement, final IRSKeyInfo entity) {
            // Every nullable field follows the same rule: a null Java value becomes SQL NULL,
            // otherwise the value is bound at its fixed position.
            if (entity.getIndex() == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.getIndex());
            }

            if (entity.getKeyID() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getKeyID());
            }

            // Booleans are stored as integers: true becomes 1, false becomes 0 and null stays
            // NULL, so a three-state Boolean survives a round trip.
            Integer _tmp = entity.getModifiable() == null ? null : (entity.getModifiable() ? 1 : 0);
            if (_tmp == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, _tmp);
            }

            _tmp = entity.getSensitive() == null ? null : (entity.getSensitive() ? 1 : 0);
            if (_tmp == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, _tmp);
            }

            _tmp = entity.getExtractable() == null ? null : (entity.getExtractable() ? 1 : 0);
            if (_tmp == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, _tmp);
            }

            if (entity.getApplicationName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getApplicationName());
            }

            if (entity.getLength() == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, entity.getLength());
            }

            if (entity.getValue() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getValue());
            }

            if (entity.getLabel() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getLabel());
            }

            // objType and operations are bound without a null check because each converter returns
            // a primitive int; how a null field becomes that int is left to the converter.
            int _tmp_1 = IRSKeyInfoDao_Impl.this.__objectTypeConverter.fromObjectType(entity.getObjType());
            statement.bindLong(10, _tmp_1);
            int _tmp_2 = IRSKeyInfoDao_Impl.this.__operationsBinListConverter.fromOperationsBinList(entity.getOperations());
            statement.bindLong(11, _tmp_2);
            if (entity.getKeyAlias() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, entity.getKeyAlias());
            }

            // The converter yields a nullable Long, so a missing timestamp is stored as NULL
            // rather than as a number.
            Long _tmp_3 = IRSKeyInfoDao_Impl.this.__timestampConverter.dateToTimestamp(entity.getCreateTimestamp());
            if (_tmp_3 == null) {
               statement.bindNull(13);
            } else {
               statement.bindLong(13, _tmp_3);
            }

            // is_private reuses the _tmp holder and follows the same 1/0/NULL rule as the other
            // flags.
            _tmp = entity.is_private() == null ? null : (entity.is_private() ? 1 : 0);
            if (_tmp == null) {
               statement.bindNull(14);
            } else {
               statement.bindLong(14, _tmp);
            }

         }
      };
      // Only position 1 is bound; if the entity's index is null, the WHERE clause compares with
      // NULL, which in SQL matches no row, so nothing is deleted.
      this.__deletionAdapterOfIRSKeyInfo = new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         public String createQuery() {
            // Only the key column appears in the WHERE clause, so two objects with the same index
            // delete the same row whatever their other fields hold.
            return "DELETE FROM `key_info` WHERE `index` = ?";
         }

         @Override
         public void bind(final SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (IRSKeyInfo)entity);
         }

         public void bind(final SupportSQLiteStatement statement, final IRSKeyInfo entity) {
            if (entity.getIndex() == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.getIndex());
            }

         }
      };
      this.__updateAdapterOfIRSKeyInfo = new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         public String createQuery() {
            // Fifteen placeholders: positions 1 to 14 set the columns in the same order as the
            // insert, and position 15 is the WHERE key.
            return "UPDATE OR ABORT `key_info` SET `index` = ?,`keyID` = ?,`modifiable` = ?,`sensitive` = ?,`extractable` = ?,`applicationName` = ?,`length` = ?,`value` = ?,`label` = ?,`objType` = ?,`operations` = ?,`keyAlias` = ?,`createTimestamp` = ?,`is_private` = ? WHERE `index` = ?";
         }

         @Override
         public void bind(final SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (IRSKeyInfo)entity);
         }

         // Positions 1 to 14 mirror the insertion adapter's bind exactly; only position 15 is
         // extra.
         public void bind(final SupportSQLiteStatement statement, final IRSKeyInfo entity) {
            if (entity.getIndex() == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, entity.getIndex());
            }

            if (entity.getKeyID() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getKeyID());
            }

            Integer _tmp = entity.getModifiable() == null ? null : (entity.getModifiable() ? 1 : 0);
            if (_tmp == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, _tmp);
            }

            _tmp = entity.getSensitive() == null ? null : (entity.getSensitive() ? 1 : 0);
            if (_tmp == null) {
               statement.bindNull(4);
            } else {
               statement.bindLong(4, _tmp);
            }

            _tmp = entity.getExtractable() == null ? null : (entity.getExtractable() ? 1 : 0);
            if (_tmp == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, _tmp);
            }

            if (entity.getApplicationName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getApplicationName());
            }

            if (entity.getLength() == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, entity.getLength());
            }

            if (entity.getValue() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getValue());
            }

            if (entity.getLabel() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getLabel());
            }

            int _tmp_1 = IRSKeyInfoDao_Impl.this.__objectTypeConverter.fromObjectType(entity.getObjType());
            statement.bindLong(10, _tmp_1);
            int _tmp_2 = IRSKeyInfoDao_Impl.this.__operationsBinListConverter.fromOperationsBinList(entity.getOperations());
            statement.bindLong(11, _tmp_2);
            if (entity.getKeyAlias() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, entity.getKeyAlias());
            }

            Long _tmp_3 = IRSKeyInfoDao_Impl.this.__timestampConverter.dateToTimestamp(entity.getCreateTimestamp());
            if (_tmp_3 == null) {
               statement.bindNull(13);
            } else {
               statement.bindLong(13, _tmp_3);
            }

            _tmp = entity.is_private() == null ? null : (entity.is_private() ? 1 : 0);
            if (_tmp == null) {
               statement.bindNull(14);
            } else {
               statement.bindLong(14, _tmp);
            }

            // The index is bound a second time for the WHERE clause; because position 1 sets
            // `index` to that same value, the row keeps its key. A null index matches no row, so
            // that entity counts zero.
            if (entity.getIndex() == null) {
               statement.bindNull(15);
            } else {
               statement.bindLong(15, entity.getIndex());
            }

         }
      };
      // `index` is quoted with backticks because INDEX is an SQL keyword; every query in this
      // class that names that column quotes it the same way.
      this.__preparedStmtOfSetKeyID = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE key_info SET keyID = ? WHERE `index` = ?";
         }
      };
      this.__preparedStmtOfSetKeyAlias = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE key_info SET keyAlias = ? WHERE `index` = ?";
         }
      };
      this.__preparedStmtOfTruncate = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM key_info";
         }
      };
   }

   /**
    * Returns an empty list because the three converters are created directly as fields of this
    * class rather than supplied from outside.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Deletes the row with the same index as u inside its own transaction; endTransaction in
    * finally commits only when setTransactionSuccessful was reached, and otherwise rolls the
    * delete back.
    */
   @Override
   public void delete(final IRSKeyInfo u) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__deletionAdapterOfIRSKeyInfo.handle(u);
         // Reached only if handle returned normally; when handle throws, this call is skipped and
         // endTransaction rolls back.
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Runs a caller-built query and maps only its first row, returning null when the query yields
    * no rows; later rows are ignored. Columns absent from the result are left null by the row
    * mapper, so a query selecting only some columns still works.
    */
   @Override
   public IRSKeyInfo findObject(final SupportSQLiteQuery sqlQuery) {
      this.__db.assertNotSuspendingTransaction();
      // The query runs exactly as given; no arguments are bound here, so the caller's query must
      // carry its own bindings.
      Cursor _cursor = DBUtil.query(this.__db, sqlQuery, false);

      try {
         IRSKeyInfo _result;
         // moveToFirst returns false on an empty result, which is the only case that yields null.
         if (_cursor.moveToFirst()) {
            _result = this.__entityCursorConverter_comPediIransignLocalTokenDbIRSKeyInfo(_cursor);
         } else {
            _result = null;
         }

         return _result;
      } finally {
         _cursor.close();
      }
   }

   /**
    * Works like findObject but maps every row in cursor order; an empty result gives an empty
    * list, never null.
    */
   @Override
   public List<IRSKeyInfo> findObjects(final SupportSQLiteQuery sqlQuery) {
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, sqlQuery, false);

      try {
         // Sized to the row count so the list does not grow while rows are added.
         ArrayList<IRSKeyInfo> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            IRSKeyInfo _item = this.__entityCursorConverter_comPediIransignLocalTokenDbIRSKeyInfo(_cursor);
            _result.add(_item);
         }

         return _result;
      } finally {
         _cursor.close();
      }
   }

   /**
    * Reads every row with a fixed SELECT *. Unlike findObjects, it resolves column positions once
    * with getColumnIndexOrThrow, so a missing column throws instead of being read as null.
    */
   @Override
   public List<IRSKeyInfo> getAll() {
      String _sql = "SELECT * FROM key_info";
      // No arguments are bound; the pooled query object is handed back in the finally block
      // through release.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false);

      try {
         // Column positions are looked up by name once before the loop and reused for every row;
         // for example, if `index` is column 0, every row reads it from position 0.
         int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
         int _cursorIndexOfKeyID = CursorUtil.getColumnIndexOrThrow(_cursor, "keyID");
         int _cursorIndexOfModifiable = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiable");
         int _cursorIndexOfSensitive = CursorUtil.getColumnIndexOrThrow(_cursor, "sensitive");
         int _cursorIndexOfExtractable = CursorUtil.getColumnIndexOrThrow(_cursor, "extractable");
         int _cursorIndexOfApplicationName = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationName");
         int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
         int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
         int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
         int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "objType");
         int _cursorIndexOfOperations = CursorUtil.getColumnIndexOrThrow(_cursor, "operations");
         int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "keyAlias");
         int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimestamp");
         int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_private");
         List<IRSKeyInfo> _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            Long _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
               _tmpIndex = null;
            } else {
               _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            }

            String _tmpKeyID;
            if (_cursor.isNull(_cursorIndexOfKeyID)) {
               _tmpKeyID = null;
            } else {
               _tmpKeyID = _cursor.getString(_cursorIndexOfKeyID);
            }

            // Flags are read as a nullable Integer first and then mapped: NULL stays null, 0 gives
            // false and any other number, such as 1 or 2, gives true.
            Integer _tmpModifiableField;
            if (_cursor.isNull(_cursorIndexOfModifiable)) {
               _tmpModifiableField = null;
            } else {
               _tmpModifiableField = _cursor.getInt(_cursorIndexOfModifiable);
            }

            Boolean _tmpModifiable;
            if (_tmpModifiableField == null) {
               _tmpModifiable = null;
            } else {
               _tmpModifiable = _tmpModifiableField != 0;
            }

            Integer _tmpSensitiveField;
            if (_cursor.isNull(_cursorIndexOfSensitive)) {
               _tmpSensitiveField = null;
            } else {
               _tmpSensitiveField = _cursor.getInt(_cursorIndexOfSensitive);
            }

            Boolean _tmpSensitive;
            if (_tmpSensitiveField == null) {
               _tmpSensitive = null;
            } else {
               _tmpSensitive = _tmpSensitiveField != 0;
            }

            Integer _tmpExtractableField;
            if (_cursor.isNull(_cursorIndexOfExtractable)) {
               _tmpExtractableField = null;
            } else {
               _tmpExtractableField = _cursor.getInt(_cursorIndexOfExtractable);
            }

            Boolean _tmpExtractable;
            if (_tmpExtractableField == null) {
               _tmpExtractable = null;
            } else {
               _tmpExtractable = _tmpExtractableField != 0;
            }

            String _tmpApplicationName;
            if (_cursor.isNull(_cursorIndexOfApplicationName)) {
               _tmpApplicationName = null;
            } else {
               _tmpApplicationName = _cursor.getString(_cursorIndexOfApplicationName);
            }

            Integer _tmpLength;
            if (_cursor.isNull(_cursorIndexOfLength)) {
               _tmpLength = null;
            } else {
               _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            }

            String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
               _tmpValue = null;
            } else {
               _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }

            String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
               _tmpLabel = null;
            } else {
               _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }

            // objType and operations are read with getInt and no null check, then decoded by the
            // same converters used when writing.
            int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfObjType);
            IRSSupported.ObjectType _tmpObjType = this.__objectTypeConverter.toObjectType(_tmp);
            int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOperations);
            OperationsBinList _tmpOperations = this.__operationsBinListConverter.toOperationsBinList(_tmp_1);
            String _tmpKeyAlias;
            if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
               _tmpKeyAlias = null;
            } else {
               _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
            }

            Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreateTimestamp)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTimestamp);
            }

            // A NULL createTimestamp reaches the converter as a null Long; what comes back for
            // null is decided by TimestampConverter.
            Timestamp _tmpCreateTimestamp = this.__timestampConverter.fromTimestamp(_tmp_2);
            Integer _tmpIsPrivateField;
            if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
               _tmpIsPrivateField = null;
            } else {
               _tmpIsPrivateField = _cursor.getInt(_cursorIndexOfIsPrivate);
            }

            Boolean _tmpIsPrivate;
            if (_tmpIsPrivateField == null) {
               _tmpIsPrivate = null;
            } else {
               _tmpIsPrivate = _tmpIsPrivateField != 0;
            }

            // Arguments go to the IRSKeyInfo constructor in the table's column order; swapping two
            // arguments of the same type would compile but put values in the wrong fields.
            _result.add(new IRSKeyInfo(_tmpIndex, _tmpKeyID, _tmpModifiable, _tmpSensitive, _tmpExtractable, _tmpApplicationName, _tmpLength, _tmpValue, _tmpLabel, _tmpObjType, _tmpOperations, _tmpKeyAlias, _tmpCreateTimestamp, _tmpIsPrivate));
         }

         return _result;
      } finally {
         // The cursor is closed before the pooled query is released, and both happen even if
         // mapping a row throws.
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Looks up a row by its `index` and returns null when no row has that value; only the first
    * matching row is mapped.
    */
   @Override
   public IRSKeyInfo getByIndex(final long index) {
      String _sql = "SELECT * FROM key_info WHERE `index` = ? ";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      // A primitive long cannot be null, so it is bound directly without a null branch.
      _statement.bindLong(1, index);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false);

      try {
         int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
         int _cursorIndexOfKeyID = CursorUtil.getColumnIndexOrThrow(_cursor, "keyID");
         int _cursorIndexOfModifiable = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiable");
         int _cursorIndexOfSensitive = CursorUtil.getColumnIndexOrThrow(_cursor, "sensitive");
         int _cursorIndexOfExtractable = CursorUtil.getColumnIndexOrThrow(_cursor, "extractable");
         int _cursorIndexOfApplicationName = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationName");
         int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
         int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
         int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
         int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "objType");
         int _cursorIndexOfOperations = CursorUtil.getColumnIndexOrThrow(_cursor, "operations");
         int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "keyAlias");
         int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimestamp");
         int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_private");
         IRSKeyInfo _result;
         // An empty cursor leaves _result null; any later rows are never read.
         if (_cursor.moveToFirst()) {
            Long _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
               _tmpIndex = null;
            } else {
               _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            }

            String _tmpKeyID;
            if (_cursor.isNull(_cursorIndexOfKeyID)) {
               _tmpKeyID = null;
            } else {
               _tmpKeyID = _cursor.getString(_cursorIndexOfKeyID);
            }

            Integer _tmpModifiableField;
            if (_cursor.isNull(_cursorIndexOfModifiable)) {
               _tmpModifiableField = null;
            } else {
               _tmpModifiableField = _cursor.getInt(_cursorIndexOfModifiable);
            }

            Boolean _tmpModifiable;
            if (_tmpModifiableField == null) {
               _tmpModifiable = null;
            } else {
               _tmpModifiable = _tmpModifiableField != 0;
            }

            Integer _tmpSensitiveField;
            if (_cursor.isNull(_cursorIndexOfSensitive)) {
               _tmpSensitiveField = null;
            } else {
               _tmpSensitiveField = _cursor.getInt(_cursorIndexOfSensitive);
            }

            Boolean _tmpSensitive;
            if (_tmpSensitiveField == null) {
               _tmpSensitive = null;
            } else {
               _tmpSensitive = _tmpSensitiveField != 0;
            }

            Integer _tmpExtractableField;
            if (_cursor.isNull(_cursorIndexOfExtractable)) {
               _tmpExtractableField = null;
            } else {
               _tmpExtractableField = _cursor.getInt(_cursorIndexOfExtractable);
            }

            Boolean _tmpExtractable;
            if (_tmpExtractableField == null) {
               _tmpExtractable = null;
            } else {
               _tmpExtractable = _tmpExtractableField != 0;
            }

            String _tmpApplicationName;
            if (_cursor.isNull(_cursorIndexOfApplicationName)) {
               _tmpApplicationName = null;
            } else {
               _tmpApplicationName = _cursor.getString(_cursorIndexOfApplicationName);
            }

            Integer _tmpLength;
            if (_cursor.isNull(_cursorIndexOfLength)) {
               _tmpLength = null;
            } else {
               _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            }

            String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
               _tmpValue = null;
            } else {
               _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }

            String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
               _tmpLabel = null;
            } else {
               _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }

            int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfObjType);
            IRSSupported.ObjectType _tmpObjType = this.__objectTypeConverter.toObjectType(_tmp);
            int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOperations);
            OperationsBinList _tmpOperations = this.__operationsBinListConverter.toOperationsBinList(_tmp_1);
            String _tmpKeyAlias;
            if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
               _tmpKeyAlias = null;
            } else {
               _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
            }

            Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreateTimestamp)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTimestamp);
            }

            Timestamp _tmpCreateTimestamp = this.__timestampConverter.fromTimestamp(_tmp_2);
            Integer _tmpIsPrivateField;
            if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
               _tmpIsPrivateField = null;
            } else {
               _tmpIsPrivateField = _cursor.getInt(_cursorIndexOfIsPrivate);
            }

            Boolean _tmpIsPrivate;
            if (_tmpIsPrivateField == null) {
               _tmpIsPrivate = null;
            } else {
               _tmpIsPrivate = _tmpIsPrivateField != 0;
            }

            _result = new IRSKeyInfo(_tmpIndex, _tmpKeyID, _tmpModifiable, _tmpSensitive, _tmpExtractable, _tmpApplicationName, _tmpLength, _tmpValue, _tmpLabel, _tmpObjType, _tmpOperations, _tmpKeyAlias, _tmpCreateTimestamp, _tmpIsPrivate);
         } else {
            _result = null;
         }

         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Returns the first row whose keyID equals the argument, or null if there is none. A null
    * argument binds SQL NULL, and because keyID = NULL is never true in SQL, it always yields
    * null, even when rows hold a null keyID.
    */
   @Override
   public IRSKeyInfo getByKeyID(final String KeyID) {
      String _sql = "SELECT * FROM key_info WHERE keyID = ? ";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      if (KeyID == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, KeyID);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false);

      try {
         int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
         int _cursorIndexOfKeyID = CursorUtil.getColumnIndexOrThrow(_cursor, "keyID");
         int _cursorIndexOfModifiable = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiable");
         int _cursorIndexOfSensitive = CursorUtil.getColumnIndexOrThrow(_cursor, "sensitive");
         int _cursorIndexOfExtractable = CursorUtil.getColumnIndexOrThrow(_cursor, "extractable");
         int _cursorIndexOfApplicationName = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationName");
         int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
         int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
         int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
         int _cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(_cursor, "objType");
         int _cursorIndexOfOperations = CursorUtil.getColumnIndexOrThrow(_cursor, "operations");
         int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "keyAlias");
         int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimestamp");
         int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_private");
         IRSKeyInfo _result;
         if (_cursor.moveToFirst()) {
            Long _tmpIndex;
            if (_cursor.isNull(_cursorIndexOfIndex)) {
               _tmpIndex = null;
            } else {
               _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            }

            String _tmpKeyID;
            if (_cursor.isNull(_cursorIndexOfKeyID)) {
               _tmpKeyID = null;
            } else {
               _tmpKeyID = _cursor.getString(_cursorIndexOfKeyID);
            }

            Integer _tmpModifiableField;
            if (_cursor.isNull(_cursorIndexOfModifiable)) {
               _tmpModifiableField = null;
            } else {
               _tmpModifiableField = _cursor.getInt(_cursorIndexOfModifiable);
            }

            Boolean _tmpModifiable;
            if (_tmpModifiableField == null) {
               _tmpModifiable = null;
            } else {
               _tmpModifiable = _tmpModifiableField != 0;
            }

            Integer _tmpSensitiveField;
            if (_cursor.isNull(_cursorIndexOfSensitive)) {
               _tmpSensitiveField = null;
            } else {
               _tmpSensitiveField = _cursor.getInt(_cursorIndexOfSensitive);
            }

            Boolean _tmpSensitive;
            if (_tmpSensitiveField == null) {
               _tmpSensitive = null;
            } else {
               _tmpSensitive = _tmpSensitiveField != 0;
            }

            Integer _tmpExtractableField;
            if (_cursor.isNull(_cursorIndexOfExtractable)) {
               _tmpExtractableField = null;
            } else {
               _tmpExtractableField = _cursor.getInt(_cursorIndexOfExtractable);
            }

            Boolean _tmpExtractable;
            if (_tmpExtractableField == null) {
               _tmpExtractable = null;
            } else {
               _tmpExtractable = _tmpExtractableField != 0;
            }

            String _tmpApplicationName;
            if (_cursor.isNull(_cursorIndexOfApplicationName)) {
               _tmpApplicationName = null;
            } else {
               _tmpApplicationName = _cursor.getString(_cursorIndexOfApplicationName);
            }

            Integer _tmpLength;
            if (_cursor.isNull(_cursorIndexOfLength)) {
               _tmpLength = null;
            } else {
               _tmpLength = _cursor.getInt(_cursorIndexOfLength);
            }

            String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
               _tmpValue = null;
            } else {
               _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }

            String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
               _tmpLabel = null;
            } else {
               _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }

            int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfObjType);
            IRSSupported.ObjectType _tmpObjType = this.__objectTypeConverter.toObjectType(_tmp);
            int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfOperations);
            OperationsBinList _tmpOperations = this.__operationsBinListConverter.toOperationsBinList(_tmp_1);
            String _tmpKeyAlias;
            if (_cursor.isNull(_cursorIndexOfKeyAlias)) {
               _tmpKeyAlias = null;
            } else {
               _tmpKeyAlias = _cursor.getString(_cursorIndexOfKeyAlias);
            }

            Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreateTimestamp)) {
               _tmp_2 = null;
            } else {
               _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTimestamp);
            }

            Timestamp _tmpCreateTimestamp = this.__timestampConverter.fromTimestamp(_tmp_2);
            Integer _tmpIsPrivateField;
            if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
               _tmpIsPrivateField = null;
            } else {
               _tmpIsPrivateField = _cursor.getInt(_cursorIndexOfIsPrivate);
            }

            Boolean _tmpIsPrivate;
            if (_tmpIsPrivateField == null) {
               _tmpIsPrivate = null;
            } else {
               _tmpIsPrivate = _tmpIsPrivateField != 0;
            }

            _result = new IRSKeyInfo(_tmpIndex, _tmpKeyID, _tmpModifiable, _tmpSensitive, _tmpExtractable, _tmpApplicationName, _tmpLength, _tmpValue, _tmpLabel, _tmpObjType, _tmpOperations, _tmpKeyAlias, _tmpCreateTimestamp, _tmpIsPrivate);
         } else {
            _result = null;
         }

         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Inserts one row in a transaction and returns the row id reported by the insertion adapter. On
    * a conflict the statement aborts, the exception skips setTransactionSuccessful and the
    * transaction is rolled back.
    */
   @Override
   public long insert(final IRSKeyInfo u) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // The id is captured before the transaction is marked successful, but it reaches the
         // caller only after endTransaction runs in the finally block.
         long _result = this.__insertionAdapterOfIRSKeyInfo.insertAndReturnId(u);
         this.__db.setTransactionSuccessful();
         return _result;
      } finally {
         this.__db.endTransaction();
      }
   }

   /**
    * All rows go into a single transaction, so one failing row rolls back the whole batch; the
    * returned ids follow the order of the arguments.
    */
   @Override
   public List<Long> insertAll(final IRSKeyInfo... u) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         List<Long> _result = this.__insertionAdapterOfIRSKeyInfo.insertAndReturnIdsList(u);
         this.__db.setTransactionSuccessful();
         return _result;
      } finally {
         this.__db.endTransaction();
      }
   }

   /**
    * Sets keyAlias on the row with the given index, and a null alias clears the column. Nothing
    * changes if no row has that index, and the affected-row count is not returned.
    */
   @Override
   public void setKeyAlias(final long index, final String alias) {
      this.__db.assertNotSuspendingTransaction();
      // The shared statement is acquired and bound before the transaction starts. Parameter 1 is
      // the new value and parameter 2 is the WHERE key, matching the order of the placeholders in
      // the SQL.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfSetKeyAlias.acquire();
      if (alias == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, alias);
      }

      _stmt.bindLong(2, index);

      // Two nested try blocks: the inner one ends the transaction, committing only if the update
      // succeeded, and the outer one returns the statement to its owner even when the transaction
      // calls throw.
      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfSetKeyAlias.release(_stmt);
      }

   }

   /**
    * Follows the same flow as setKeyAlias but writes keyID; a null value stores NULL, and
    * getByKeyID can then never find that row.
    */
   @Override
   public void setKeyID(final long index, final String KeyID) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfSetKeyID.acquire();
      if (KeyID == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, KeyID);
      }

      _stmt.bindLong(2, index);

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfSetKeyID.release(_stmt);
      }

   }

   /**
    * Removes every row in one transaction while the table itself remains; on an empty table it
    * changes nothing.
    */
   @Override
   public void truncate() {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfTruncate.acquire();

      try {
         this.__db.beginTransaction();

         try {
            // executeUpdateDelete reports the number of deleted rows, which this method does not
            // return.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfTruncate.release(_stmt);
      }

   }

   /**
    * Rewrites each listed entity's row, matched by index, in a single transaction and returns the
    * total number of rows changed. Entities whose index is null or matches no row add zero to the
    * total.
    */
   @Override
   public int updateObjects(final List<? extends IRSKeyInfo> u) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // handleMultiple runs the update once per list element and sums the changed-row counts;
         // for example, three entities of which only two have existing rows give 2.
         int _total = this.__updateAdapterOfIRSKeyInfo.handleMultiple(u);
         this.__db.setTransactionSuccessful();
         return _total;
      } finally {
         this.__db.endTransaction();
      }
   }

   /**
    * Maps the cursor's current row without moving it, for queries whose column set is not fixed.
    * Each column is looked up by name, and a missing one (position -1) yields null rather than an
    * exception. The lookups repeat on every call, so findObjects performs them once per row.
    */
   private IRSKeyInfo __entityCursorConverter_comPediIransignLocalTokenDbIRSKeyInfo(final Cursor cursor) {
      int _cursorIndexOfIndex = CursorUtil.getColumnIndex(cursor, "index");
      int _cursorIndexOfKeyID = CursorUtil.getColumnIndex(cursor, "keyID");
      int _cursorIndexOfModifiable = CursorUtil.getColumnIndex(cursor, "modifiable");
      int _cursorIndexOfSensitive = CursorUtil.getColumnIndex(cursor, "sensitive");
      int _cursorIndexOfExtractable = CursorUtil.getColumnIndex(cursor, "extractable");
      int _cursorIndexOfApplicationName = CursorUtil.getColumnIndex(cursor, "applicationName");
      int _cursorIndexOfLength = CursorUtil.getColumnIndex(cursor, "length");
      int _cursorIndexOfValue = CursorUtil.getColumnIndex(cursor, "value");
      int _cursorIndexOfLabel = CursorUtil.getColumnIndex(cursor, "label");
      int _cursorIndexOfObjType = CursorUtil.getColumnIndex(cursor, "objType");
      int _cursorIndexOfOperations = CursorUtil.getColumnIndex(cursor, "operations");
      int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndex(cursor, "keyAlias");
      int _cursorIndexOfCreateTimestamp = CursorUtil.getColumnIndex(cursor, "createTimestamp");
      int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndex(cursor, "is_private");
      Long _tmpIndex;
      // A column counts as null either when the query did not select it or when its value is SQL
      // NULL.
      if (_cursorIndexOfIndex != -1 && !cursor.isNull(_cursorIndexOfIndex)) {
         _tmpIndex = cursor.getLong(_cursorIndexOfIndex);
      } else {
         _tmpIndex = null;
      }

      String _tmpKeyID;
      if (_cursorIndexOfKeyID != -1 && !cursor.isNull(_cursorIndexOfKeyID)) {
         _tmpKeyID = cursor.getString(_cursorIndexOfKeyID);
      } else {
         _tmpKeyID = null;
      }

      Boolean _tmpModifiable;
      // A missing flag column gives null; a present one follows the NULL/0/non-zero rule used in
      // getAll.
      if (_cursorIndexOfModifiable == -1) {
         _tmpModifiable = null;
      } else {
         Integer _tmpModifiableField;
         if (cursor.isNull(_cursorIndexOfModifiable)) {
            _tmpModifiableField = null;
         } else {
            _tmpModifiableField = cursor.getInt(_cursorIndexOfModifiable);
         }

         if (_tmpModifiableField == null) {
            _tmpModifiable = null;
         } else {
            _tmpModifiable = _tmpModifiableField != 0;
         }
      }

      Boolean _tmpSensitive;
      if (_cursorIndexOfSensitive == -1) {
         _tmpSensitive = null;
      } else {
         Integer _tmpSensitiveField;
         if (cursor.isNull(_cursorIndexOfSensitive)) {
            _tmpSensitiveField = null;
         } else {
            _tmpSensitiveField = cursor.getInt(_cursorIndexOfSensitive);
         }

         if (_tmpSensitiveField == null) {
            _tmpSensitive = null;
         } else {
            _tmpSensitive = _tmpSensitiveField != 0;
         }
      }

      Boolean _tmpExtractable;
      if (_cursorIndexOfExtractable == -1) {
         _tmpExtractable = null;
      } else {
         Integer _tmpExtractableField;
         if (cursor.isNull(_cursorIndexOfExtractable)) {
            _tmpExtractableField = null;
         } else {
            _tmpExtractableField = cursor.getInt(_cursorIndexOfExtractable);
         }

         if (_tmpExtractableField == null) {
            _tmpExtractable = null;
         } else {
            _tmpExtractable = _tmpExtractableField != 0;
         }
      }

      String _tmpApplicationName;
      if (_cursorIndexOfApplicationName != -1 && !cursor.isNull(_cursorIndexOfApplicationName)) {
         _tmpApplicationName = cursor.getString(_cursorIndexOfApplicationName);
      } else {
         _tmpApplicationName = null;
      }

      Integer _tmpLength;
      if (_cursorIndexOfLength != -1 && !cursor.isNull(_cursorIndexOfLength)) {
         _tmpLength = cursor.getInt(_cursorIndexOfLength);
      } else {
         _tmpLength = null;
      }

      String _tmpValue;
      if (_cursorIndexOfValue != -1 && !cursor.isNull(_cursorIndexOfValue)) {
         _tmpValue = cursor.getString(_cursorIndexOfValue);
      } else {
         _tmpValue = null;
      }

      String _tmpLabel;
      if (_cursorIndexOfLabel != -1 && !cursor.isNull(_cursorIndexOfLabel)) {
         _tmpLabel = cursor.getString(_cursorIndexOfLabel);
      } else {
         _tmpLabel = null;
      }

      IRSSupported.ObjectType _tmpObjType;
      // When objType was not selected, the converter is skipped and the field is null; when it was
      // selected, even a NULL value goes through getInt and the converter.
      if (_cursorIndexOfObjType == -1) {
         _tmpObjType = null;
      } else {
         int _tmp;
         _tmp = cursor.getInt(_cursorIndexOfObjType);
         _tmpObjType = this.__objectTypeConverter.toObjectType(_tmp);
      }

      OperationsBinList _tmpOperations;
      // Same rule as objType: only a missing operations column produces null here.
      if (_cursorIndexOfOperations == -1) {
         _tmpOperations = null;
      } else {
         int _tmp_1;
         _tmp_1 = cursor.getInt(_cursorIndexOfOperations);
         _tmpOperations = this.__operationsBinListConverter.toOperationsBinList(_tmp_1);
      }

      String _tmpKeyAlias;
      if (_cursorIndexOfKeyAlias != -1 && !cursor.isNull(_cursorIndexOfKeyAlias)) {
         _tmpKeyAlias = cursor.getString(_cursorIndexOfKeyAlias);
      } else {
         _tmpKeyAlias = null;
      }

      // A missing createTimestamp column gives null directly, while a present NULL value is still
      // passed to fromTimestamp as a null Long.
      Timestamp _tmpCreateTimestamp;
      if (_cursorIndexOfCreateTimestamp == -1) {
         _tmpCreateTimestamp = null;
      } else {
         Long _tmp_2;
         if (cursor.isNull(_cursorIndexOfCreateTimestamp)) {
            _tmp_2 = null;
         } else {
            _tmp_2 = cursor.getLong(_cursorIndexOfCreateTimestamp);
         }

         _tmpCreateTimestamp = this.__timestampConverter.fromTimestamp(_tmp_2);
      }

      Boolean _tmpIsPrivate;
      if (_cursorIndexOfIsPrivate == -1) {
         _tmpIsPrivate = null;
      } else {
         Integer _tmpIsPrivateField;
         if (cursor.isNull(_cursorIndexOfIsPrivate)) {
            _tmpIsPrivateField = null;
         } else {
            _tmpIsPrivateField = cursor.getInt(_cursorIndexOfIsPrivate);
         }

         if (_tmpIsPrivateField == null) {
            _tmpIsPrivate = null;
         } else {
            _tmpIsPrivate = _tmpIsPrivateField != 0;
         }
      }

      // Constructor arguments follow the same order used by getAll and the lookups, so all read
      // paths build IRSKeyInfo alike.
      return new IRSKeyInfo(_tmpIndex, _tmpKeyID, _tmpModifiable, _tmpSensitive, _tmpExtractable, _tmpApplicationName, _tmpLength, _tmpValue, _tmpLabel, _tmpObjType, _tmpOperations, _tmpKeyAlias, _tmpCreateTimestamp, _tmpIsPrivate);
   }
}
