package com.solrador.iransign.local_token.db.converters

import androidx.room.TypeConverter
import com.solrador.iransign.local_token.IRSSupported

/**
 * Stores ObjectType.v, the value FindParams compares in "objType IN (...)".
 */
class ObjectTypeConverter {
    @TypeConverter
    fun fromObjectType(objectType: IRSSupported.ObjectType?): Int = objectType?.v ?: 0

    @TypeConverter
    fun toObjectType(value: Int): IRSSupported.ObjectType? =
        IRSSupported.ObjectType.values().firstOrNull { it.v == value }
}
