/*
 * Shows Firestore data to the UI through LiveData. If a user is signed in at construction, three
 * snapshot listeners keep the profile, the planned routes and the count of waiting friend requests
 * current. Their registrations are kept so onCleared can remove them. Route lists are one-time
 * reads that refreshUserRoutes and reloadCurrentAllRoutes repeat on demand. Each read drops
 * blocked route ids as they stand when its result arrives.
 */
package se.talrolor.garraro.data.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.CommentModel
import se.talrolor.garraro.data.model.FriendModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.RouteField
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.FriendsRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.TrackedRidesRepository

/**
 * The signed-in user's profile, routes and planned routes, the routes others share, and the friend requests
 * waiting for the user, from Firestore. Blocked routes are left out of every route list.
 */
@HiltViewModel
class FirestoreViewModel @Inject constructor(
    trackedRidesRepository: TrackedRidesRepository,
    private val friendsRepository: FriendsRepository,
    private val blockedContentRepository: BlockedContentRepository,
    firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    premiumSubscriptionRepository: PremiumSubscriptionRepository,
) : ViewModel() {

    private val _currentUserProfile = MutableLiveData<UserModel?>()
    val currentUserProfile: LiveData<UserModel?> = _currentUserProfile

    private val _currentUserRoutes = MutableLiveData<List<Route>>()
    val currentUserRoutes: LiveData<List<Route>> = _currentUserRoutes

    private val _currentAllRoutes = MutableLiveData<List<Route>>()
    val currentAllRoutes: LiveData<List<Route>> = _currentAllRoutes

    private val _currentUserPlannedRoutes = MutableLiveData<List<PlannedRoute>>()
    val currentUserPlannedRoutes: LiveData<List<PlannedRoute>> = _currentUserPlannedRoutes

    private val badgeCount = MutableLiveData(0)

    /**
     * Every snapshot listener is stored here. Without it, onCleared could not remove them, and
     * they would keep updating a cleared view model.
     */
    private val listeners = ArrayList<ListenerRegistration>()
    /**
     * Read from AuthManager on every access. It is null when nobody is signed in.
     */
    private val userId: String? get() = AuthManager.currentUser?.uid

    init {
        // When signed out, no listener is registered, and the profile and planned routes never get
        // a value.
        userId?.let { userId ->
            listeners += FirestoreManager.getUserRef(userId).addSnapshotListener { snapshot, _ ->
                snapshot?.let { _currentUserProfile.value = UserModel.parseFromFirebase(it.id, it.data) }
            }
            // Documents that PlannedRoute.createWith returns null for are left out of the list.
            listeners += FirestoreManager.getUserPlannedRoutesQuery(userId).addSnapshotListener { snapshot, _ ->
                snapshot?.let { _currentUserPlannedRoutes.value = it.documents.mapNotNull { doc -> PlannedRoute.createWith(doc.data, doc.id) } }
            }
            // A friendship the other user asked for and the user has not accepted yet is a waiting request.
            listeners += FirestoreManager.friendsQuery.addSnapshotListener { snapshot, _ ->
                snapshot?.let {
                    // A document counts when IS_FRIENDS is exactly false and the first entry of
                    // USERS is someone else. For example, users [other, me] counts, but [me,
                    // other] does not. A missing IS_FRIENDS never counts. A missing USERS list
                    // counts whenever IS_FRIENDS is false.
                    badgeCount.value = it.documents.count { doc ->
                        doc.get(FriendModel.FriendModelField.IS_FRIENDS.fieldName) == false &&
                            (doc.get(FriendModel.FriendModelField.USERS.fieldName) as? List<*>)?.firstOrNull() != userId
                    }
                }
            }
        }
        // Also runs when signed out, in which case it returns at once.
        refreshUserRoutes()
    }

    /**
     * Stays 0 until the first friends snapshot arrives.
     */
    fun getBadgeCount(): LiveData<Int> = badgeCount

    /**
     * Uses the user signed in now, not the one seen at construction. Does nothing when signed out.
     */
    fun refreshUserRoutes() {
        val userId = userId ?: return
        loadRoutes(FirestoreManager.getUserRouteQuery(userId, true), _currentUserRoutes)
    }

    /**
     * The routes every user shares.
     */
    fun reloadCurrentAllRoutes() {
        // Firestore equality does not match documents that lack the field, so such routes are not
        // listed.
        loadRoutes(FirestoreManager.routeCollection.whereEqualTo(RouteField.PRIVATE_ROUTE.fieldName, false), _currentAllRoutes)
    }

    fun getFriendsRoutes() {
        // The result is not kept here. The work runs in viewModelScope, so it is cancelled when
        // the view model is cleared.
        viewModelScope.launch { friendsRepository.fetchFriendsRoutes() }
    }

    /**
     * Gives route back with its comments; with the comments it had when they cannot be read.
     */
    fun getRouteComments(route: Route, callback: (Route) -> Unit) {
        // A route without an id is returned at once, unchanged.
        val routeId = route.id ?: return callback(route)
        FirestoreManager.getRouteCommentCollection(routeId).get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Replaces the whole comment list, filling only id, userId (when it is a string)
                // and parentId. A failed read keeps the old comments, and the callback runs either
                // way.
                route.comments = task.result.documents.map {
                    CommentModel(id = it.id, userId = it.get("userId") as? String, parentId = routeId)
                }
            }
            callback(route)
        }
    }

    /**
     * Reads once, with no listener. On failure nothing is set, so target keeps its previous list.
     * A document with null data becomes a route built from an empty map, and its id is set after
     * construction.
     */
    private fun loadRoutes(query: Query, target: MutableLiveData<List<Route>>) {
        query.get().addOnSuccessListener { snapshot: QuerySnapshot ->
            target.value = snapshot.documents
                .filter { it.id !in blockedContentRepository.blockedRouteIds }
                .map { Route(HashMap(it.data.orEmpty())).apply { id = it.id } }
        }
    }

    override fun onCleared() {
        // Removes every registered snapshot listener, so no update arrives after clearing.
        listeners.forEach { it.remove() }
    }
}
