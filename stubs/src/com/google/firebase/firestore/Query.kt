// Stand-in for Firestore's Query and CollectionReference (firebase-firestore is not served): filters, orders and
// limits over the documents of one collection of the in-memory database, once or as a snapshot listener.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?) = where { same(FirebaseFirestore.field(it, field), value) }

    fun whereArrayContains(field: String, value: Any) =
        where { (FirebaseFirestore.field(it, field) as? List<*>)?.any { element -> same(element, value) } == true }

    /** As in Firestore, documents that lack an ordered field are left out. */
    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING) =
        Query(firestore, collectionPath, filters + { FirebaseFirestore.field(it, field) != null }, orders + (field to direction))

    /**
     * The returned task is already complete, while Firestore completes get() asynchronously.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = firestore.listen(::snapshot, listener)

    /**
     * metadataChanges is ignored, so snapshots come only when the documents differ. Firestore with
     * MetadataChanges.INCLUDE also reports metadata-only changes.
     */
    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<QuerySnapshot>) =
        addSnapshotListener(listener)

    private fun where(filter: (Map<String, Any?>) -> Boolean) = Query(firestore, collectionPath, filters + filter, orders)

    private fun snapshot(): QuerySnapshot {
        var documents = firestore.documentsIn(collectionPath).filter { document -> filters.all { it(document.data!!) } }
        for ((field, direction) in orders.asReversed()) {
            val comparator = Comparator<DocumentSnapshot> { a, b -> compare(a.get(field), b.get(field)) }
            documents = documents.sortedWith(if (direction == Direction.ASCENDING) comparator else comparator.reversed())
        }
        return QuerySnapshot(documents)
    }

    private companion object {
        fun same(stored: Any?, value: Any?): Boolean {
            val wanted = FirebaseFirestore.normalize(value)
            return if (stored is Number && wanted is Number) stored.toDouble() == wanted.toDouble() else stored == wanted
        }

        /**
         * Values of different types are compared by their strings, while Firestore orders them by
         * value type first.
         */
        @Suppress("UNCHECKED_CAST")
        fun compare(a: Any?, b: Any?): Int = when {
            a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
            a is Comparable<*> && a::class == b?.let { it::class } -> (a as Comparable<Any>).compareTo(b)
            else -> a.toString().compareTo(b.toString())
        }
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, val path: String) :
    Query(firestore, path) {

    val id: String get() = path.substringAfterLast('/')

    /** A new document with a generated 20-character id; nothing is written until it is set. */
    fun document(): DocumentReference = document((1..20).map { ID_CHARACTERS.random() }.joinToString(""))

    fun document(documentPath: String) = DocumentReference(firestore, "$path/${documentPath.trim('/')}")

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val document = document()
        val written = document.set(data)
        return if (written.isSuccessful) Tasks.forResult(document) else Tasks.forException(written.exception!!)
    }

    private companion object {
        const val ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
