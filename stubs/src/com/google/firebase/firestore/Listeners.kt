// Stand-in for Firestore's listener types, exception and @IgnoreExtraProperties (firebase-firestore is not served).
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { NOT_FOUND }
}

@Target(AnnotationTarget.CLASS)
annotation class IgnoreExtraProperties
