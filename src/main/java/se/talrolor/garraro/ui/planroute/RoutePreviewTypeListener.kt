/*
 * Switches the route preview screen's portrait and landscape controls between round-trip and
 * regular modes whenever the preview type changes, with null treated as regular. Each branch sets
 * the back icon, info label and button containers for both orientations together. After either
 * branch it schedules setupExplorerPerimeters on the fragment's view lifecycle scope, one second
 * later.
 */
package se.talrolor.garraro.ui.planroute

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewType
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding

internal class RoutePreviewTypeListener(private val binding: PreviewRouteFragmentBinding, private val fragment: PreviewRouteFragment) : (RoutePreviewType?) -> Unit {
    override fun invoke(type: RoutePreviewType?) {
        // Round trips hide the road type choice and the landscape save and start buttons, and show
        // their own button rows.
        if (type == RoutePreviewType.ROUND_TRIP) {
            // round trip preview
            binding.roadTypeButtonContainer.visibility = View.GONE
            // The back button doubles as a filter entry in round-trip mode, so only its icon
            // changes here, not its listener.
            binding.backButton.setImageDrawable(AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.filter_icon))
            binding.backButtonLandscape.setImageDrawable(AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.filter_icon))
            binding.title.text = fragment.getString(R.string.round_trip)
            binding.titleLandscape.text = fragment.getString(R.string.round_trip)
            binding.rightInfoTopText.text = fragment.getString(R.string.Duration)
            binding.rightInfoTopTextLandscape.text = fragment.getString(R.string.Duration)
            binding.saveRouteButtonLandscape.visibility = View.GONE
            binding.startButtonContainerLandscape.visibility = View.GONE
            binding.roundTripButtonsContainer.visibility = View.VISIBLE
            binding.roundTripButtonsContainerLandscape.visibility = View.VISIBLE
        } else {
            // regular preview
            binding.roadTypeButtonContainer.visibility = View.VISIBLE
            binding.backButton.setImageDrawable(AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.waypoint_list_icon))
            binding.backButtonLandscape.setImageDrawable(AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.waypoint_list_icon))
            binding.rightInfoTopText.text = fragment.getString(R.string.Arrivaltime)
            binding.rightInfoTopTextLandscape.text = fragment.getString(R.string.Arrivaltime)
            binding.startButtonContainerLandscape.visibility = View.VISIBLE
            binding.saveRouteButtonLandscape.visibility = View.VISIBLE
            binding.roundTripButtonsContainer.visibility = View.GONE
            binding.roundTripButtonsContainerLandscape.visibility = View.GONE
        }
        // Using the view lifecycle scope cancels the delayed call if the fragment's view is
        // destroyed within the second. Each type change launches its own coroutine, so quick
        // successive changes each call setupExplorerPerimeters.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main){
            delay(1000L)
            fragment.setupExplorerPerimeters()
        }
    }
}
