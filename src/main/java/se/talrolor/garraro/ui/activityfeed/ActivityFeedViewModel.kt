package se.talrolor.garraro.ui.activityfeed

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.repositories.BlockedContentRepository

@HiltViewModel
class ActivityFeedViewModel @Inject constructor(blockedContentRepository: BlockedContentRepository) : ViewModel()
