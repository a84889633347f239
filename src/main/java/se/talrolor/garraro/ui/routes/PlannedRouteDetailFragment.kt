/*
 * Fills one screen from two sources. In the editing modes the route comes from this fragment's
 * PlannedRouteDetailViewModel preview; otherwise it comes from the activity-shared
 * RoutesViewModel. The Calendar start holds the planned start, and the top-level function below
 * opens a date or time picker that writes into it and redraws the labels through showStart. Saving
 * trims the name, refuses an empty one, and passes the name and start to the view model with a
 * callback that ends loading and pops or toasts. In the view modes, preview switches tab and
 * previews the route on the map, and share opens a bottom sheet.
 */
package se.talrolor.garraro.ui.routes

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.firebase.Timestamp
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.dataSources.CustomRoutingDataSource
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.PlannedRouteMediaModel
import se.talrolor.garraro.data.services.MapboxRouteRequesterService
import se.talrolor.garraro.data.utils.dateToFormat
import se.talrolor.garraro.data.utils.secondsToTimeString
import se.talrolor.garraro.databinding.PlannedRouteDetailFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetDialogFragment

/**
 * A planned route: saving the previewed route under a name and a start (NEW_ROUTE, EDIT_ROUTE), or a stored one
 * (from RoutesViewModel) to preview on the map and share (VIEW_ROUTE, VIEW_OWN_ROUTE).
 */
@AndroidEntryPoint
class PlannedRouteDetailFragment : Hilt_PlannedRouteDetailFragment() {

    /**
     * Both fields are filled by the Hilt base's inject during onAttach, so they can't be read
     * before the fragment attaches.
     */
    @Inject
    lateinit var mapboxRouteRequesterService: MapboxRouteRequesterService

    @Inject
    lateinit var customRoutingApi: CustomRoutingDataSource

    private val viewModel: PlannedRouteDetailViewModel by viewModels()
    /**
     * Activity-scoped, so it carries the route another screen selected into this one.
     */
    private val routesViewModel: RoutesViewModel by activityViewModels()

    /**
     * Set at the start of onCreateView; everything that uses it runs later, from the view's clicks
     * and callbacks.
     */
    internal lateinit var activityCommunicator: ActivityCommunicator
    private lateinit var binding: PlannedRouteDetailFragmentBinding

    /**
     * Read from the arguments on every access; the !! throws if the fragment was built without
     * newInstance's mode.
     */
    private val mode: RouteDetailMode
        get() = BundleCompat.getSerializable(requireArguments(), MODE, RouteDetailMode::class.java)!!

    /**
     * The planned start, to the minute, that the timestamp containers set.
     */
    internal val start: Calendar = Calendar.getInstance().apply {
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlannedRouteDetailFragmentBinding.inflate(inflater, container, false)
        activityCommunicator = activity as ActivityCommunicator
        // A planned route opened by its link leaves the loading screen on until it shows here.
        activityCommunicator.setLoading(false)
        // NEW_ROUTE and EDIT_ROUTE edit; the two view modes show the route read-only.
        val isEditing = mode == RouteDetailMode.NEW_ROUTE || mode == RouteDetailMode.EDIT_ROUTE
        val plannedRoute = if (isEditing) viewModel.previewedPlannedRoute() else routesViewModel.plannedRoute
        // An edited route keeps its stored name and start until they are changed.
        val stored = routesViewModel.plannedRoute?.takeIf { !isEditing || it.id == plannedRoute?.id }
        // With no stored route, as for a new one, start keeps the current time with seconds and
        // milliseconds zeroed.
        stored?.startTimestamp?.let { start.time = it.toDate() }
        with(binding) {
            nameInput.setText(stored?.name)
            // The name can be typed only in the editing modes.
            nameInput.isEnabled = isEditing
            // A missing route or duration leaves the text empty.
            durationText.text = plannedRoute?.duration?.toDouble()?.secondsToTimeString()
            // One waypoint title per line.
            waypointsText.text = plannedRoute?.waypoints?.joinToString("\n") { it.title }
            saveButton.isVisible = isEditing
            previewButton.isVisible = !isEditing
            shareButton.isVisible = !isEditing
        }
        showStart(binding)
        // A viewed route with no planned route in RoutesViewModel gets no preview or share
        // handlers.
        if (isEditing) setupEditInputs() else plannedRoute?.let { setupBottomView(it) }
        return binding.root
    }

