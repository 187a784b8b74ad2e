package com.solrador.iransign.local_token.db.converters

import androidx.room.TypeConverter
import java.sql.Timestamp

class TimestampConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Timestamp? = value?.let { Timestamp(it) }

    @TypeConverter
    fun dateToTimestamp(timestamp: Timestamp?): Long? = timestamp?.time
}
