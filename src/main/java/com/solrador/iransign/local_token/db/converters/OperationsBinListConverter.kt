package com.solrador.iransign.local_token.db.converters

import androidx.room.TypeConverter
import com.solrador.iransign.local_token.db.IRSKeyInfo
import com.solrador.iransign.local_token.db.binlist.OperationsBinList
import com.solrador.iransign.local_token.utils.extractBinaryList

class OperationsBinListConverter {
    @TypeConverter
    fun fromOperationsBinList(operations: OperationsBinList?): Int = operations?.value ?: 0

    @TypeConverter
    fun toOperationsBinList(value: Int): OperationsBinList =
        OperationsBinList(value.extractBinaryList().map { bit -> IRSKeyInfo.Operations.values().first { it.v == bit } })
}