    /**
     * Both labels are derived from start, so they must be redrawn after every change to it; it is
     * internal so the picker function can call it.
     */
    internal fun showStart(binding: PlannedRouteDetailFragmentBinding) {
        binding.startDateText.text = dateToFormat("EEE d MMM yyyy", start.time)
        binding.startTimeText.text = dateToFormat("HH:mm", start.time)
    }

    private fun setupEditInputs() {
        binding.startDateContainer.setSafeOnClickListener(PlannedRouteDetailFragmentSetupEditInputs18(binding, this))
        binding.startTimeContainer.setSafeOnClickListener(PlannedRouteDetailFragmentSetupEditInputs19(binding, this))
        binding.saveButton.setSafeOnClickListener { save() }
    }

    private fun save() {
        // Trimmed first, so a name made only of spaces counts as missing.
        val name = binding.nameInput.text.toString().trim()
        // Shows the error and returns before loading is turned on.
        if (name.isEmpty()) return activityCommunicator.showErrorPopup(getString(R.string.planned_route_name_missing))
        // Loading stays on until the view model's callback runs with the result.
        activityCommunicator.setLoading(true)
        // The Timestamp is taken from start as it stands when save is tapped.
        viewModel.savePlannedRoute(name, Timestamp(start.time)) { isSaved ->
            activityCommunicator.setLoading(false)
            // Saved, the rider is back on the map; an empty toast is the generic error.
            if (isSaved) activityCommunicator.popStack() else activityCommunicator.showToast()
        }
    }

    private fun setupBottomView(plannedRoute: PlannedRoute) {
        binding.previewButton.setSafeOnClickListener {
            // The back stack is cleared before switching to tab 2 and previewing the route there.
            activityCommunicator.clearBackStack()
            (activity as TabActivityCommunicator).setTab(2)
            // The rider's own route is previewed for editing: saving it again updates it.
            (activity as MapCommunicator).previewPlannedRoute(plannedRoute, mode == RouteDetailMode.VIEW_OWN_ROUTE)
        }
        binding.shareButton.setSafeOnClickListener {
            // Shown on the activity's fragment manager rather than this fragment's, with a media
            // model wrapping the route.
            ShareBottomSheetDialogFragment(
                PlannedRouteMediaModel(plannedRoute),
                PlannedRouteDetailFragmentSetupBottomView13ShareBottomSheet1(this),
            ).show(requireActivity().supportFragmentManager, null)
        }
    }

    companion object {
        private const val MODE = "mode"
        private const val OPEN_AS_MODAL = "openAsModal"

        /**
         * The mode argument is required by the mode getter; openAsModal defaults to false.
         */
        fun newInstance(mode: RouteDetailMode, openAsModal: Boolean = false) = PlannedRouteDetailFragment().apply {
            arguments = bundleOf(MODE to mode, OPEN_AS_MODAL to openAsModal)
        }
    }
}

/**
 * The timestamp containers' tap: a date picker for the start date (isDate), else a time picker for the start time.
 */
internal fun setupEditInputsLambda22TimestampContainerOnClick(
    binding: PlannedRouteDetailFragmentBinding,
    fragment: PlannedRouteDetailFragment,
    isDate: Boolean,
) {
    // The pickers write into the fragment's own Calendar, so the next save uses the picked values.
    val start = fragment.start
    val context = fragment.requireContext()
    if (isDate) {
        // Month is zero-based in both the picker and Calendar, so it passes through unchanged;
        // hour and minute stay as they were.
        DatePickerDialog(context, { _, year, month, day ->
            start.set(year, month, day)
            fragment.showStart(binding)
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show()
    } else {
        // Follows the device's 24-hour setting; only hour and minute change, and the date stays.
        TimePickerDialog(context, { _, hour, minute ->
            start.set(Calendar.HOUR_OF_DAY, hour)
            start.set(Calendar.MINUTE, minute)
            fragment.showStart(binding)
        }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show()
    }
}
