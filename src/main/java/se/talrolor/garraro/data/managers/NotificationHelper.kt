package se.talrolor.garraro.data.managers

import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Push notifications reach the signed-in user through the device's registration token stored with the user.
 */
object NotificationHelper {
    const val TOKEN_FIELD = "fcmToken"

    /**
     * Stores this device's current token for the signed-in user; signed out, nothing is stored.
     */
    fun subscribe() {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            val userId = AuthManager.currentUser?.uid ?: return@addOnSuccessListener
            FirestoreManager.getUserPrivatePropertiesReference(userId)
                .set(mapOf(TOKEN_FIELD to token), SetOptions.merge())
        }
    }
}
