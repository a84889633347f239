/*
 * Shows the planned route's waypoints in a list and sends every edit to PlanRouteViewModel as a
 * copy of the current list. Each routeSettings emission then refills the list in place, pads it to
 * two rows, and refreshes the avoid checkboxes and the preview button. A drag moves rows through
 * the adapter, and the order reaches the view model only when the dropped row clears. A search
 * opened for a row reports back through onListSearchResult with that row's index.
 */
package se.talrolor.garraro.ui.planroute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.OnStartDragListener
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.map.MapFragment

/**
 * The waypoint list of the route being planned: search a row's place, add, delete and drag rows,
 * the road type and avoid options; then the route preview.
 */
@AndroidEntryPoint
class PlanRouteFragment : Hilt_PlanRouteFragment(), OnStartDragListener, SearchLocationFragment.ListSearchResultHandler {

    private val viewModel: PlanRouteViewModel by viewModels()

    /**
     * The fragment's working list; each routeSettings emission clears and refills it rather than
     * replacing the object.
     */
    private val waypoints = mutableListOf<WaypointModel>()
    private lateinit var adapter: PlanRouteAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Read each time rather than cached. The cast throws if the parent fragment is not a
     * RootFragment.
     */
    private val mapRootFragment get() = parentFragment as RootFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.plan_route_fragment, container, false)
        adapter = PlanRouteAdapter(
            waypoints,
            this,
            onSearch = { position -> openSearch(position) },
            onAdd = { position -> viewModel.addWaypoint(position, WaypointModel(location = null), waypoints.toList()) },
            onDelete = { position -> viewModel.deleteWaypoint(position, waypoints.toList()) },
        )
        // A finished drag hands the new order to the planner.
        itemTouchHelper = ItemTouchHelper(ItemMoveCallback(object : ItemMoveCallback.ItemMoveListener by adapter {
            override fun onRowClear(itemViewHolder: PlanRouteAdapter.WaypointHolder) {
                adapter.onRowClear(itemViewHolder)
                viewModel.updateWaypoints(waypoints.toList())
            }
        }))
        ViewCompat.requireViewById<RecyclerView>(view, R.id.waypointList).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
            itemTouchHelper.attachToRecyclerView(it)
        }
        setupOptions(view)
        // Observed with the view lifecycle, so emissions stop once the view is destroyed.
        viewModel.routeSettings.asLiveData().observe(viewLifecycleOwner) { settings ->
            waypoints.clear()
            // A new plan has an empty start and destination row to fill.
            waypoints.addAll(settings.waypoints + List((2 - settings.waypoints.size).coerceAtLeast(0)) { WaypointModel(location = null) })
            // The whole content was replaced, so every row is rebound.
            adapter.notifyDataSetChanged()
            ViewCompat.requireViewById<CheckBox>(view, R.id.avoidFerries).isChecked = settings.avoidFerries
            ViewCompat.requireViewById<CheckBox>(view, R.id.avoidTolls).isChecked = settings.avoidTolls
            ViewCompat.requireViewById<CheckBox>(view, R.id.avoidUnpaved).isChecked = settings.avoidUnpaved
            // Checked again on each emission against the view model's own state.
            ViewCompat.requireViewById<Button>(view, R.id.previewRouteButton).isEnabled = viewModel.areWaypointsSearchable()
        }
        return view
    }

    private fun setupOptions(view: View) {
        ViewCompat.requireViewById<CheckBox>(view, R.id.avoidFerries).setOnClickListener {
            // The checkbox has already toggled when its click listener runs. The new state goes to
            // the view model, and the next emission sets the same value back.
            viewModel.updateAvoidFerries((it as CheckBox).isChecked)
        }
        ViewCompat.requireViewById<CheckBox>(view, R.id.avoidTolls).setOnClickListener {
            viewModel.updateAvoidTolls((it as CheckBox).isChecked)
        }
        ViewCompat.requireViewById<CheckBox>(view, R.id.avoidUnpaved).setOnClickListener {
            viewModel.updateAvoidUnpaved((it as CheckBox).isChecked)
        }
        ViewCompat.requireViewById<Button>(view, R.id.roadTypeButton).setOnClickListener {
            // routeSettings.value is read at tap time, so the sheet opens on the current road
            // type.
            val bottomSheet = RouteSettingsBottomSheetDialogFragment(
                viewModel.routeSettings.value.roadType,
                object : RouteSettingsBottomSheetClickListener {
                    override fun onRoadTypeSelected(roadType: RoadType) {
                        viewModel.updateRoadType(roadType)
                    }
                },
            )
            bottomSheet.show(childFragmentManager, bottomSheet.tag)
        }
        ViewCompat.requireViewById<ImageButton>(view, R.id.planRouteClose).setOnClickListener {
            // The preview and settings are cleared before the map screen replaces this one.
            viewModel.clearPreviewAndSettings()
            mapRootFragment.replace(MapFragment.newInstance(), R.animator.fade_in, R.animator.fade_out)
        }
        ViewCompat.requireViewById<Button>(view, R.id.previewRouteButton).setOnClickListener {
            // Empty rows are dropped first, then the camera moves to the route and the preview
            // screen replaces this one.
            viewModel.clearEmptyWaypoints(waypoints.toList())
            viewModel.animateToRoute()
            mapRootFragment.replace(PreviewRouteFragment.newInstance(), R.anim.slide_in_right, R.animator.fade_out)
        }
    }

    /**
     * The search opens over this list as a child, which hands its result back here.
     */
    private fun openSearch(position: Int) {
        // Added to the back stack, so back removes only the search and leaves this list.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.animator.slide_up, R.animator.slide_down, R.animator.slide_up, R.animator.slide_down)
            .add(R.id.planRouteSearchContainer, SearchLocationFragment.newInstance(SearchLocationMode.LIST_SEARCH, listIndex = position))
            .addToBackStack(null)
            .commit()
    }

    override fun onListSearchResult(listSearchResult: SearchLocationFragment.ListSearchResult?, listIndex: Int) {
        // A null result, or a branch that yields null, leaves the plan unchanged.
        val waypoint = when (listSearchResult) {
            SearchLocationFragment.ListSearchResult.UserLocationResult ->
                (activity as MapCommunicator).getCurrentUserLocationWaypoint()
            is SearchLocationFragment.ListSearchResult.FavoriteResult -> listSearchResult.favoriteLocation.waypointModel
            is SearchLocationFragment.ListSearchResult.LocationResult -> listSearchResult.searchLocationResult.toWaypoint()
            null -> null
        } ?: return
        viewModel.updateWaypoint(listIndex, waypoint, waypoints.toList())
    }

    override fun requestDrag(viewHolder: RecyclerView.ViewHolder) {
        // Long-press drag is off, so drags start through this call, which the adapter reaches
        // through the OnStartDragListener it was given.
        itemTouchHelper.startDrag(viewHolder)
    }

    companion object {
        fun newInstance() = PlanRouteFragment()
    }
}
