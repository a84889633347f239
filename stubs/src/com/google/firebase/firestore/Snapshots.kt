// Stand-in for Firestore's DocumentSnapshot, QuerySnapshot and SnapshotMetadata (firebase-firestore is not
// served): copies of the in-memory data at one moment; all of it comes from the server, never from a cache.
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(val reference: DocumentReference, data: Map<String, Any?>?) {

    /** As in Firestore, typed without nullable values although a field may hold null. */
    @Suppress("UNCHECKED_CAST")
    val data = data as Map<String, Any>?

    val id: String get() = reference.id

    val metadata = SnapshotMetadata()

    fun exists() = data != null

    fun get(field: String): Any? = FirebaseFirestore.field(data, field)

    override fun equals(other: Any?) = other is DocumentSnapshot && other.reference == reference && other.data == data

    override fun hashCode() = 31 * reference.hashCode() + data.hashCode()
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {

    val metadata = SnapshotMetadata()

    val isEmpty: Boolean get() = documents.isEmpty()

    override fun equals(other: Any?) = other is QuerySnapshot && other.documents == documents

    override fun hashCode() = documents.hashCode()
}

class SnapshotMetadata internal constructor() {
    val isFromCache = false
}
