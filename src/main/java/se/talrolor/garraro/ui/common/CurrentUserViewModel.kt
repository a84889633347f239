/*
 * Holds live copies of the signed-in user's Firestore data for the screens that share this view
 * model. At construction it attaches one snapshot listener per document or query, and each
 * listener writes its parsed result into its own MutableLiveData. Every registration is kept in
 * listeners, so onCleared can remove them all. The user-scoped listeners are attached only if
 * AuthManager has a current user at that moment; the safety-tracking listener depends only on its
 * document reference. Premium state comes from the repository as flows and is exposed as LiveData.
 */
package se.talrolor.garraro.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.FriendModel
import se.talrolor.garraro.data.model.FriendsModel
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.data.model.MCModel
import se.talrolor.garraro.data.model.PartModel
import se.talrolor.garraro.data.model.PrivateSafetyTrackingModel
import se.talrolor.garraro.data.model.StatsEntry
import se.talrolor.garraro.data.model.StatsTotal
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository

/**
 * The signed-in user's own data, kept up to date from Firestore while the view model lives: profile, vehicles,
 * parts, emergency contacts, ride statistics, friendships and the safety-tracking setting, and whether the user has premium.
 */
@HiltViewModel
class CurrentUserViewModel @Inject constructor(
    sharedPrefManager: SharedPrefManager,
    blockedContentRepository: BlockedContentRepository,
    premiumSubscriptionRepository: PremiumSubscriptionRepository,
    subscriptionsRepository: SubscriptionsRepository,
    mapStyleManager: MapStyleManager,
    publicUserRepository: PublicUserRepository,
) : ViewModel() {

    /**
     * Set on each snapshot of the user document that parses to a model; a snapshot that parses to
     * null leaves the last value in place.
     */
    val _currentUserProfile = MutableLiveData<UserModel>()
    val currentUserProfile: LiveData<UserModel> = _currentUserProfile

    /**
     * Replaced by a new list on each vehicles snapshot; documents that fail to parse are dropped
     * rather than failing the whole list.
     */
    val _currentUserVehicles = MutableLiveData<ArrayList<MCModel>>()
    val currentUserVehicles: LiveData<ArrayList<MCModel>> = _currentUserVehicles

    /**
     * Same rule as vehicles: a new list on each snapshot, skipping documents that fail to parse.
     */
    val _currentUserParts = MutableLiveData<ArrayList<PartModel>>()
    val currentUserParts: LiveData<ArrayList<PartModel>> = _currentUserParts

    /**
     * One entry per contact document, in the order the contacts query returns them.
     */
    private val _iceContacts = MutableLiveData<List<IceModel>>()
    val iceContacts: LiveData<List<IceModel>> = _iceContacts

    /**
     * A single total across all of the user's statistics documents, not one entry per document.
     */
    private val _currentUserStatistics = MutableLiveData<StatsEntry>()
    val currentUserStatistics: LiveData<StatsEntry> = _currentUserStatistics

    /**
     * Keyed by friendship document id, and rebuilt completely on every snapshot.
     */
    private val _friends = MutableLiveData<Map<String, FriendsModel>>()
    val friends: LiveData<Map<String, FriendsModel>> = _friends

    /**
     * Has no value if there is no safety-tracking document reference when the view model is built.
     */
    private val _currentUserSafetyTracking = MutableLiveData<PrivateSafetyTrackingModel?>()
    val currentUserSafetyTracking: LiveData<PrivateSafetyTrackingModel?> = _currentUserSafetyTracking

    /**
     * True until the premium subscription document has been read once.
     */
    val isPremiumLoading: StateFlow<Boolean> = premiumSubscriptionRepository.isLoading()

    /**
     * Sent again once loading ends, so observers that skip values while loading still get the loaded one.
     */
    val isPremium: LiveData<Boolean> =
        combine(premiumSubscriptionRepository.isPremium(), isPremiumLoading) { isPremium, _ -> isPremium }.asLiveData()

    /**
     * These are plain fields, not LiveData, so setting them notifies no observer; their values
     * last as long as this view model.
     */
    var fetchingAddress = false
    var shouldNotifyICEAndIsSimulated = false

    /**
     * Every snapshot registration made in init; onCleared removes each one so no callbacks arrive
     * after the view model is gone.
     */
    private val listeners = ArrayList<ListenerRegistration>()

    init {
        // With a null document reference no listener is added; errors are ignored, and a null
        // snapshot keeps the last value.
        FirestoreManager.privateSafetyTrackingDocumentRef?.addSnapshotListener { snapshot, _ ->
            snapshot?.let { _currentUserSafetyTracking.value = PrivateSafetyTrackingModel.parseFromFirebase(it.data) }
        }?.let { listeners += it }
        // The user is read once, here; if nobody is signed in at construction, none of these
        // listeners is attached, and their LiveData stay empty even after a later sign-in.
        AuthManager.currentUser?.uid?.let { userId ->
            listeners += FirestoreManager.getUserRef(userId).addSnapshotListener { snapshot, _ ->
                UserModel.parseFromFirebase(snapshot?.id, snapshot?.data)?.let { _currentUserProfile.value = it }
            }
            listen(FirestoreManager.getUserVehiclesCollection(userId)) { snapshot ->
                _currentUserVehicles.value = ArrayList(snapshot.documents.mapNotNull { MCModel.parseFromFirebase(it.id, it.data) })
            }
            listen(FirestoreManager.getUserPartsCollection(userId)) { snapshot ->
                _currentUserParts.value = ArrayList(snapshot.documents.mapNotNull { PartModel.parseFromFirebase(it.id, it.data) })
            }
            listen(FirestoreManager.getContactsQuery(userId)) { snapshot ->
                _iceContacts.value = snapshot.documents.map {
                    // A missing or non-string name or number becomes an empty string, and the
                    // document id becomes the contact's id.
                    IceModel(it.get("name") as? String ?: "", it.get("number") as? String ?: "", it.id)
                }
            }
            // Missing or non-numeric fields count as 0; e.g. distances 12.5 and 7.5 with sessions
            // 2 and missing give distance 20.0 and sessions 2.
            listen(FirestoreManager.getUserStatisticsCollection(userId)) { snapshot ->
                _currentUserStatistics.value = StatsEntry(
                    StatsTotal(
                        distance = snapshot.documents.sumOf { (it.get("distance") as? Number)?.toDouble() ?: 0.0 },
                        sessions = snapshot.documents.sumOf { (it.get("sessions") as? Number)?.toInt() ?: 0 },
                    )
                )
            }
            // Names keep their keys and values converted to strings, users keeps only string
            // entries, and both flags default to false when absent or not Boolean; a missing names
            // map or users list stays null.
            listen(FirestoreManager.friendsQuery) { snapshot ->
                _friends.value = snapshot.documents.associate { document ->
                    document.id to FriendsModel(
                        id = document.id,
                        names = (document.get(FriendModel.FriendModelField.NAMES.fieldName) as? Map<*, *>)
                            ?.entries?.associateTo(HashMap()) { "${it.key}" to "${it.value}" },
                        users = (document.get(FriendModel.FriendModelField.USERS.fieldName) as? List<*>)?.filterIsInstance<String>(),
                        isFriends = document.get(FriendModel.FriendModelField.IS_FRIENDS.fieldName) as? Boolean ?: false,
                        isSafetyTrackingSubscriber = document.get(SAFETY_TRACKING_SUBSCRIBER) as? Boolean ?: false,
                    )
                }
            }
        }
    }

    /**
     * False both before the first safety-tracking snapshot and when there is no safety-tracking
     * value at all.
     */
    fun isSafetyTrackingEnabled(): Boolean = currentUserSafetyTracking.value?.isSafetyTrackingEnabled ?: false

    /**
     * Adds the registration to listeners so onCleared removes it; a null snapshot, which Firestore
     * sends with an error, is skipped.
     */
    private fun listen(query: Query, onSnapshot: (QuerySnapshot) -> Unit) {
        listeners += query.addSnapshotListener { snapshot, _ -> snapshot?.let(onSnapshot) }
    }

    /**
     * Removes every listener, so Firestore stops writing into the LiveData of a cleared view
     * model.
     */
    override fun onCleared() {
        listeners.forEach { it.remove() }
    }

    companion object {
        /**
         * Friendship-document field that holds the safety-tracking subscriber flag.
         */
        const val SAFETY_TRACKING_SUBSCRIBER = "isSafetyTrackingSubscriber"
    }
}
