package se.talrolor.garraro.data.repositories

import com.google.firebase.firestore.ListenerRegistration
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.PublicUser

/**
 * The public part of users (v4_public_users): the current user's, kept up to date, and others' on request.
 */
@Singleton
class PublicUserRepository @Inject constructor() {
    private val _currentPublicUser = MutableStateFlow<PublicUser?>(null)
    val currentPublicUser: StateFlow<PublicUser?> = _currentPublicUser.asStateFlow()

    private var currentPublicUserListener: ListenerRegistration? = null

    fun startCurrentPublicUserListener(userId: String) {
        currentPublicUserListener?.remove()
        currentPublicUserListener = FirestoreManager.getPublicUserRef(userId).addSnapshotListener { snapshot, _ ->
            // A failed read leaves the last known user.
            snapshot ?: return@addSnapshotListener
            _currentPublicUser.value = PublicUser.parseFromFirebase(snapshot.data)
        }
    }

    /**
     * Null when the user has no public document or the read fails.
     */
    suspend fun getPublicUser(userId: String): PublicUser? = try {
        PublicUser.parseFromFirebase(FirestoreManager.getPublicUserRef(userId).get().await().data)
    } catch (e: Exception) {
        null
    }
}
