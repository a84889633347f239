// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served): one in-memory database
// per FirebaseApp, documents by path, writes with FieldValues, queries and snapshot listeners on the main thread.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.functions.BackendTriggers
import java.util.Date

class FirebaseFirestore private constructor() {

    private val documents = HashMap<String, HashMap<String, Any?>>()
    private val registrations = mutableListOf<Registration<*>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath.trim('/'))

    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> = try {
        val transaction = Transaction()
        val result = updateFunction.apply(transaction)
        commit(transaction.writes)
        Tasks.forResult(result)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    internal fun read(path: String): HashMap<String, Any?>? = synchronized(this) { documents[path]?.let { copy(it) } }

    /** Applies every write or none (a write may throw, e.g. an update of a missing document), then notifies. */
    internal fun commit(writes: List<Pair<String, (HashMap<String, Any?>?) -> HashMap<String, Any?>?>>) {
        synchronized(this) {
            val changed = HashMap<String, HashMap<String, Any?>?>()
            for ((path, write) in writes) {
                changed[path] = write(if (changed.containsKey(path)) changed[path] else documents[path]?.let { copy(it) })
            }
            changed.forEach { (path, data) -> if (data == null) documents.remove(path) else documents[path] = data }
        }
        synchronized(registrations) { registrations.toList() }.forEach { it.deliver() }
        writes.forEach { (path, _) -> BackendTriggers.onWrite(this, path) }
    }

    internal fun documentsIn(collectionPath: String): List<DocumentSnapshot> = synchronized(this) {
        documents.filterKeys { it.substringBeforeLast('/') == collectionPath }
            .map { (path, data) -> DocumentSnapshot(DocumentReference(this, path), copy(data)) }
    }

    internal fun <T> listen(snapshot: () -> T, listener: EventListener<T>): ListenerRegistration {
        val registration = Registration(snapshot, listener)
        synchronized(registrations) { registrations.add(registration) }
        registration.deliver()
        return ListenerRegistration { synchronized(registrations) { registrations.remove(registration) } }
    }

    /** Delivers a snapshot on the main thread whenever it differs from the last one delivered. */
    private inner class Registration<T>(private val snapshot: () -> T, private val listener: EventListener<T>) {
        private var last: T? = null

        fun deliver() {
            val current = snapshot()
            synchronized(this) {
                if (current == last) return
                last = current
            }
            TaskExecutors.MAIN_THREAD.execute {
                if (synchronized(registrations) { this in registrations }) listener.onEvent(current, null)
            }
        }
    }

    companion object {
        private var instance: Pair<FirebaseApp, FirebaseFirestore>? = null

        /** One instance per default app: a new app (as each test starts) gets a new, empty one. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore {
            val app = FirebaseApp.getInstance()
            return instance?.takeIf { it.first === app }?.second ?: FirebaseFirestore().also { instance = app to it }
        }

        /** Values as Firestore keeps them: whole numbers as Long, decimals as Double, dates as Timestamp. */
        internal fun normalize(value: Any?): Any? = when (value) {
            is Int, is Short, is Byte -> (value as Number).toLong()
            is Float -> value.toDouble()
            is Date -> Timestamp(value)
            is Map<*, *> -> HashMap<String, Any?>().also { map -> value.forEach { (k, v) -> map[k.toString()] = normalize(v) } }
            is Iterable<*> -> value.mapTo(ArrayList()) { normalize(it) }
            is Array<*> -> value.mapTo(ArrayList()) { normalize(it) }
            else -> value
        }

        @Suppress("UNCHECKED_CAST")
        internal fun copy(data: HashMap<String, Any?>) = normalize(data) as HashMap<String, Any?>

        /** Reads a field by its dotted path, e.g. "location.country". */
        internal fun field(data: Map<String, Any?>?, path: String): Any? =
            path.split('.').fold(data as Any?) { value, key -> (value as? Map<*, *>)?.get(key) }
    }
}

class Transaction internal constructor() {
    internal val writes = mutableListOf<Pair<String, (HashMap<String, Any?>?) -> HashMap<String, Any?>?>>()

    fun set(documentRef: DocumentReference, data: Map<String, Any?>): Transaction {
        writes.add(documentRef.path to { _ -> FieldValue.applyAll(HashMap(), data) })
        return this
    }

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }
}
