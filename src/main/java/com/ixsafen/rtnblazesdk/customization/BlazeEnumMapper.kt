package com.ixsafen.rtnblazesdk.customization

/** A JS-side enum: its value as JS sends it, and the SDK's enum it stands for. */
interface BlazeEnumMapper<T> {
    val rawValue: String

    fun mapToBlazeEnumClass(): T
}
