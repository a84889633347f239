// Stand-in for Firestore's FieldValue, SetOptions and MetadataChanges (firebase-firestore is not served): the
// write operations the app uses, applied to the in-memory documents.
package com.google.firebase.firestore

abstract class FieldValue private constructor() {

    internal abstract fun applyTo(current: Any?): Any?

    companion object {
        @JvmStatic
        fun increment(l: Long): FieldValue = object : FieldValue() {
            override fun applyTo(current: Any?) = when (current) {
                is Long -> current + l
                is Number -> current.toDouble() + l
                else -> l
            }
        }

        @JvmStatic
        fun arrayRemove(vararg elements: Any?): FieldValue = object : FieldValue() {
            override fun applyTo(current: Any?): Any? {
                val removed = elements.map { FirebaseFirestore.normalize(it) }
                return (current as? List<*>)?.filterNotTo(ArrayList()) { it in removed } ?: ArrayList<Any?>()
            }
        }

        /**
         * Writes [data] into [target]: maps merge into maps, FieldValues apply to the value they replace.
         * With [dotted], a key such as "a.b" names the nested field b of a.
         */
        @Suppress("UNCHECKED_CAST")
        internal fun applyAll(target: HashMap<String, Any?>, data: Map<String, Any?>, dotted: Boolean = false): HashMap<String, Any?> {
            for ((key, value) in data) {
                val path = if (dotted) key.split('.') else listOf(key)
                val parent = path.dropLast(1).fold(target) { map, name ->
                    map[name] as? HashMap<String, Any?> ?: HashMap<String, Any?>().also { map[name] = it }
                }
                val name = path.last()
                parent[name] = when {
                    value is FieldValue -> value.applyTo(parent[name])
                    value is Map<*, *> && !dotted -> applyAll(parent[name] as? HashMap<String, Any?> ?: HashMap(), value as Map<String, Any?>)
                    else -> FirebaseFirestore.normalize(value)
                }
            }
            return target
        }
    }
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge() = SetOptions(true)
    }
}

enum class MetadataChanges { EXCLUDE, INCLUDE }
