package se.talrolor.garraro.data.repositories

import com.google.firebase.firestore.QuerySnapshot
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager

/**
 * The routes and posts the signed-in user blocked. The lists are updated in place while the user's block
 * documents change, so holders of a list see later blocks too.
 */
@Singleton
class BlockedContentRepository @Inject constructor() {
    private val _blockedRouteIds = CopyOnWriteArrayList<String>()
    val blockedRouteIds: List<String> = _blockedRouteIds

    private val _blockedPostIds = CopyOnWriteArrayList<String>()
    val blockedPostIds: List<String> = _blockedPostIds

    init {
        AuthManager.currentUser?.uid?.let { userId ->
            FirestoreManager.getBlockedRoutesQuery(userId).addSnapshotListener { snapshot, _ -> replace(_blockedRouteIds, snapshot) }
            FirestoreManager.getBlockedPostsQuery(userId).addSnapshotListener { snapshot, _ -> replace(_blockedPostIds, snapshot) }
        }
    }

    fun blockRoute(routeId: String) {
        val userId = AuthManager.currentUser?.uid ?: return
        FirestoreManager.blockRoute(userId, routeId)
    }

    private fun replace(ids: MutableList<String>, snapshot: QuerySnapshot?) {
        // A failed read leaves the last known ids.
        snapshot ?: return
        val blocked = snapshot.documents.mapNotNull { it.get("id") as? String }
        ids.retainAll(blocked.toSet())
        ids.addAll(blocked - ids.toSet())
    }
}
