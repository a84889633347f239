/*
 * Builds the round-trip setup screen and binds each control to the fragment-scoped
 * RoundTripGeneratorViewModel. The seek bar maps to distance in 10 km steps, radio buttons built
 * in code set the route type, and the start button opens a child location search whose answer
 * comes back through onListSearchResult. The start label follows the view model's startingPoint
 * flow. Generate combines those values with the map's current location, checks premium in the
 * activity-shared CurrentUserViewModel, and only then previews, fetches and shows the route
 * preview inside the parent RootFragment.
 */
package se.talrolor.garraro.ui.roundtrip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchLocationMode

/**
 * Sets up a round trip: its start (the rider's location unless another is searched), distance and route type; the
 * generated trip is shown in the route preview. Round trips are premium: an unpaid rider is sent to the premium
 * screen instead.
 */
@AndroidEntryPoint
class RoundTripGeneratorFragment : Hilt_RoundTripGeneratorFragment(), SearchLocationFragment.ListSearchResultHandler {

    private val viewModel: RoundTripGeneratorViewModel by viewModels()
    /**
     * Activity-scoped, so this screen reads the same premium state that the activity's other
     * screens share.
     */
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    /**
     * Resolved on each access and valid only while this fragment sits under a RootFragment parent;
     * otherwise the cast throws.
     */
    private val mapRootFragment get() = parentFragment as RootFragment
    /**
     * Likewise, the host activity must implement MapCommunicator.
     */
    private val mapCommunicator get() = activity as MapCommunicator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.round_trip_generator_fragment, container, false)
        ViewCompat.requireViewById<ImageButton>(view, R.id.roundTripClose).setOnClickListener { mapRootFragment.onBackPressed() }
        ViewCompat.requireViewById<Button>(view, R.id.roundTripStart).setOnClickListener { openSearch() }
        setupDistance(view)
        setupRouteTypes(view)
        ViewCompat.requireViewById<Button>(view, R.id.roundTripGenerate).setOnClickListener { generate() }
        // Observed with the view's lifecycle, so updates stop when the view goes. A null start, as
        // after picking the rider's own location, shows the current-location label.
        viewModel.startingPoint.asLiveData().observe(viewLifecycleOwner) { start ->
            ViewCompat.requireViewById<Button>(view, R.id.roundTripStart).text = start?.title ?: getString(R.string.current_location)
        }
        return view
    }

    private fun setupDistance(view: View) {
        val distanceText = ViewCompat.requireViewById<TextView>(view, R.id.roundTripDistance)
        fun showDistance() {
            // Distance is in metres, and Int division gives kilometres. The result is exact
            // because every value is a multiple of 10000, so 100000 shows as 100.
            distanceText.text = getString(R.string.round_trip_distance, viewModel.distance / 1000)
        }
        with(ViewCompat.requireViewById<SeekBar>(view, R.id.roundTripDistanceBar)) {
            // Progress 0 stands for one step, hence the minus one: 300000 / 10000 - 1 = 29, so the
            // bar spans 10 to 300 km.
            max = RoundTripGeneratorViewModel.MAX_DISTANCE / RoundTripGeneratorViewModel.DISTANCE_STEP - 1
            // The same mapping backwards: the default 100000 gives 100000 / 10000 - 1 = 9. The
            // listener is attached after this line, so this assignment doesn't write back.
            progress = viewModel.distance / RoundTripGeneratorViewModel.DISTANCE_STEP - 1
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Any progress change, from the rider or from code, stores (progress + 1) *
                    // 10000; for example, 29 gives 300000.
                    viewModel.distance = (progress + 1) * RoundTripGeneratorViewModel.DISTANCE_STEP
                    showDistance()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
        // Shows the initial distance, since the listener wasn't attached yet when progress was
        // set.
        showDistance()
    }

    private fun setupRouteTypes(view: View) {
        val group = ViewCompat.requireViewById<RadioGroup>(view, R.id.roundTripRouteType)
        // Buttons are indexed 0 to 2 and labelled 1 to 3; the view model keeps the index.
        repeat(RoundTripGeneratorViewModel.ROUTE_TYPES) { routeType ->
            group.addView(RadioButton(requireContext()).apply {
                // A unique id lets the RadioGroup keep one button checked at a time.
                id = View.generateViewId()
                text = getString(R.string.route_type_x, routeType + 1)
                setTextColor(requireContext().getColor(R.color.textColor))
                isChecked = viewModel.routeType == routeType
                // Only a click writes back, so the initial isChecked above doesn't touch the view
                // model.
                setOnClickListener { viewModel.routeType = routeType }
            })
        }
    }

    /**
     * Without a located start (the rider's location before a GPS fix) nothing is generated.
     */
    private fun generate() {
        // The map's current location is used only when no start was picked. Either way, a start
        // without a location returns here and nothing is generated.
        val roundTripSettings = viewModel.roundTripSettings(mapCommunicator.getCurrentUserLocationWaypoint()) ?: return
        // A premium state that hasn't loaded yet (null) counts as not premium.
        if (currentUserViewModel.isPremium.value != true) {
            (activity as ActivityCommunicator).navigateToPremium(EntryPoint.ROUND_TRIP)
            return
        }
        mapCommunicator.previewRoundTrip(roundTripSettings)
        viewModel.fetchRoundTrip(roundTripSettings)
        mapRootFragment.replace(PreviewRouteFragment.newInstance(), R.anim.slide_in_right, R.animator.fade_out)
    }

    /**
     * The search opens over this screen as a child, which hands its result back here.
     */
    private fun openSearch() {
        // The search is added, not replaced, in this fragment's child container with its own
        // back-stack entry, so back closes the search and returns here.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.animator.slide_up, R.animator.slide_down, R.animator.slide_up, R.animator.slide_down)
            .add(R.id.roundTripSearchContainer, SearchLocationFragment.newInstance(SearchLocationMode.LIST_SEARCH, listIndex = 0))
            .addToBackStack(null)
            .commit()
    }

    override fun onListSearchResult(listSearchResult: SearchLocationFragment.ListSearchResult?, listIndex: Int) {
        viewModel.updateStartingPoint(
            when (listSearchResult) {
                is SearchLocationFragment.ListSearchResult.FavoriteResult -> listSearchResult.favoriteLocation.waypointModel
                is SearchLocationFragment.ListSearchResult.LocationResult -> listSearchResult.searchLocationResult.toWaypoint()
                // Choosing the rider's location and a null result both clear the start, which the
                // view model then takes from the current location.
                SearchLocationFragment.ListSearchResult.UserLocationResult, null -> null
            }
        )
    }

    companion object {
        fun newInstance() = RoundTripGeneratorFragment()
    }
}
