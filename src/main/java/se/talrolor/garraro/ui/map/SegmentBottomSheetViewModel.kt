package se.talrolor.garraro.ui.map

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.repositories.SegmentsRepository

@HiltViewModel
class SegmentBottomSheetViewModel @Inject constructor(
    private val segmentsRepository: SegmentsRepository,
    private val tripPlannerManager: TripPlannerManager,
) : ViewModel() {

    val selectedSegment: StateFlow<Segment?> = segmentsRepository.selectedSegment

    /**
     * The route goes on to the segment's middle, as for a segment found by the search; with no route yet, from
     * the rider's position.
     */
    fun setSegmentAsEnd() {
        val segment = selectedSegment.value ?: return
        tripPlannerManager.replaceEndWaypoint(WaypointModel(segment.name, segment.visualCenter))
    }

    fun deselectSegment() = segmentsRepository.setSelected(null)
}
