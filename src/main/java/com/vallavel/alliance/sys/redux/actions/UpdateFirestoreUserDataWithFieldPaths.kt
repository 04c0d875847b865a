package com.vallavel.alliance.sys.redux.actions

/**
 * Writes to the user's remote document: each key is a field path ("app.blocks.x"), each value
 * the new value (FieldValue.delete() removes the field).
 */
data class UpdateFirestoreUserDataWithFieldPaths(val updateWithFieldPaths: Map<String, Any?>)
