package com.vallavel.alliance.sys.user

import androidx.lifecycle.Observer
import com.vallavel.alliance.sys.extensions.stripBrackets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import timber.log.Timber

object UserStateBroadcaster {

    /**
     * Callbacks run on the main thread; SupervisorJob keeps one failed child from cancelling the
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val observers = mutableMapOf<String, MutableList<(String, Any?) -> Unit>>()
    // Use a StateFlow to act as a signal that an update should be checked for.
    private val updateTrigger = MutableStateFlow(0L)
    /**
     * toMap() keeps this snapshot apart from the provider's map, so a later check compares against
     * the data as it was.
     */
    private var previousFlattenedData: Map<String, Any?> = UserProvider.getFlattenedUserData().toMap()

    // Its only job is to signal that a change occurred.
    private val userObserver = Observer<User> {
        // A timestamp makes each signal differ from the last, since StateFlow drops values equal
        // to its current one.
        updateTrigger.value = System.currentTimeMillis()
    }

    init {
        UserProvider.getObservableUser().observeForever(userObserver)

        // We use debounce to wait for the LiveData stream to be quiet
        // for 500ms before executing the checkForUpdates logic.
        scope.launch {
            updateTrigger
                .debounce(500L) // Wait 500ms after the LAST update signal before proceeding.
                .collectLatest { // Use collectLatest to cancel previous work if a new signal comes.
                    // StateFlow first emits its initial 0, which would otherwise cause a check
                    // with no user change.
                    if (it > 0) { // Ignore the initial value.
                        checkForUpdates()
                    }
                }
        }
    }

    fun register(key: String, callback: (String, Any?) -> Unit) {
        register(listOf(key.stripBrackets()), callback)
    }

    /**
     * Registering the same callback twice for a key adds it twice, so it runs twice per change.
     */
    fun register(keys: List<String>, callback: (String, Any?) -> Unit) {
        synchronized(observers) {
            keys.forEach { key ->
                val cleanKey = key.stripBrackets()
                observers.getOrPut(cleanKey) { mutableListOf() }.add(callback)
            }
        }
    }

    /**
     * Matches the same lambda instance; keys left with no callbacks are removed.
     */
    fun unregister(callback: (String, Any?) -> Unit) {
        synchronized(observers) {
            observers.values.forEach { it.remove(callback) }
            observers.entries.removeAll { it.value.isEmpty() }
        }
    }

    /**
     * Compares the current flattened user data with the previous snapshot and
     * notifies the observers of every changed key. Runs after a debounced update.
     */
    private fun checkForUpdates() {
        val newFlattenedData = UserProvider.getFlattenedUserData().toMap()
        // Union of keys, so removed keys count too: {a=1,b=2} to {a=1,c=3} gives {b,c}, and b is
        // reported as null.
        val changedKeys = (newFlattenedData.keys + previousFlattenedData.keys).filter {
            newFlattenedData[it] != previousFlattenedData[it]
        }.toSet()

        if (changedKeys.isNotEmpty()) {
            val tasksToExecute = mutableListOf<() -> Unit>()

            // Gather the callbacks under the lock so register() and unregister()
            // cannot modify the observers while we iterate.
            synchronized(observers) {
                for (key in changedKeys) {
                    val newValue = newFlattenedData[key]
                    val callbacks = observers[key]

                    callbacks?.forEach { callback ->
                        tasksToExecute.add {
                            try {
                                // Catching here lets the other callbacks run when one throws.
                                callback(key, newValue)
                            } catch (e: Exception) {
                                Timber.e(e, "USEROBSERVABLE - Error invoking callback for key '$key' with message ${e.message}")
                            }
                        }
                    }
                }
            }

            // Run the gathered callbacks outside the lock.
            if (tasksToExecute.isNotEmpty()) {
                tasksToExecute.forEach { task ->
                    task()
                }
            }
        }
        // Updated even with no listeners, so changes to keys nobody watched are not reported
        // later.
        previousFlattenedData = newFlattenedData
    }
}
