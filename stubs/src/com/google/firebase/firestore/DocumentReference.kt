// Stand-in for Firestore's DocumentReference (firebase-firestore is not served): reads and writes one document of
// the in-memory database by its path; writes complete at once, listeners hear every change.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {

    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/${collectionPath.trim('/')}")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    fun set(data: Map<String, Any?>): Task<Void> = write { FieldValue.applyAll(HashMap(), data) }

    fun set(data: Map<String, Any?>, options: SetOptions): Task<Void> =
        write { FieldValue.applyAll(if (options.merge) it ?: HashMap() else HashMap(), data) }

    /** Fails with NOT_FOUND when the document does not exist; dotted keys update nested fields. */
    fun update(data: Map<String, Any?>): Task<Void> = write {
        it ?: throw FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
        FieldValue.applyAll(it, data, dotted = true)
    }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        update(mapOf(field to value) + moreFieldsAndValues.toList().chunked(2).associate { (k, v) -> k as String to v })

    fun delete(): Task<Void> = write { null }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = firestore.listen(::snapshot, listener)

    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<DocumentSnapshot>) =
        addSnapshotListener(listener)

    private fun snapshot() = DocumentSnapshot(this, firestore.read(path))

    private fun write(change: (HashMap<String, Any?>?) -> HashMap<String, Any?>?): Task<Void> = try {
        firestore.commit(listOf(path to change))
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    override fun equals(other: Any?) = other is DocumentReference && other.path == path

    override fun hashCode() = path.hashCode()
}
