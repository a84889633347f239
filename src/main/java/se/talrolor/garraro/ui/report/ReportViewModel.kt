/*
 * Keeps the post being reported in LiveData; fetchPost hands a post id to fetchPostData in a
 * coroutine that lives only as long as this view model.
 */
package se.talrolor.garraro.ui.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel

/**
 * The post a rider reports.
 */
class ReportViewModel : ViewModel() {
    val postModel = MutableLiveData<FeedPostModel>()

    fun fetchPost(postId: String) {
        viewModelScope.launch { fetchPostData(postId) }
    }
}
