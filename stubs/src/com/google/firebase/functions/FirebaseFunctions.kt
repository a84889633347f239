// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions is not served): each callable
// the app calls is computed here, as its server would, from the data of the Firestore stand-in, and so is the
// public profile the backend publishes when a user document is written.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore

class FirebaseFunctions private constructor() {

    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance() = instance
    }
}

class HttpsCallableReference internal constructor(private val name: String) {

    fun call(data: Any?): Task<HttpsCallableResult> = try {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: throw FirebaseFunctionsException("UNAUTHENTICATED")
        val answer = when (name) {
            "canJoinRideSession" -> canJoinRideSession(uid, (data as Map<*, *>)["rideSessionId"] as String)
            else -> throw FirebaseFunctionsException("NOT_FOUND: $name")
        }
        Tasks.forResult(HttpsCallableResult(answer))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    /** A session counts its unexpired participants against its capacities; the free one binds non-premium users. */
    private fun canJoinRideSession(uid: String, rideSessionId: String): String {
        val firestore = FirebaseFirestore.getInstance()
        val session = firestore.collection("v4_ride_sessions").document(rideSessionId)
        val data = session.get().result.data ?: return "SESSION_NOT_FOUND"
        val now = Timestamp.now()
        val participants = session.collection("ride_participants").get().result.documents
            .count { (it.get("expireAt") as? Timestamp ?: now) > now }
        val premium = firestore.collection("v3_users").document(uid).collection("secret").document("iap")
            .collection("subscriptions").document("premium").get().result
        return when {
            participants >= data["maxParticipantCapacity"] as Long -> "SESSION_FULL"
            participants >= data["freeParticipantCapacity"] as Long && !isActive(premium, now) -> "FREE_SESSION_FULL"
            else -> "ALLOWED"
        }
    }

    private fun isActive(subscription: DocumentSnapshot, now: Timestamp) = (subscription.get("expiresAt") as? Timestamp)?.let { it > now } == true
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException(message: String) : FirebaseException(message)

/** The backend's work on writes: a user document v3_users/{uid} is published as v4_public_users/{uid}. */
internal object BackendTriggers {
    fun onWrite(firestore: FirebaseFirestore, path: String) {
        val (collection, uid) = path.split('/').takeIf { it.size == 2 } ?: return
        if (collection != "v3_users") return
        val user = firestore.collection(collection).document(uid).get().result.data
        val publicUser = firestore.collection("v4_public_users").document(uid)
        if (user == null) publicUser.delete()
        else publicUser.set(mapOf(
            "username" to listOfNotNull(user["firstName"], user["lastName"]).joinToString(" "),
            "isPremium" to (user["isPremium"] ?: false),
        ))
    }
}
