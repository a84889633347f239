package se.talrolor.garraro.data.repositories

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.FriendModel
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostFields
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostType
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FriendsRepository @Inject constructor(
    blockedContentRepository: BlockedContentRepository
) {
    private var currentUserId: String? = FirebaseAuth.getInstance().currentUser?.uid

    private val _friendModels = MutableStateFlow<List<FriendModel>?>(null)
    val friendModels: StateFlow<List<FriendModel>?> = _friendModels.asStateFlow()

    private val _friendsRoutes = MutableStateFlow<List<Route>>(arrayListOf())
    val friendsRoutes: StateFlow<List<Route>> = _friendsRoutes.asStateFlow()

    private val _friendsPosts = MutableStateFlow<ArrayList<FeedPostModel>>(arrayListOf())
    val friendsPosts: StateFlow<ArrayList<FeedPostModel>> = _friendsPosts.asStateFlow()

    private val _friendsPostsLoading = MutableStateFlow(false)
    val friendsPostsLoading: StateFlow<Boolean> = _friendsPostsLoading.asStateFlow()

    private val _friendsRoutesLoading = MutableStateFlow(false)
    val friendsRoutesLoading: StateFlow<Boolean> = _friendsRoutesLoading.asStateFlow()

    private val blockedRouteIds: List<String> = blockedContentRepository.blockedRouteIds
    private val blockedPostsIds: List<String> = blockedContentRepository.blockedPostIds

    init {
        fetchFriendModelsSync()
    }

    fun setUserId(userId: String) {
        if (currentUserId != userId) {
            currentUserId = userId
            fetchFriendModelsSync()
            _friendsRoutes.tryEmit(arrayListOf())
            _friendsPosts.tryEmit(arrayListOf())
        }
    }

    private fun fetchFriendModelsSync() {
        _friendModels.tryEmit(null)
        FirestoreManager.friendsQuery.get().continueWith { task ->
            val posts = task.result.documents.mapNotNull { r ->
                currentUserId?.let { FriendModel.parseFromFirebase(r.data, it, r.id) }
            }
            _friendModels.tryEmit(posts)
        }
    }

    suspend fun fetchFriendModels() {
        _friendModels.emit(null)
        val snapshot = try {
            FirestoreManager.friendsQuery.get().await()
        } catch (e: Exception) {
            null
        }
        _friendModels.emit(
            snapshot?.documents?.mapNotNull { r ->
                currentUserId?.let { FriendModel.parseFromFirebase(r.data, it, r.id) }
            }
        )
    }

    fun updateFriends(querySnapshot: QuerySnapshot?) {
        _friendModels.update {
            querySnapshot?.documents?.mapNotNull { r ->
                currentUserId?.let { FriendModel.parseFromFirebase(r.data, it, r.id) }
            }
        }
    }

    suspend fun fetchFriendsRoutes() {
        val friendIds = friendModels.value?.map { it.userId } ?: emptyList()
        _friendsRoutesLoading.emit(true)
        _friendsRoutes.emit(arrayListOf())
        coroutineScope {
            val querySnapshots = try {
                friendIds.map { id ->
                    async {
                        try {
                            FirestoreManager.getUserRouteQuery(id, false).get().await()
                        } catch (e: Exception) {
                            null
                        }
                    }
                }.awaitAll()
            } catch (e: Exception) {
                null
            }
            val routesDocuments = (querySnapshots ?: emptyList()).mapNotNull { it?.documents }.flatten()
            val friendRoutes = routesDocuments.map {
                if (it.data == null ||
                    blockedRouteIds.contains(it.id)
                ) {
                    return@map null
                }
                Route(it.data as HashMap<String, Any?>).let { route ->
                    route.id = it.id
                    route
                }
            }.filterNotNull()
                .sortedByDescending { it.startTimestamp }
            // Routes are only published while the user still has friends
            if (friendModels.value?.isNotEmpty() == true) _friendsRoutes.emit(friendRoutes)
            _friendsRoutesLoading.emit(false)
        }
    }

    suspend fun fetchFriendsPosts() {
        val friendIds = friendModels.value?.map { it.userId } ?: emptyList()
        _friendsPosts.emit(arrayListOf())
        _friendsPostsLoading.emit(true)
        coroutineScope {
            val postDocuments = try {
                friendIds.map { id ->
                    async {
                        try {
                            FirestoreManager.getSocialFeedUserPostsQuery(id)
                                .whereEqualTo(FeedPostFields.IS_HIDDEN.fieldName, false)
                                .get()
                                .await().documents
                        } catch (e: Exception) {
                            null
                        }
                    }
                }.awaitAll().filterNotNull().flatten()
            } catch (e: Exception) {
                emptyList()
            }
            val posts = postDocuments.map { doc ->
                if (blockedPostsIds.contains(doc.id)) return@map null
                FeedPostModel().apply {
                    parse(doc.data as HashMap<String, Any?>, doc.id)
                    currentUsersPost = false
                }.let {
                    if (it.type == FeedPostType.UNKNOWN) null else it
                }
            }.filterNotNull().sortedByDescending { it.timestamp }
            _friendsPosts.emit(ArrayList(posts))
            _friendsPostsLoading.emit(false)
        }
    }
}
