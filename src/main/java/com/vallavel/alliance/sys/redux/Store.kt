package com.vallavel.alliance.sys.redux

import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.redux.actions.UpdateFirestoreUserDataWithFieldPaths
import java.util.Collections

/**
 * The main store that the platform dispatches its actions (plain data classes) to. No reducers
 * exist in this tree, so the store keeps each action in the order dispatched for its readers.
 */
class Store {
    val actions: MutableList<Any> = Collections.synchronizedList(mutableListOf())

    fun dispatch(action: Any) {
        actions.add(action)
        // Field-path writes go on to the user's document
        if (action is UpdateFirestoreUserDataWithFieldPaths) {
            FirebaseFirestoreProvider.updateWithFieldPaths(action.updateWithFieldPaths)
        }
    }
}
