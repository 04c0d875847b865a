package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.rtnblazesdk.utils.parsing.toPlainValue
import com.facebook.react.bridge.ReadableMap

/** The data source the JS map describes, its fields kept as given; null for an empty map. */
fun ReadableMap.extractDataSource(): BlazeDataSourceType? {
    @Suppress("UNCHECKED_CAST")
    val params = toPlainValue() as Map<String, Any?>
    return if (params.isEmpty()) null else BlazeDataSourceType(params)
}
