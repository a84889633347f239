/*
 * Loads one social feed post by id from Firestore, suspending until the read finishes, parses it
 * into a FeedPostModel and publishes it through postModel; on any exception it logs the message at
 * debug level and leaves postModel unchanged.
 */
package se.talrolor.garraro.ui.report

import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import timber.log.Timber

internal suspend fun ReportViewModel.fetchPostData(postId: String) {
    try {
        val snapshot: DocumentSnapshot =
            FirestoreManager.socialFeedCollection.document(postId)
                .get()
                .await()
        val feedPostModel = FeedPostModel()
        @Suppress("UNCHECKED_CAST")
        feedPostModel.parse(snapshot.data as HashMap<String, Any?>, snapshot.id)
        postModel.postValue(feedPostModel)
    } catch (e: Exception) {
        Timber.tag("ReportViewModel").d("Fetch Post error: ${e.localizedMessage}")
    }
}
