package se.talrolor.garraro.ui.map

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.repositories.SegmentsRepository

@HiltViewModel
class SegmentBottomSheetViewModel @Inject constructor(
    segmentsRepository: SegmentsRepository,
    tripPlannerManager: TripPlannerManager,
) : ViewModel()
