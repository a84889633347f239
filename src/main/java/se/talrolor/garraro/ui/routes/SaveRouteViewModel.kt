/*
 * ViewModel for saving a ride as a route; Hilt builds it with the current ride, tracked rides and
 * shared preference sources.
 */
package se.talrolor.garraro.ui.routes

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.data.repositories.TrackedRidesRepository

/**
 * Hilt's ViewModel factory supplies all three constructor arguments from the graph.
 */
@HiltViewModel
class SaveRouteViewModel @Inject constructor(
    currentRideRepository: CurrentRideRepository,
    trackedRidesRepository: TrackedRidesRepository,
    sharedPrefManager: SharedPrefManager,
) : ViewModel()
