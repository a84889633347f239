/*
 * Keeps the signed-in user's profile and favorite locations in state flows, loading them from
 * Firestore and writing changes back. fetchCurrentUser and createCurrentUser set the profile, and
 * fetchCurrentUserData loads favorites in a new coroutine on the injected dispatcher. Favorite
 * edits send their Firestore write without awaiting it and then change the local list at once, so
 * observers see the change before the write finishes. Reads and writes are keyed by the signed-in
 * user's uid and are skipped when there is none.
 */
package se.talrolor.garraro.data.repositories

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.ui.onboarding.OnboardingUserData

@Singleton
class CurrentUserRepository @Inject constructor(
    val dispatcher: CoroutineDispatcher,
) {
    private val _currentUser = MutableStateFlow<UserModel?>(null)
    val currentUser: StateFlow<UserModel?> = _currentUser.asStateFlow()

    private val _favoriteLocations: MutableStateFlow<List<FavoriteLocation>> = MutableStateFlow(emptyList())
    val favoriteLocations: StateFlow<List<FavoriteLocation>> = _favoriteLocations.asStateFlow()

    /**
     * Read fresh on each access, so it follows sign-in and sign-out, and it is null when no user
     * is signed in.
     */
    private val currentUserId: String?
        get() = FirebaseAuth.getInstance().currentUser?.uid

    fun hasFinishedWalkthrough(): Boolean = currentUser.value?.hasFinishedWalkthrough ?: false

    suspend fun fetchCurrentUser() {
        val userId = currentUserId ?: return

        // A failed read becomes null, so parseFromFirebase gets a null id and null data, and
        // whatever it returns for that is emitted.
        val snapshot = try {
            FirestoreManager.getUserRef(userId).get().await()
        } catch (e: Exception) {
            null
        }

        val user = UserModel.parseFromFirebase(snapshot?.id, snapshot?.data)
        _currentUser.emit(user)
    }

    suspend fun createCurrentUser(
        userData: OnboardingUserData,
        memberSince: Timestamp,
        isPremium: Boolean,
        locale: Locale,
    ): Boolean {
        // With no user this returns false without touching the local state.
        val userId = AuthManager.currentUser?.uid ?: return false

        val user = UserModel.createWithOnboardingUserData(userId, userData, memberSince, isPremium, locale, currentUser.value)

        val success = try {
            FirestoreManager.getUserRef(userId).set(user.onboardingSaveData, SetOptions.merge()).await()
            true
        } catch (e: Exception) {
            false
        }

        // The user is emitted even when the write failed, so the return value is the only sign of
        // failure.
        _currentUser.emit(user)

        return success
    }

    fun fetchCurrentUserData() {
        CoroutineScope(dispatcher).launch {
            // Fetches start as async children of one launch and are awaited together.
            listOf(
                async { fetchCurrentUserFavorites() }
            ).awaitAll()
        }
    }

    private suspend fun fetchCurrentUserFavorites() {
        val userId = currentUserId ?: return

        val snapshot = try {
            FirestoreManager.getUserFavoriteReference(userId).get().await()
        } catch (e: Exception) {
            null
        }

        // A failed read, a missing document or an absent "locations" field leaves the current list
        // unchanged.
        val locations = snapshot?.data?.get("locations") as? List<*> ?: return

        // Each entry is cast to a map, and entries that createFromFirebase turns into null are
        // dropped.
        _favoriteLocations.emit(locations.mapNotNull { FavoriteLocation.createFromFirebase(it as Map<String, Any>) })
    }

    private fun updateFavoriteLocations(favorites: List<FavoriteLocation>) {
        val userId = currentUserId ?: return

        // Overwrites the whole "locations" array with the given list without awaiting the write.
        FirestoreManager.getUserFavoriteReference(userId).set(mapOf("locations" to favorites.map { it.getSaveData() }), SetOptions.merge())

        _favoriteLocations.value = favorites
    }

    fun addFavorite(favoriteLocation: FavoriteLocation) {
        val updatedList = favoriteLocations.value.toMutableList()

        // Home goes first. Work goes to index 1 only when the list has more than one item, so
        // [Home, A] becomes [Home, Work, A], while [A] becomes [A, Work]. Custom is appended.
        when (favoriteLocation) {
            is FavoriteLocation.Home -> updatedList.add(0, favoriteLocation)
            is FavoriteLocation.Work -> {
                if (updatedList.size > 1) {
                    updatedList.add(1, favoriteLocation)
                } else {
                    updatedList.add(favoriteLocation)
                }
            }
            is FavoriteLocation.Custom -> updatedList.add(favoriteLocation)
        }

        updateFavoriteLocations(updatedList)
    }

    fun deleteFavorite(favoriteLocation: FavoriteLocation) {
        val userId = currentUserId ?: return

        // arrayRemove drops array elements equal to this save data, while the local list loses
        // only its first equal entry.
        FirestoreManager.getUserFavoriteReference(userId).update(mapOf("locations" to FieldValue.arrayRemove(favoriteLocation.getSaveData())))

        _favoriteLocations.update { it - favoriteLocation }
    }

    fun updateFavorite(newFavoriteLocation: FavoriteLocation, oldFavoriteLocation: FavoriteLocation) {
        val updatedList = favoriteLocations.value.toMutableList()
        // indexOf matches by equals, so only the first equal entry is replaced, and with no match
        // nothing is written.
        val index = updatedList.indexOf(oldFavoriteLocation)

        if (index == -1) return
        updatedList[index] = newFavoriteLocation

        updateFavoriteLocations(updatedList)
    }
}
