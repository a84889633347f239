/*
 * Keeps a live count of the current user's activity documents whose acknowledged field is false,
 * and exposes that count as read-only LiveData. startActivityListener opens a Firestore snapshot
 * listener and replaces any earlier one. stopActivityListener and onCleared remove it. Only one
 * registration is held at a time, and while it is active each snapshot overwrites the count with
 * the number of matching documents.
 */
package se.talrolor.garraro.ui.activityfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.ActivityFeedManager
import se.talrolor.garraro.data.repositories.BlockedContentRepository

/**
 * The signed-in user's activity feed: while listening, the number of activities not yet acknowledged.
 */
@HiltViewModel
class ActivityFeedViewModel @Inject constructor(
    blockedContentRepository: BlockedContentRepository,
) : ViewModel() {

    /**
     * Starts at 0 so observers get a value before the first snapshot arrives.
     */
    private val badgeCount = MutableLiveData(0)
    private var activityListener: ListenerRegistration? = null

    fun getBadgeCount(): LiveData<Int> = badgeCount

    fun startActivityListener() {
        // Without a signed-in user this returns immediately and leaves any existing listener in
        // place.
        val userId = AuthManager.currentUser?.uid ?: return
        // Removing the old registration first stops repeated calls from stacking listeners that
        // would each update the count.
        activityListener?.remove()
        // Firestore delivers snapshot callbacks on the main thread by default, which setting a
        // LiveData value requires. A null snapshot on error leaves the last count unchanged.
        activityListener = FirestoreManager.activityCollection
            .whereEqualTo(USER_ID, userId)
            .whereEqualTo(ActivityFeedManager.ACKNOWLEDGED, false)
            .addSnapshotListener { snapshot, _ -> snapshot?.let { badgeCount.value = it.documents.size } }
    }

    fun stopActivityListener() {
        activityListener?.remove()
        // Clearing the reference lets a later start run without touching a removed registration.
        activityListener = null
    }

    /**
     * Removes the listener when the ViewModel is destroyed, so no callback updates the count
     * afterwards.
     */
    override fun onCleared() = stopActivityListener()

    companion object {
        // Name of the activity document field that holds the owning user's id, used in the query
        // filter.
        const val USER_ID = "userId"
    }
}
