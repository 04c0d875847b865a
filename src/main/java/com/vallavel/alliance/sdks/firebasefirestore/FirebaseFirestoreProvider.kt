package com.vallavel.alliance.sdks.firebasefirestore

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue

import com.vallavel.alliance.sys.extensions.getAsMutableMap
import com.vallavel.alliance.sys.user.UserProvider

import java.util.Date

/**
 * Writes to the user's document, held in memory as UserProvider.firebaseUserData (no remote
 * store here). A key is a field path ("a.b.c" is c inside b inside a); FieldValue.delete()
 * removes the field; a Date is stored as a Timestamp, as the store hands dates back.
 */
object FirebaseFirestoreProvider {
    @JvmStatic
    fun update(data: Map<String, Any?>) = updateWithFieldPaths(data)

    @JvmStatic
    @Synchronized
    fun updateWithFieldPaths(data: Map<String, Any?>) {
        data.forEach { (path, value) ->
            val keys = path.split(".")
            var map = UserProvider.firebaseUserData
            keys.dropLast(1).forEach { map = map.getAsMutableMap(it) }
            when (value) {
                FieldValue.delete() -> map.remove(keys.last())
                is Date -> map[keys.last()] = Timestamp(value)
                else -> map[keys.last()] = value
            }
        }
    }
}
