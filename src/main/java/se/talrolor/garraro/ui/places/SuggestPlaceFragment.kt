package se.talrolor.garraro.ui.places

import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.data.model.Coordinate

/**
 * Where a rider suggests an edit of a known place, or a new place at a coordinate.
 */
@AndroidEntryPoint
class SuggestPlaceFragment : Hilt_SuggestPlaceFragment() {

    companion object {
        private const val PLACE_ID = "placeId"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"

        fun newInstance(placeId: String) = SuggestPlaceFragment().apply {
            arguments = bundleOf(PLACE_ID to placeId)
        }

        fun newInstance(coordinate: Coordinate) = SuggestPlaceFragment().apply {
            arguments = bundleOf(LATITUDE to coordinate.latitude, LONGITUDE to coordinate.longitude)
        }
    }
}
